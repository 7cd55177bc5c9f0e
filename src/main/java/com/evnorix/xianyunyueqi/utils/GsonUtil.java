/*
 * Turns a JSON array string into a typed List through Gson and never returns null: empty input, a
 * JSON null and malformed JSON all give a new empty ArrayList.
 */
package com.evnorix.xianyunyueqi.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

    /**
     * JSON 数组字符串转 List；空串、null 或格式不对时返回空 List
     */
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // getParameterized builds List<cls> at run time, because the generic T alone is erased
            // and Gson could not tell the element type.
            List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonParseException e) {
            LogUtils.e("stringToList: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
