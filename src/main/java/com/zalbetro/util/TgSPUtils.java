/*
 * Persists saved accounts as one JSON array string in a private SharedPreferences file.
 * putUserToList reads the list, drops entries with the same name, puts the new one first with the
 * current time, and hands it to putUserList, which sorts newest first and writes the whole array
 * back with apply. getUserToList parses it back, so index 0 is the latest login.
 */
package com.zalbetro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvadex.msdk.api.UserInfomayi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 本机保存的账号列表，最近登录的在前
 */
public class TgSPUtils {
    private static final String SP_NAME = "miya_sdk_users";
    private static final String KEY_USERS = "users";

    public static List<UserInfomayi> getUserToList(Context context) {
        List<UserInfomayi> list = new ArrayList<UserInfomayi>();
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            // A missing key defaults to an empty array; a parse error or missing field stops the
            // loop, and entries read before it are still returned.
            JSONArray array = new JSONArray(sp.getString(KEY_USERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                UserInfomayi user = new UserInfomayi();
                user.setUname(o.getString("uname"));
                user.setUpwd(o.getString("upwd"));
                user.setLoginTime(o.getString("loginTime"));
                user.setIstemp(o.getBoolean("istemp"));
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 保存列表，按登录时间从新到旧排序 */
    public static void putUserList(Context context, List<UserInfomayi> list) {
        Collections.sort(list, new Comparator<UserInfomayi>() {
            @Override
            public int compare(UserInfomayi a, UserInfomayi b) {
                // b before a gives descending order, e.g. times 2000 and 1000 sort as 2000 first;
                // a non-numeric loginTime throws NumberFormatException out of the sort.
                return Long.compare(Long.parseLong(b.getLoginTime()), Long.parseLong(a.getLoginTime()));
            }
        });
        JSONArray array = new JSONArray();
        try {
            for (UserInfomayi user : list) {
                array.put(new JSONObject().put("uname", user.getUname()).put("upwd", user.getUpwd())
                        .put("loginTime", user.getLoginTime()).put("istemp", user.isIstemp()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk asynchronously, but a getUserToList right after still sees the new
        // value from the in-memory copy.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USERS, array.toString()).apply();
    }

    /** 记录一次登录：同名账号被替换并移到最前 */
    public static void putUserToList(Context context, String name, String password, boolean istemp) {
        List<UserInfomayi> list = getUserToList(context);
        // Walks backwards so removing an index does not skip the next entry; every duplicate of
        // the name is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (name.equals(list.get(i).getUname())) {
                list.remove(i);
            }
        }
        UserInfomayi user = new UserInfomayi();
        user.setUname(name);
        user.setUpwd(password);
        user.setLoginTime(new Date().getTime() + "");
        user.setIstemp(istemp);
        list.add(0, user);
        putUserList(context, list);
    }
}
