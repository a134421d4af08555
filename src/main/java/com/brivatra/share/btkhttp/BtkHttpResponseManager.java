/*
 * Keeps the last 20 stored results in a ring buffer of slots, each holding a one-entry SparseArray
 * keyed by request ID. set writes into the next slot and wraps around, while get scans every slot
 * for a matching ID. After 20 more calls to set, an older result is overwritten and get returns
 * null for its ID.
 */
package com.brivatra.share.btkhttp;

import android.util.SparseArray;

import com.brivatra.share.bean.ResponseInfo;

public class BtkHttpResponseManager {

    private final static int MAX_QUEUQ_NUM = 20;
    /**
     * This is the index of the next slot to write, always in the range 0..19.
     */
    private int nCurNum = 0;
    private final Object[] arrObjects = new Object[MAX_QUEUQ_NUM];
    private static BtkHttpResponseManager instance = null;

    protected synchronized static BtkHttpResponseManager getInstance() {
        if (instance == null) {
            instance = new BtkHttpResponseManager();
        }
        return instance;

    }

    private BtkHttpResponseManager() {

    }

    /**
     * Scans all 20 slots in index order and returns the first entry found under nSeqId, or null
     * when no slot has one.
     */
    protected ResponseInfo get(int nSeqId) {

        try {
            for (int i = 0; i < MAX_QUEUQ_NUM; i++) {
                if (arrObjects[i] != null) {

                    @SuppressWarnings("unchecked")
                    SparseArray<ResponseInfo> map = (SparseArray<ResponseInfo>) arrObjects[i];
                    ResponseInfo param = map.get(nSeqId);
                    if (param != null) {
                        return param;

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected synchronized void set(int nSeqId, ResponseInfo responseInfo) {

        // A null responseInfo is ignored and does not advance the slot.
        if (responseInfo != null) {
            SparseArray<ResponseInfo> map = new SparseArray<ResponseInfo>();
            map.put(nSeqId, responseInfo);

            arrObjects[nCurNum] = map;
            nCurNum++;
            // For example, after the 20th set the index goes from 19 to 20 and resets to 0, so the
            // 21st set overwrites slot 0.
            if (nCurNum >= MAX_QUEUQ_NUM) {
                nCurNum = 0;
            }
        }

    }

}
