/*
 * Owns the SQLite file and the ORMLite DAOs for end-user details and notifications. When the
 * Android open helper first creates the database, onCreate turns on foreign keys, creates both
 * tables if they are missing and then loads the DAOs. The getters also load the DAOs lazily
 * whenever a field is null, so callers need not call loadManager themselves.
 * recreateEndUserDetailsTable drops and rebuilds only the end-user table, and close releases the
 * connection and clears the end-user DAO.
 */
package com.seldeza.iReady2Sell.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ORMLiteDatabaseHelper  extends OrmLiteSqliteOpenHelper
{
	/**
	 * database version and name
	 */
	public static final int 		   DATABASE_VERSION			    = 1;
	/**
	 * Together with DATABASE_VERSION, this is what the open helper uses to find the file and
	 * decide between onCreate and onUpgrade.
	 */
	private static final String 	   DATABASE_NAME 			    = "mcblite.db";
	private final static String 	   TAG						    = ORMLiteDatabaseHelper.class.getSimpleName();
	/**
	 * Dao Maps go here
	 */
	private Dao<EndUserDetail, Integer>  endUserDetailsManager       = null;
	private Dao<NotificationResponseModel, Integer>  notificationResponceManager       = null;
	private Context	context;

	public ORMLiteDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

		try
		{
			if(!db.isReadOnly()) {
				db.execSQL("PRAGMA foreign_keys=ON;");
			}
			createTables(connectionSource);

		} catch (SQLException e)
		{
			Log.e(TAG, "onCreate", e);
			return;
		}
		finally {
			// Runs even after the early return in the catch block, so the DAO fields are loaded
			// whether or not table creation succeeded.
			loadManager();
		}
	}

	public  void  loadManager()
	{
		try
		{
			// If the first getDao call throws, the second is skipped and both fields keep their
			// earlier values.
			endUserDetailsManager     = getDao(EndUserDetail.class);
			notificationResponceManager  = getDao(NotificationResponseModel.class);


		} catch (SQLException e)
		{
			Log.e(TAG, "Unable to load managers", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}
	public void createTables(ConnectionSource connectionSource) throws SQLException
	{
		// onCreate passes in its own source; other callers may pass null to use the helper's.
		if (connectionSource == null)
		{
			connectionSource = getConnectionSource();
		}

		// createTableIfNotExists lets repeated calls pass without error when the tables already
		// exist.
		TableUtils.createTableIfNotExists(connectionSource, EndUserDetail.class);
				TableUtils.createTableIfNotExists(connectionSource, NotificationResponseModel.class);

	}



	private void dropAllTables(SQLiteDatabase db, ConnectionSource connectionSource)
			throws SQLException {


		TableUtils.dropTable(connectionSource, EndUserDetail.class, true);


	}

	public void recreateEndUserDetailsTable() throws SQLException
	{
		ConnectionSource connectionSource = getConnectionSource();


		if (connectionSource != null)
		{
			Log.i(TAG, "recreating end user details table");
			// The true flag makes ORMLite ignore drop errors, so a missing table does not stop the
			// create that follows; any rows already in the table are lost.
			TableUtils.dropTable(connectionSource, EndUserDetail.class, true);
			TableUtils.createTableIfNotExists(connectionSource, EndUserDetail.class);

		}
	}

	@Override
	public void close() {
		super.close();

		// Only this DAO is cleared; getEndUserDetailsManager rebuilds it through loadManager on
		// its next use.
		endUserDetailsManager = null;
	}

	// ..Getters&Setters
	public void setEndUserDetailsManager(
			Dao<EndUserDetail, Integer> endUserDetailsManager) {
		this.endUserDetailsManager = endUserDetailsManager;
	}
	public Dao<EndUserDetail, Integer> getEndUserDetailsManager() {
		// The lazy load covers the case where onCreate never ran in this process because the
		// database file already existed.
		if (endUserDetailsManager == null)
			loadManager();
		return endUserDetailsManager;
	}

	public void setNotificationResponceManager(
			Dao<NotificationResponseModel, Integer> notificationResponceManager) {
		this.notificationResponceManager = notificationResponceManager;
	}
	public Dao<NotificationResponseModel, Integer> getNotificationResponceManager() {
		if (notificationResponceManager == null)
			loadManager();
		return notificationResponceManager;
	}
}
