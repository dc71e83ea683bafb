package com.quatavia.littleacademynursery.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored state of the app in one private SharedPreferences file: the signed-in session (login
 * flag, api token, user id), the intro-once flag and the pending notification flag and count.
 */
public class PreferenceManager {

    private static final String PREF_NAME = "LittleAcademyNurseryPref";

    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_ONCE_SPLASH = "onceSplash";
    private static final String KEY_IS_NOTIFICATION_AVAILABLE = "isNotificationAvailable";
    private static final String KEY_NOTIFICATION_COUNT = "notificationCount";

    private SharedPreferences mPreferences;

    public PreferenceManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLogin) {
        mPreferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public boolean isLogin() {
        return mPreferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public void setToken(String token) {
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The api token sent with every request. Empty when nobody is signed in.
     */
    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, "");
    }

    public void setUserId(String userId) {
        mPreferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * True until SplashActivity has shown the intro once.
     */
    public boolean getOnceSplash() {
        return mPreferences.getBoolean(KEY_ONCE_SPLASH, true);
    }

    public void setOnceSplash(boolean onceSplash) {
        mPreferences.edit().putBoolean(KEY_ONCE_SPLASH, onceSplash).apply();
    }

    public void setIsNotificationAvailable(boolean isNotificationAvailable) {
        mPreferences.edit().putBoolean(KEY_IS_NOTIFICATION_AVAILABLE, isNotificationAvailable).apply();
    }

    public boolean isNotificationAvailable() {
        return mPreferences.getBoolean(KEY_IS_NOTIFICATION_AVAILABLE, false);
    }

    public void setNotificationCount(int count) {
        mPreferences.edit().putInt(KEY_NOTIFICATION_COUNT, count).apply();
    }

    public int getNotificationCount() {
        return mPreferences.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    /**
     * Ends the stored session on logout: the login flag, token, user id and the pending
     * notification flag and count are removed. The intro-once flag is kept, so the intro is not
     * shown again after a logout.
     */
    public void clearApplication() {
        boolean onceSplash = getOnceSplash();
        mPreferences.edit().clear().putBoolean(KEY_ONCE_SPLASH, onceSplash).commit();
    }
}
