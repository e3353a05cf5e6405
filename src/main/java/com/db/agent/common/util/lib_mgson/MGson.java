package com.db.agent.common.util.lib_mgson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A Gson that forgives bad server JSON: a value of the wrong type (such as "" or [] where an
 * object or a number belongs) is skipped and leaves the field at its default, text after the
 * JSON value is ignored, and a body that is not JSON at all parses to null instead of throwing.
 */
public class MGson {
    private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    boolean root = "$".equals(in.getPath());
                    try {
                        T value = delegate.read(in);
                        while (root && in.peek() != JsonToken.END_DOCUMENT) {
                            in.skipValue();
                        }
                        return value;
                    } catch (IOException e) {
                        if (root) {
                            return null;
                        }
                        throw e;
                    } catch (RuntimeException e) {
                        try {
                            in.skipValue();
                        } catch (Exception ignored) {
                            if (!root) {
                                throw e;
                            }
                        }
                        return null;
                    }
                }
            };
        }
    }).create();

    public static Gson newGson() {
        return gson;
    }
}
