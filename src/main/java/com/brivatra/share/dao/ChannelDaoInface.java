/*
 * Declares cache operations on ChannelItem records: add, delete, update and query by a where
 * clause with bound values, returning rows as string maps, plus clearing the feed table.
 */
package com.brivatra.share.dao;

import android.content.ContentValues;

import com.brivatra.share.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	public boolean addCache(ChannelItem obj);
	public boolean deleteCache(String where, String[] whereValue);
	public boolean updateCache(ContentValues cv, String where, String[] whereValue);
	public Map<String, String> viewCache(String where, String[] whereValue);
	public List<Map<String, String>> listCache(String where, String[] whereValue);
	public void clearFeedTable();
}
