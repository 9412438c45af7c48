/*
 * Gives the app one shared entry point to the local database: a static instance, created lazily,
 * holds an ORMLiteDatabaseManager, and each instance method passes straight through to the
 * same-named method on it. getORMLiteDataManager builds the instance on its first call with
 * recreate false, while reinitializeORMLiteDataManager replaces it with one built with recreate
 * true. Callers that reach the database manager through getORMLiteDatabaseManager depend on one of
 * those two having already run with a real context.
 */
package com.seldeza.iReady2Sell.db;

import android.content.Context;

import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;

import java.util.ArrayList;
import java.util.List;

public class ORMLiteDataManager
{
	/**
	 * Shared instance; the public constructors can still be called directly, and objects made with
	 * new are not stored here.
	 */
	private static   ORMLiteDataManager  theInstance   = null;
	private ORMLiteDatabaseManager databaseManager;
	private final static String TAG                    = ORMLiteDataManager.class.getSimpleName();
	private Context                                     context;
	private ORMLiteDatabaseHelper helper;

	public ORMLiteDataManager(Context ctx, boolean recreate)
	{
		context = ctx;
		// The application context is passed down so the database manager does not hold on to an
		// activity.
		databaseManager = new ORMLiteDatabaseManager(context.getApplicationContext(), recreate);
	}

	public ORMLiteDataManager(Context context)
	{
		super();
		this.context                           = context;
		databaseManager = new ORMLiteDatabaseManager(this.context.getApplicationContext(), false);
	}



	/**
	 * gets a new/or current ORMLite DataManager
	 * @param ctx      Context
	 * @return         ORMLiteDataManager
	 */
	public static ORMLiteDataManager getORMLiteDataManager(Context ctx)
	{
		// Only the first call's context is used; later calls return the same object whatever ctx
		// they pass.
		if (theInstance == null)
		{
			theInstance = new ORMLiteDataManager(ctx);
		}
		return theInstance;
	}


    public static ORMLiteDataManager  reinitializeORMLiteDataManager(Context ctx)
    {
        // Always replaces the shared instance, so code still holding the old one keeps using its
        // own database manager.
        theInstance = new ORMLiteDataManager(ctx, true);
        return theInstance;
    }

	/**
	 * gets the database manager of the current ORMLite DataManager
	 * @return         ORMLiteDatabaseManager
	 */
	public static ORMLiteDatabaseManager getORMLiteDatabaseManager()
	{
		// Passes null as the context, so this works only after the instance exists; otherwise the
		// constructor would call getApplicationContext() on null.
		return  getORMLiteDataManager(null).databaseManager;

	}

    public  EndUserDetail  getEndUserDetail()
    {
        return  databaseManager.getEndUserDetails();
    }

    public  List<EndUserDetail>  getEndUserDetailsCollection()
    {
        return  databaseManager.getEndUserDetailsCollection();
    }
    public  EndUserDetail  getEndUserDetailById(int entityId)
    {
        return  databaseManager.getEndUserDetailById(entityId);
    }

    public  int  getLastEndUserDetailsId()
    {
        return  databaseManager.getLastEndUserDetailsId();
    }

    public  EndUserDetail  updateEndUserDetail(EndUserDetail  entity)
    {
      return  databaseManager.updateEndUserDetail(entity);
    }

    public  EndUserDetail  upDateEndUserDetailById(int entityId)
    {
       return  databaseManager.upDateEndUserDetailById(entityId);
    }

    public  List<EndUserDetail>  upDateEndUserDetailsCollection(List<EndUserDetail> endUserDetails)
    {
      return  databaseManager.upDateEndUserDetailsCollection(endUserDetails);
    }
    public  EndUserDetail  getFaceBookEndUserDetails()
    {
     return  databaseManager.getFaceBookEndUserDetails();
    }

    public  boolean  deleteEndUserDetail(EndUserDetail eduser)
    {
        return  databaseManager.deleteEndUserDetail(eduser);
    }

    public NotificationResponseModel getNotificationById(int id){
    	return databaseManager.getNotificationById(id);
    }
    
    public ArrayList<NotificationResponseModel> getNotificationCollection(){
    	return databaseManager.getNotificationCollection();
    }
    
    public ArrayList<NotificationResponseModel> upDateNotificationCollection(List<NotificationResponseModel> notificationList){
    	// The database manager returns the same list it was given, so this cast holds only when
    	// the caller passed an ArrayList.
    	return (ArrayList<NotificationResponseModel>) databaseManager.upDateNotificationCollection(notificationList);
    }
    
    public int getNotificationListSize(){
    	return databaseManager.getNotificationListSize();
    }
}
