package com.db.agent.common.util.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.agent.common.util.DataCenter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs to the api with the DataCenter headers over the app's one OkHttpClient. Every callback
 * runs on the main thread: start() before sending, then response(body) for a 2xx answer or
 * error() otherwise. Nothing is delivered once the calling activity is destroyed.
 */
public class OkHttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    public OkHttpHelper(Context context) {
        this.context = context;
    }

    public void requestPost(String version, String url, Map<String, String> params, OnOkHttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        send(version, url, form.build(), callBack);
    }

    public void requestPostString(String version, String url, String json, OnOkHttpCallBack callBack) {
        send(version, url, RequestBody.create(JSON, json == null ? "" : json), callBack);
    }

    private void send(String version, String url, RequestBody body, final OnOkHttpCallBack callBack) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> e : DataCenter.getHeaderMap(context, version, url).entrySet()) {
            builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = builder.build();
        deliver(new Runnable() {
            @Override
            public void run() {
                callBack.start();
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callBack.error();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    if (response.isSuccessful()) {
                        text = response.body().string();
                    }
                } catch (IOException ignored) {
                } finally {
                    response.close();
                }
                final String body = text;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            callBack.response(body);
                        } else {
                            callBack.error();
                        }
                    }
                });
            }
        });
    }

    // Runs r on the main thread (at once when already there), unless the activity is gone.
    private void deliver(final Runnable r) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                    r.run();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            handler.post(guarded);
        }
    }

    public interface OnOkHttpCallBack {
        void start();

        void error();

        void response(String body);
    }
}
