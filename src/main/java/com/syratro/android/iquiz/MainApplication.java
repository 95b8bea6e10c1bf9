/*
 * Holds state shared by every screen for the process: the default shared preferences, loaded at
 * start, and the single open quiz database. The database is null until MainActivity's loader sets
 * it and is closed in onTerminate if one was set.
 */
package com.syratro.android.iquiz;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

public class MainApplication extends Application {

	private SQLiteDatabase mDatabase;
	private SharedPreferences mSharedPreferences;

	@Override
	public void onCreate() {
		super.onCreate();

		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
	}

	@Override
	public void onTerminate() {
		if (mDatabase != null) {
			mDatabase.close();
		}

		super.onTerminate();
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.mDatabase = database;
	}

	public SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}

	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.mSharedPreferences = sharedPreferences;
	}
}
