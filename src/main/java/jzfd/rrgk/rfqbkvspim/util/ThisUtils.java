/*
 * Static helpers that build a list of consecutive integers starting at 40, read a bundled asset as
 * one joined string or as a list of lines, and write a string to the app's private file storage.
 * Each I/O helper catches every exception and only prints it, so callers receive whatever was read
 * before the failure and get no error signal.
 */
package jzfd.rrgk.rfqbkvspim.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jzfd.rrgk.rfqbkvspim.App;

public class ThisUtils {

    /**
     * Returns size consecutive values from 40, so size 3 gives [40, 41, 42]; zero or a negative
     * size gives an empty list.
     */
    public static List<Integer> getMetronomeData(int size) {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            data.add(i + 40);
        }
        return data;
    }


    /**
     * Lines are joined with no separator because readLine drops line endings, and bytes are
     * decoded with the platform default charset; on failure the text read so far is returned,
     * possibly empty.
     */
    public static String getStringFromAssets(String fileName) {
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader isr = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * One element per line without its line ending; on failure the lines read up to that point are
     * returned.
     */
    public static ArrayList<String> getStringListFromAssets(String fileName) {
        ArrayList<String> list = new ArrayList<>();
        try (InputStreamReader isr = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name, and the string is encoded with the
     * default charset.
     */
    public static void writeFileData(Context context, String fileName, String message) {
        try {
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
