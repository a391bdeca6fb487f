/*
 * Stores per-chat draft text in the "squarenotice" preferences file and, through a lazily created
 * singleton, holds a RecommendsDAO built from the first context passed to getInstance.
 */
package com.jh.circle.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.circle.localcache.RecommendsDAO;

public class StoreUtils {
	private RecommendsDAO dao;
	private static StoreUtils instance;
	private static final String SQUARENOTICE="squarenotice";

	public static StoreUtils getInstance(Context context) {
		if (instance == null) {
			// Later calls ignore their context; the instance keeps the DAO made from the first
			// one.
			instance = new StoreUtils(context);
		}
		return instance;
	}
	private StoreUtils(Context context) {
		dao = new RecommendsDAO(context);
	}
	
	public void setChatDraft(Context mContext, String ownerid, String chatid, String content) {
		SharedPreferences sp = mContext.getSharedPreferences(SQUARENOTICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The key is chatid alone; ownerid does not enter it, so two owners with the same chat id
		// share one draft.
		edit.putString(chatid, content);
		edit.commit();
	}

	public String getChatDraft(Context mContext, String ownerid, String chatid) {
		SharedPreferences sp = mContext.getSharedPreferences(SQUARENOTICE, Context.MODE_PRIVATE);
		// Returns an empty string when no draft has been stored for this chat id.
		return sp.getString(chatid, "");
	}
	
}
