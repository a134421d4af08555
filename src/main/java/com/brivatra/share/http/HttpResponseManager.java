/*
 * Holds results of synchronous requests in a ring of 20 slots, each a SparseArray holding one id
 * and its ResponseInfo. set writes the next slot and wraps, overwriting the oldest entry, while
 * get scans every slot for the id.
 */
package com.brivatra.share.http;

import android.util.SparseArray;

import com.brivatra.share.bean.ResponseInfo;

public class HttpResponseManager {

	private static final int MAX_QUEUQ_NUM = 20;

	private static HttpResponseManager instance = null;

	private int nCurNum = 0;

	private final Object[] arrObjects = new Object[MAX_QUEUQ_NUM];

	protected static synchronized HttpResponseManager getInstance() {
		if (instance == null) {
			instance = new HttpResponseManager();
		}
		return instance;
	}

	private HttpResponseManager() {
	}

	protected ResponseInfo get(int nRequestId) {
		try {
			for (int i = 0; i < MAX_QUEUQ_NUM; i++) {
				if (arrObjects[i] != null) {
					@SuppressWarnings("unchecked")
					SparseArray<ResponseInfo> mResponseInfos = (SparseArray<ResponseInfo>) arrObjects[i];
					ResponseInfo mResponseInfo = mResponseInfos.get(nRequestId);
					if (mResponseInfo != null) {
						return mResponseInfo;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected synchronized void set(int nRequestId, ResponseInfo responseInfo) {
		// Null results are dropped and take no slot.
		if (responseInfo != null) {
			SparseArray<ResponseInfo> mResponseInfos = new SparseArray<ResponseInfo>();
			mResponseInfos.put(nRequestId, responseInfo);
			// For example, the 21st store sends nCurNum back to slot 0 and replaces the first
			// result.
			arrObjects[nCurNum] = mResponseInfos;
			nCurNum++;
			if (nCurNum >= MAX_QUEUQ_NUM) {
				nCurNum = 0;
			}
		}
	}
}
