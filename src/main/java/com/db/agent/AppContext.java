package com.db.agent;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the process-wide instance in onCreate, so getApp() returns null before this Application's
 * onCreate has run.
 */
public class AppContext extends Application {
    private static AppContext app;

    public static AppContext getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Lets file:// uris (camera output, crop target, downloaded apk) reach other apps.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // System property agent.server (a base url) sends every request to that server.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The system property is read on every request, so changing it takes
                        // effect on the next call without rebuilding the client.
                        String server = System.getProperty("agent.server");
                        // HttpUrl.parse returns null for a value that is not an http or https url,
                        // and the request then goes out unchanged.
                        HttpUrl base = server == null ? null : HttpUrl.parse(server);
                        if (base != null) {
                            HttpUrl url = request.url().newBuilder().scheme(base.scheme())
                                    .host(base.host()).port(base.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // OkHttpUtils requests made from here on use this client, with its timeouts and the server
        // swap above.
        OkHttpUtils.initClient(client);
        JPushInterface.init(this);
        ImagePicker.getInstance().setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
                Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
