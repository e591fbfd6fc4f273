package jzfd.rrgk.rfqbkvspim.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.entity.TiktokBean;

public class DataUtil {

    /**
     * Parses the JSON array at the given assets path. Returns an empty list when the file is
     * missing or malformed, never null.
     */
    public static List<TiktokBean> getTiktokDataFromAssets(Context context, String path) {
        List<TiktokBean> list = null;
        try (Reader reader = new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8)) {
            list = new Gson().fromJson(reader, new TypeToken<List<TiktokBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<>();
    }
}
