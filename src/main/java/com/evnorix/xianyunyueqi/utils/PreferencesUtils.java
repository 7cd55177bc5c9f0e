/*
 * Wraps one private SharedPreferences file with typed getters and setters for strings, ints,
 * Java-serialized objects and string lists. Every write goes through apply(), so the in-memory map
 * changes at once and reads see it right away, while the disk write happens in the background.
 * Objects are stored as Base64 of their serialized bytes and lists as JSON text, both as string
 * entries. Each getter maps a missing or unreadable entry to its own default. A key must be read
 * with the same kind of getter it was written with, since SharedPreferences throws
 * ClassCastException on a type mismatch.
 */
package com.evnorix.xianyunyueqi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储：登录状态、用户信息、开关、缓存等都存在同一个 SharedPreferences 里
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "xianyunyueqi";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有存过时返回空串，页面可直接显示或提交
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * 没有存过时返回 -1
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    /**
     * 存一个可序列化的对象（Java 序列化后 Base64）；null 清除该项
     */
    public static void putObject(Context context, String key, Object object) {
        // Removing the entry makes a later getObject return null, just as for a key never set.
        if (object == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the stream's buffered block data; reading bos before this could miss
            // the end of the object.
            oos.close();
            // NO_WRAP keeps the value on one line without newlines; getObject decodes with the
            // same flag.
            String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            getSp(context).edit().putString(key, value).apply();
        } catch (Exception e) {
            // Not serializable: nothing is stored and the previous value stays.
            LogUtils.e("putObject " + key + ": " + e);
        }
    }

    /**
     * 取 putObject 存的对象；没有或读不出时返回 null
     */
    public static Object getObject(Context context, String key) {
        String value = getSp(context).getString(key, null);
        // An empty string also reads as nothing stored; putObject never writes one, since
        // serialized data always has a header.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            // A stale or broken entry (e.g. the class changed) reads as nothing stored.
            LogUtils.e("getObject " + key + ": " + e);
            return null;
        }
    }

    /**
     * 存字符串列表（JSON 数组）
     */
    public static void putList(Context context, String key, List<String> list) {
        // null removes the entry; an empty list is stored as "[]" and reads back as an empty list.
        if (list == null) {
            getSp(context).edit().remove(key).apply();
            return;
        }
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * 取字符串列表；没有存过时返回空列表
     */
    public static List<String> getList(Context context, String key) {
        String value = getSp(context).getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        try {
            List<String> list = new Gson().fromJson(value, new TypeToken<List<String>>() {
            }.getType());
            // A stored JSON null parses to null and is returned as an empty list.
            return list == null ? new ArrayList<String>() : list;
        } catch (JsonParseException e) {
            // Broken JSON reads as an empty list without logging, unlike getObject.
            return new ArrayList<>();
        }
    }
}
