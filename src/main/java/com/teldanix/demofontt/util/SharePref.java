package com.teldanix.demofontt.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App preferences; lists are stored as JSON arrays.
 */
public class SharePref {
    private static final String NAME = "demofontt_pref";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharePref(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored list (a new, changeable list), or an empty list when nothing is stored.
     */
    public <T> List<T> getList(String key, Class<T[]> arrayClass) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, arrayClass)));
    }

    public <T> void setList(String key, List<T> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
