package com.db.agent.common.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedList;

public class ParseContent {

    /**
     * The value of key in a JSON text as a string: the top level first, then nested objects level
     * by level. Numbers come as their text, objects and arrays as their JSON; "" when absent.
     */
    public static String getExistWord(String json, String key) {
        LinkedList<Object> queue = new LinkedList<>();
        try {
            queue.add(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            return "";
        }
        while (!queue.isEmpty()) {
            Object node = queue.removeFirst();
            if (node instanceof JSONObject) {
                JSONObject obj = (JSONObject) node;
                if (obj.has(key)) {
                    return obj.isNull(key) ? "" : obj.opt(key).toString();
                }
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    queue.add(obj.opt(it.next()));
                }
            } else if (node instanceof JSONArray) {
                JSONArray arr = (JSONArray) node;
                for (int i = 0; i < arr.length(); i++) {
                    queue.add(arr.opt(i));
                }
            }
        }
        return "";
    }
}
