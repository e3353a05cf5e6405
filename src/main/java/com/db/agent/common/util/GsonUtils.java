package com.db.agent.common.util;

import com.db.agent.common.util.lib_mgson.MGson;

public class GsonUtils {

    /** The bean parsed from json, or null when json is empty or does not fit. */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return MGson.newGson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
