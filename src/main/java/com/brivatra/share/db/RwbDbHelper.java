/*
 * Opens the app's SQLite database through one lazily created, process-wide helper: getInstance
 * builds it on first call from ToolUtil's kept application context, and onCreate makes the
 * userInfo table when the database file is first created. ToolUtil.getContext returns null until
 * some ToolUtil member taking a Context has run, so the first getInstance call must come after
 * that.
 */
package com.brivatra.share.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivatra.share.tool.ToolUtil;

/**
 * The app's database, opened on the application context kept by ToolUtil.
 */
public class RwbDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "rwb.db";
	/**
	 * Raising this makes Android call onUpgrade on an existing file rather than onCreate.
	 */
	private static final int DB_VERSION = 1;

	private static RwbDbHelper instance;

	private RwbDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so two threads making the first call cannot build two helpers.
	 */
	public synchronized static RwbDbHelper getInstance() {
		if (instance == null) {
			instance = new RwbDbHelper(ToolUtil.getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The user cache table of UserInfoDao, which also creates it if missing.
		db.execSQL("CREATE TABLE IF NOT EXISTS userInfo(username varchar(200),"
				+ "DayCashes varchar(50),SurplusCashes varchar(50),TotleCashes varchar(50),"
				+ "TdNum varchar(50),mobile varchar(50),sex varchar(50),userIconUrl varchar(200),"
				+ "openId varchar(200),PrizeUrl varchar(200),TxOpenid varchar(200),sid varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
