package jzfd.rrgk.rfqbkvspim.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.App;
import jzfd.rrgk.rfqbkvspim.entity.DataModel;

/**
 * Reads the sheet-music database that ships in assets/db. The asset is copied to the app's
 * database folder on first use and then opened read-only.
 */
public class SQLdm {

    private static final String DB_NAME = "yuepu.db";
    private static final String ASSET_PATH = "db/" + DB_NAME;

    /**
     * Returns every row of the tags table ordered by id, or an empty list if the database cannot
     * be opened.
     */
    public static List<DataModel> queryTags() {
        List<DataModel> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openDatabase(App.getContext());
            cursor = db.rawQuery("SELECT title, img, content, movie_type FROM tags ORDER BY id", null);
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.title = cursor.getString(0);
                model.img = cursor.getString(1);
                model.content = cursor.getString(2);
                model.movieType = cursor.getString(3);
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    private static SQLiteDatabase openDatabase(Context context) throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (!dbFile.exists()) {
            copyFromAssets(context, dbFile);
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static void copyFromAssets(Context context, File dbFile) throws IOException {
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Written to a temporary file first so a failed copy never leaves a half database behind.
        File tmp = new File(dbFile.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(ASSET_PATH);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        if (!tmp.renameTo(dbFile)) {
            tmp.delete();
            throw new IOException("Cannot create " + dbFile);
        }
    }
}
