/*
 * Stand-in for RxHttp, which no registry serves: a form POST on OkHttp whose JSON answer Gson
 * turns into the asked class, as an Observable that runs on the io scheduler. A relative path
 * resolves against the base URL, the system property "rxhttp.baseUrl" when set, else the domain
 * the app names.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {

    public static final String BASE_URL_PROPERTY = "rxhttp.baseUrl";
    private static final String DEFAULT_BASE_URL = "http://advert.example/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String path) {
        this.path = path;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    /** A null value is left out of the form. */
    public RxHttp add(String key, Object value) {
        if (value != null) {
            form.add(key, String.valueOf(value));
        }
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)).resolve(path);
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code() + " " + url);
                }
                return new Gson().fromJson(response.body().charStream(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
