/*
 * Performs the reads and writes behind ORMLiteDataManager, using the DAOs that
 * ORMLiteDatabaseHelper exposes. End-user details are listed, fetched by their Facebook-login
 * flag, saved with create-or-update and deleted. Notifications are saved in batches that keep a
 * stored deleted flag, fetched by id, and listed or counted with deleted rows left out. SQL errors
 * are caught inside each method and turned into a null, zero, false or unchanged return, so
 * callers learn of a failure only from those values.
 */
package com.seldeza.iReady2Sell.db;

import android.content.Context;
import android.util.Log;

import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ORMLiteDatabaseManager
{
	private ORMLiteDatabaseHelper helper;
	private final static String   TAG            = ORMLiteDatabaseManager.class.getSimpleName();

	public ORMLiteDatabaseManager(Context context, boolean  recreate)
	{

		  if (recreate)
		  {
			  // OpenHelperManager hands out one shared helper per process and counts each
			  // getHelper call.
			  this.helper = OpenHelperManager.getHelper(context.getApplicationContext(), ORMLiteDatabaseHelper.class);
			  // Loading the DAO and then opening a writable database makes the helper create the
			  // file and run onCreate now, rather than on the first query.
			  this.helper.getEndUserDetailsManager();
			  this.helper.getWritableDatabase();
		  }

		else {
				 // helper is still unset at this point in construction, so this branch obtains the
				 // shared helper.
				 if(helper == null)
				 {
					 this.helper = OpenHelperManager.getHelper(context.getApplicationContext(), ORMLiteDatabaseHelper.class);
				 }
				 else  {
					 android.util.Log.e(TAG, "No HELPER");
				}

	 }
   }

   //*******************     End User Details  CURD Operation starts here*******************************@
    public  boolean  deleteEndUserDetail(EndUserDetail  eduser)
    {
       boolean  isdeleted = false;
       // Any exception is swallowed, so false means the delete threw. A delete that matched no row
       // still returns true, because the DAO's row count is ignored.
       try {
           Dao<EndUserDetail, Integer>  deleteDao =     this.helper.getEndUserDetailsManager();
           deleteDao.delete(eduser);
           isdeleted = true;
       }
       catch(Exception ex)
       {

       }

        return  isdeleted;
    };


     public  EndUserDetail  getEndUserDetails()
     {
      return  null;
     }

     public  EndUserDetail  getEndUserDetailById(int id)
     {
       return  null;
     }

     public  int  getLastEndUserDetailsId()
     {
       return  0;
     }

     public  List<EndUserDetail>  getEndUserDetailsCollection()
     {
         List<EndUserDetail> entityList = null;
         Dao<EndUserDetail, Integer> enduserDao = this.helper.getEndUserDetailsManager();

         try {
             // Returns every stored row; the list stays null if the query throws, so callers must
             // handle null as well as an empty list.
             entityList = enduserDao.queryForAll();

         } catch (SQLException e) {
             Log.e(TAG, " getEndUserDetails error preparing query", e);
             e.printStackTrace();
         }
         return entityList;
     }

     public   EndUserDetail  getEndUserDetailbyMobileNo(String  mobileNo)
     {
        return  null;
     }

     public   EndUserDetail  getFaceBookEndUserDetails()
     {
         EndUserDetail   endUserDetails =  null;
         QueryBuilder<EndUserDetail, Integer> queryBuilder = this.helper.getEndUserDetailsManager().queryBuilder();

      // Filters on the column named isfacebooklogin; if several rows match, only the first one the
      // database returns is used, and null is returned when none match.
      try{   queryBuilder.where().eq("isfacebooklogin", true);
          PreparedQuery<EndUserDetail> preparedQuery = queryBuilder.prepare();

          List<EndUserDetail> matches = this.helper.getEndUserDetailsManager().query(preparedQuery);

          if(matches.size()  >0)
          {   endUserDetails  =    matches.get(0);
              System.out.print(endUserDetails.toString());
          }
          else
          {
              System.out.print(endUserDetails);
           }
      }
        catch (SQLException e)
      {
          e.printStackTrace();
          endUserDetails =  null;
      }
       return  endUserDetails;
     }

    public EndUserDetail  updateEndUserDetail(EndUserDetail  eduser)
    {
       Dao<EndUserDetail, Integer> enduserDao =  this.helper.getEndUserDetailsManager();

       try {
             // createOrUpdate inserts when no row has this object's id and updates that row
             // otherwise; the resulting status is only printed.
             Dao.CreateOrUpdateStatus status =   enduserDao.createOrUpdate(eduser);
            System.out.println( status);

             }
       catch (SQLException e)
       {
        Log.e(TAG, "updateEndUserDetail() SQL ERROR: " + e.getMessage(), e);
       }

       // The same object is returned even if the save failed, so the return value does not show
       // success.
       return  eduser;
    }

    public  EndUserDetail  upDateEndUserDetailById(int endUserId)
    {
      return  null;
    }

    public  List<EndUserDetail>  upDateEndUserDetailsCollection(List<EndUserDetail> endUserDetails)
    {
        // Each item is saved on its own, so a failure on one is logged and the rest are still
        // written; a null list throws here.
        for(EndUserDetail endUser : endUserDetails)
        {
           updateEndUserDetail(endUser);
        }

      return  endUserDetails;
    }

    public List<NotificationResponseModel> upDateNotificationCollection(List<NotificationResponseModel> notificationResponseModels){
    	for(NotificationResponseModel notification : notificationResponseModels){
    		// Example: stored deleted = true and incoming deleted = false is saved as true;
    		// incoming deleted = true is saved as true whatever is stored. A deleted notification
    		// therefore stays deleted when the same list is saved again. Each item costs one
    		// lookup and one write.
    		NotificationResponseModel oldNotification = getNotificationById(notification.getId());
    		// keep the stored deleted flag unless the incoming notification is marked deleted
    		if(oldNotification != null && !notification.isDeleted()){
    			notification.setDeleted(oldNotification.isDeleted());
    		}
    		upDateNotification(notification);
    	}
  
    	return notificationResponseModels;
    }
    
    public NotificationResponseModel upDateNotification(NotificationResponseModel notificationResponseModel){
    	try {
    		Dao<NotificationResponseModel, Integer> notificationResponseManager =  this.helper.getNotificationResponceManager();
    		 // Errors are logged, and the caller still gets back the object it passed in.
    		 notificationResponseManager.createOrUpdate(notificationResponseModel);

    	} catch (SQLException e) {
    		Log.e(TAG, "upDateNotification() SQL ERROR: " + e.getMessage(), e);
			e.printStackTrace();
		}
		return notificationResponseModel;
    }
    
    public ArrayList<NotificationResponseModel> getNotificationCollection(){
    	List<NotificationResponseModel> notificationResponseList = null;
    	QueryBuilder<NotificationResponseModel, Integer> queryBuilder = this.helper.getNotificationResponceManager().queryBuilder();
    	Dao<NotificationResponseModel, Integer> notificationDao =  this.helper.getNotificationResponceManager();

    	try{
        	// Only rows whose isDeleted column is false are listed; the result is null if the
        	// query throws.
        	queryBuilder.where().eq("isDeleted", false);
            PreparedQuery<NotificationResponseModel> preparedQuery = queryBuilder.prepare();
    		notificationResponseList = notificationDao.query(preparedQuery);
    		if(notificationResponseList !=null){
    			notificationResponseList.size();
    		}
    	}catch (SQLException e) {
    		e.printStackTrace();
    	}

    	// The cast assumes the DAO's query result is an ArrayList at runtime.
    	return (ArrayList<NotificationResponseModel>) notificationResponseList;
    }

    public NotificationResponseModel getNotificationById(int id){
    	Dao<NotificationResponseModel, Integer> notificationDao =  this.helper.getNotificationResponceManager();
    	QueryBuilder<NotificationResponseModel, Integer> queryBuilder = this.helper.getNotificationResponceManager().queryBuilder();
    	List<NotificationResponseModel> notificationResponseList = null;
    	NotificationResponseModel notificationResponseModel = null;

    	try{
    		// Looks up the row through a query on the id column, returning the first match, or
    		// null when no row matches or the query fails.
    		queryBuilder.where().eq("id", id);
    		PreparedQuery<NotificationResponseModel> preparedQuery = queryBuilder.prepare();
    		notificationResponseList = notificationDao.query(preparedQuery);
    		if(notificationResponseList.size() !=0){
    			notificationResponseModel = notificationResponseList.get(0);
    			if(notificationResponseModel != null){
    				
    			}else{
    				notificationResponseModel = null;
    			}

    		}
    	}catch (SQLException e) {
			e.printStackTrace();
		}
    	return notificationResponseModel;
    }
    
    public int getNotificationListSize(){
    	int result = 0;
    	QueryBuilder<NotificationResponseModel, Integer> queryBuilder = this.helper.getNotificationResponceManager().queryBuilder();
    
    	
    	try{    		
    		// Counts by loading all non-deleted rows and taking the list size, with the same
    		// filter as getNotificationCollection so the two agree; the result is 0 when the query
    		// throws.
    		queryBuilder.where().eq("isDeleted", false);
            PreparedQuery<NotificationResponseModel> preparedQuery = queryBuilder.prepare();
    		List<NotificationResponseModel> notificationList = this.helper.getNotificationResponceManager().query(preparedQuery);
    		if(notificationList != null){
    			result = notificationList.size(); 
    		}
    	}catch(SQLException e){
    		e.printStackTrace();

    	}
    	return result;
    }
    
  }
