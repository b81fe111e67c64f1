/*
 * Static helpers over one private preferences file, each call fetching it by name and reading or
 * writing a single key as String, boolean or int. Writes use apply, so the next read sees the new
 * value at once while the disk write runs in the background; no method reports whether it was
 * stored.
 */
package com.melvalin.haatdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings live in one preferences file. A string never set reads as "", a boolean as
 * false and an int as 0.
 */
public class SharedPreference {

    /**
     * Changing this name leaves every stored setting, the login session included, behind in the
     * old file.
     */
    private static final String PREF_NAME = "HaatDriverPref";

    /**
     * Each key's value equals its name; changing one orphans what is already stored under it. A
     * key must be read with the type it was written with, since a mismatch throws
     * ClassCastException.
     */
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
    public static final String LOGIN_USER_TOKEN = "LOGIN_USER_TOKEN";
    public static final String LOGIN_DRIVER_STATUS = "LOGIN_DRIVER_STATUS";
    public static final String LOGIN_FIREBASE_TOKEN = "LOGIN_FIREBASE_TOKEN";
    public static final String LOGIN_DRIVER_PROFILE_JSON_OBJ = "LOGIN_DRIVER_PROFILE_JSON_OBJ";
    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    public static final String IS_LANGUAGE_CHANGE_FROM_SETTING = "IS_LANGUAGE_CHANGE_FROM_SETTING";
    public static final String MAIN_URL = "MAIN_URL";
    public static final String MAIN_URL_IS_STAGING = "MAIN_URL_IS_STAGING";
    public static final String SELECTED_LOCATION_SERVICES = "SELECTED_LOCATION_SERVICES";
    public static final String IS_CANCEL_ALLOW_LOCATION_PERMISSION = "IS_CANCEL_ALLOW_LOCATION_PERMISSION";
    public static final String IS_ALARM_MANAGER = "IS_ALARM_MANAGER";
    public static final String VALUE_HOME_VIEW_TYPE = "VALUE_HOME_VIEW_TYPE";
    public static final String PREF_REFRESH_PAGE_AUTO = "PREF_REFRESH_PAGE_AUTO";
    public static final String PREF_GO_CURRENT_PAGE_AUTO = "PREF_GO_CURRENT_PAGE_AUTO";
    public static final String PREF_FULL_MODE_VIEW = "PREF_FULL_MODE_VIEW";
    public static final String PREF_ASSIGNMENT_REFRESH_AUTO = "PREF_ASSIGNMENT_REFRESH_AUTO";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context context, String key) {
        return getPref(context).getString(key, "");
    }

    public static void setStringPref(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key) {
        return getPref(context).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A stored 0 and an unset key read the same, so callers cannot tell them apart.
     */
    public static int getIntPref(Context context, String key) {
        return getPref(context).getInt(key, 0);
    }

    public static void setIntPref(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }
}
