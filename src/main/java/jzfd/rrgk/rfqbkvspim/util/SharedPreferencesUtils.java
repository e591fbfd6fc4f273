package jzfd.rrgk.rfqbkvspim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper around one named SharedPreferences file. Only int values are supported.
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of the default's type, or defValue when the key is missing.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defValue) {
        if (defValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
        }
        throw new IllegalArgumentException("Unsupported type: " + defValue);
    }

    public void putValue(String key, Object value) {
        if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).apply();
            return;
        }
        throw new IllegalArgumentException("Unsupported type: " + value);
    }
}
