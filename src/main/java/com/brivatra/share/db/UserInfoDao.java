/*
 * Keeps user records in the SQLite table userInfo through RwbDbHelper. The singleton's constructor
 * creates the table if it is absent, so the first getInstance call must come before any read or
 * write. save works as an upsert keyed on sid: check counts the rows with that sid, then an UPDATE
 * or INSERT follows. find reads the first row with no filter. Every method catches and logs SQL
 * errors instead of throwing, so a failure shows up only in the log and as a false or null result.
 */
package com.brivatra.share.db;

import android.database.Cursor;
import android.database.SQLException;

import com.brivatra.share.bean.UserInfo;
import com.brivatra.share.tool.ToolUtil;

public class UserInfoDao {

	/**
	 * 用户信息表
	 */
	private static final String TABLE_NAME = "userInfo";

	private static UserInfoDao instance = null;

	public synchronized static UserInfoDao getInstance() {
		if (instance == null) {
			instance = new UserInfoDao();
		}
		return instance;
	}

	private UserInfoDao() {
		ToolUtil.log("创建 数据库-----啦啦啦啦");
		// create runs only here, once per process, so a table dropped by deleteTable is not
		// recreated while this instance lives.
		create();
	}

	private void create() {
		try {
			// Every column is declared varchar, so values are stored as text; find converts TdNum
			// and sex back to numbers when reading.
			String createsql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
					"(username varchar(200)," +
					"DayCashes varchar(50)," +
					"SurplusCashes varchar(50)," +
					"TotleCashes varchar(50)," +
					"TdNum varchar(50)," +
					"mobile varchar(50)," +
					"sex varchar(50)," +
					"userIconUrl varchar(200)," +
					"openId varchar(200)," +
					"PrizeUrl varchar(200)," +
					"TxOpenid varchar(200)," +
					"sid varchar(100))";
			RwbDbHelper.getInstance().getWritableDatabase().execSQL(createsql);
		} catch (SQLException e) {
			ToolUtil.log("创建 数据库-----e.getMessage()  =" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void save(UserInfo userInfo) {
		try {

			// If check itself fails it returns false, so save then attempts an INSERT.
			if (check(userInfo)) {
				String sql =
						"UPDATE " + TABLE_NAME + " SET username=?" + ",DayCashes=?,SurplusCashes=? " +
								",TotleCashes=?" +
								",TdNum=?" +
								",mobile=?" +
								",sex=?" +
								",userIconUrl=?" +
								",openId=?" +
								",PrizeUrl=? " +
								",TxOpenid=? " + "WHERE sid=?";
				// Values must follow the order of the placeholders above, with sid last for the
				// WHERE clause.
				Object[] obj =
						{userInfo.getNickName(), userInfo.getCashes(), userInfo.getSurplusCashes(),
								userInfo.getTotleCashes(), userInfo.getMyTuDi(),
								userInfo.getMyPhone(),
								userInfo.getSex(), userInfo.getUserIconUrl(), userInfo.getOpenId(),
								userInfo
								.getPrizeUrl(),
								userInfo.getTxOpenID(), userInfo.getSid()};


				RwbDbHelper.getInstance().getWritableDatabase().execSQL(sql, obj);

			} else {
				String sql = "INSERT INTO " + TABLE_NAME
						+ "(username,DayCashes,SurplusCashes" +
						",TotleCashes,TdNum,mobile,sex,userIconUrl,openId,PrizeUrl,TxOpenid,sid) "
						+ "VALUES (?,?,?" +
						",?,?,?" +
						",?,?" +
						",?,?" +
						",?,?)";
				// Same order as the column list of the INSERT.
				Object[] obj =
						{userInfo.getNickName(), userInfo.getCashes(), userInfo.getSurplusCashes(),
								userInfo.getTotleCashes(), userInfo.getMyTuDi(),
								userInfo.getMyPhone(),
								userInfo.getSex(), userInfo.getUserIconUrl(), userInfo.getOpenId(),
								userInfo
								.getPrizeUrl(),
								userInfo.getTxOpenID(), userInfo.getSid()};

				RwbDbHelper.getInstance().getWritableDatabase().execSQL(sql, obj);

			}
		} catch (Exception e) {
			// The catch covers any Exception, including a null userInfo, so the caller receives no
			// error.
			ToolUtil.log("保存 数据库-----e.getMessage()  =" + e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean check(UserInfo userInfo) {
		Cursor cursor = null;
		try {
			String selectSql = "SELECT count(*) FROM " + TABLE_NAME
					+ " WHERE sid=? ";
			// The concatenation turns a null sid into the text "null" before it is bound.
			String[] whereValue = {userInfo.getSid() + ""};

			cursor = RwbDbHelper.getInstance().getReadableDatabase().rawQuery(selectSql, whereValue);
			// count(*) always yields exactly one row, so the result of moveToFirst is not checked;
			// a count of 1 returns true.
			cursor.moveToFirst();
			long result = cursor.getLong(0);

			if (result > 0) {
				return true;
			}
		} catch (Exception e) {
			ToolUtil.log("check 数据库-----e.getMessage()  =" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public UserInfo find() {
		Cursor cursor = null;
		try {
			// There is no WHERE or ORDER BY clause, so when rows for several sids exist, only the
			// first row SQLite returns is read.
			String sql =
					"SELECT username,DayCashes,SurplusCashes,TotleCashes,TdNum,mobile,sex," +
							"userIconUrl," +
							"openId " + ",PrizeUrl,TxOpenid,sid FROM " + TABLE_NAME;

			String[] whereValue = {};
			cursor = RwbDbHelper.getInstance().getReadableDatabase().rawQuery(sql, whereValue);
			if (cursor.moveToFirst()) {
				UserInfo userInfo = new UserInfo();
				// Column indexes 0 to 11 follow the order of the SELECT list above.
				userInfo.setNickName(cursor.getString(0));
				userInfo.setCashes(cursor.getString(1));
				userInfo.setSurplusCashes(cursor.getString(2));
				userInfo.setTotleCashes(cursor.getString(3));
				userInfo.setMyTuDi(cursor.getShort(4));
				userInfo.setMyPhone(cursor.getString(5));
				userInfo.setSex(cursor.getInt(6));
				userInfo.setUserIconUrl(cursor.getString(7));
				userInfo.setOpenId(cursor.getString(8));
				userInfo.setPrizeUrl(cursor.getString(9));
				userInfo.setTxOpenID(cursor.getString(10));
				userInfo.setSid(cursor.getString(11));

				ToolUtil.log("WithdrawActivity userInfo.getNickName()  =" + userInfo.getNickName());
				ToolUtil.log("WithdrawActivity userInfo.getSid()  =" + userInfo.getSid());
				ToolUtil.log("WithdrawActivity userInfo.getCashes()  =" + userInfo.getCashes());
				ToolUtil.log("WithdrawActivity userInfo.getMyPhone()  =" + userInfo.getMyPhone());
				ToolUtil.log("userInfo.getMyTuDi()  =" + userInfo.getMyTuDi());
				ToolUtil.log("userInfo.getSex()  =" + userInfo.getSex());
				ToolUtil.log("userInfo.getUserIconUrl()  =" + userInfo.getUserIconUrl());
				ToolUtil.log("userInfo.getSurplusCashes()  =" + userInfo.getSurplusCashes());
				ToolUtil.log("userInfo.getOpenId()  =" + userInfo.getOpenId());
				ToolUtil.log("userInfo.getPrizeUrl()  =" + userInfo.getPrizeUrl());
				ToolUtil.log("userInfo.getTotleCashes()  =" + userInfo.getTotleCashes());

				return userInfo;

			}

		} catch (Exception e) {
			e.printStackTrace();
			ToolUtil.log("查找 数据库-----e.getMessage()  =" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the table is empty or the query failed.
		return null;
	}

	public void delete() {
		try {
			// Removes every row but keeps the table, unlike deleteTable.
			String sql = "DELETE FROM " + TABLE_NAME;
			ToolUtil.log("delete  sql =" + sql);
			RwbDbHelper.getInstance().getWritableDatabase().execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			ToolUtil.log("shanchu delete 数据库-----啦啦啦啦 =" + e.getMessage());
		}
	}

	public void deleteTable() {
		try {
			// After the drop, save and find fail and only log errors, because create is not called
			// again.
			String sql = "drop table " + TABLE_NAME;
			ToolUtil.log("deleteTable  sql =" + sql);
			RwbDbHelper.getInstance().getWritableDatabase().execSQL(sql);
		} catch (SQLException e) {
			ToolUtil.log("shanchu 数据库-----啦啦啦啦 =" + e.getMessage());
			e.printStackTrace();
		}
	}

	public void delelteAllById(String id) {
		try {
			// Removes only rows whose sid matches; if no row matches, nothing changes.
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE sid=?";
			String[] bindArgs = {id};
			ToolUtil.log("delelteAllById  sid =" + id);
			RwbDbHelper.getInstance().getWritableDatabase().execSQL(sql, bindArgs);
		} catch (SQLException e) {
			ToolUtil.log("shanchu 出错 数据库-----啦啦啦啦 =" + e.getMessage());
			e.printStackTrace();
		}
	}
}
