/*
 * Caches the current user's id, name and head photo both in memory and in a private
 * SharedPreferences file. The getters reload all three values from preferences whenever the
 * in-memory id is empty. They return a cached value only when its stored id equals ContextDTO's
 * current user id and the value itself is non-empty. Otherwise they fall back to ILoginService.
 */
package com.jh.circle.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;

public class CircleUserInfoManager {
    private static CircleUserInfoManager manager = null;
    private SharedPreferences sp;
    private String curUserId;
    private String curUserName;
    private String curUserHeadPhoto;

    private final String CACHE_SP_FILENAME="cache_circle_userInfo";
    private final String KEY_USERID="key_userId";
    private final String KEY_USERNAME="key_userName";
    private final String KEY_USERHEADPHOTO="key_userHeaderPhoto";

    private CircleUserInfoManager() {
        // AppSystem must already hold a context when getInstance is first called, because the
        // preferences file is opened here.
        sp=AppSystem.getInstance().getContext().getSharedPreferences(CACHE_SP_FILENAME,Context.MODE_PRIVATE);
    }

    public static CircleUserInfoManager getInstance() {
        if (manager == null) {
            manager = new CircleUserInfoManager();
        }
        return manager;
    }

    public String getCurUserName(){
        // Example: cached id "a" and current user "b" returns the login service's name even though
        // a cached name exists.
        if(TextUtils.isEmpty(curUserId)){
            getCacheFromSP();
        }
        if (!TextUtils.isEmpty(curUserId)&& ContextDTO.getCurrentUserId().equals(curUserId)&&!TextUtils.isEmpty(curUserName)){
            return curUserName;
        }else{
            return ILoginService.getIntance().getLoginUserName();
        }
    }

    public String getCurUserHeader(){
        if(TextUtils.isEmpty(curUserId)){
            getCacheFromSP();
        }
        // Same rule as for the name: a non-empty id that matches the current user and a non-empty
        // cached photo, otherwise the login service's photo.
        if (!TextUtils.isEmpty(curUserId)&&ContextDTO.getCurrentUserId().equals(curUserId)&&!TextUtils.isEmpty(curUserHeadPhoto)){
            return curUserHeadPhoto;
        }else{
            return ILoginService.getIntance().getPhoto();
        }
    }

    /**
     * Each save updates the in-memory field and the preferences entry together, so the cache
     * survives a restart.
     */
    public void saveUserId(String userId){
        this.curUserId=userId;
        saveCacheToSP(KEY_USERID, userId);
    }
    public void saveUserName(String userName){
        this.curUserName=userName;
        saveCacheToSP(KEY_USERNAME, userName);
    }
    public void saveUserHeader(String userHeader){
        this.curUserHeadPhoto=userHeader;
        saveCacheToSP(KEY_USERHEADPHOTO, userHeader);
    }

    private void saveCacheToSP(String key, String value) {
        SharedPreferences.Editor ed=sp.edit();
        ed.putString(key,value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        ed.commit();
    }

    private void getCacheFromSP(){
        // Missing keys read as empty strings, which the getters treat as absent and answer with
        // the fallback.
        curUserId=sp.getString(KEY_USERID, "");
        curUserName=sp.getString(KEY_USERNAME,"");
        curUserHeadPhoto=sp.getString(KEY_USERHEADPHOTO,"");
    }


}
