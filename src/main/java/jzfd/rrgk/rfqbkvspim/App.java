package jzfd.rrgk.rfqbkvspim;

import android.app.Application;
import android.content.Context;

public class App extends Application {

    private static App context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * The application context, for code that has no screen at hand.
     */
    public static Context getContext() {
        return context;
    }
}
