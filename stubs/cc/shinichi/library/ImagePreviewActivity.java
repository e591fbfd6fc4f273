/**
 * Stand-in for the BigImageViewPager library's preview screen (not served by any registry): shows
 * one image full screen with Glide, with an optional close button ("关闭") and an optional
 * download button ("下载") that saves the image into the app's external Pictures folder.
 */
package cc.shinichi.library;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows only the single image in EXTRA_IMAGE_URL, with no paging between images, whereas the
 * library's preview pages through a list of images.
 */
public class ImagePreviewActivity extends Activity {

    /** String: the image URL. */
    public static final String EXTRA_IMAGE_URL = "cc.shinichi.library.IMAGE_URL";
    /** boolean: show the "关闭" button. */
    public static final String EXTRA_SHOW_CLOSE_BUTTON = "cc.shinichi.library.SHOW_CLOSE_BUTTON";
    /** boolean: show the "下载" button. */
    public static final String EXTRA_SHOW_DOWN_BUTTON = "cc.shinichi.library.SHOW_DOWN_BUTTON";

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        int margin = (int) (16 * getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(url).into(imageView);

        if (getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false)) {
            Button close = new Button(this);
            close.setText("关闭");
            close.setOnClickListener(v -> finish());
            root.addView(close, buttonParams(Gravity.TOP | Gravity.START, margin));
        }
        if (getIntent().getBooleanExtra(EXTRA_SHOW_DOWN_BUTTON, false)) {
            Button down = new Button(this);
            down.setText("下载");
            down.setOnClickListener(v -> download());
            root.addView(down, buttonParams(Gravity.BOTTOM | Gravity.END, margin));
        }
        setContentView(root);
    }

    private static FrameLayout.LayoutParams buttonParams(int gravity, int margin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * Copies the image to Pictures in the background: the app's own pictures straight from its
     * assets (Glide's file loader can't read file:///android_asset/), others through Glide's cache.
     */
    private void download() {
        final String source = url;
        final File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        new Thread(() -> {
            boolean saved = false;
            try {
                if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                    copy(open(source), new File(dir, fileName(source)));
                    saved = true;
                }
            } catch (Exception ignored) {
                // Reported by the Toast below.
            }
            final boolean ok = saved;
            runOnUiThread(() -> Toast.makeText(getApplicationContext(),
                    ok ? "已保存" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }

    private static String fileName(String source) {
        String name = source == null ? null : Uri.parse(source).getLastPathSegment();
        if (name == null || !name.matches("[\\w.-]+\\.\\w{2,5}")) {
            name = "image_" + System.currentTimeMillis() + ".jpg";
        }
        return name;
    }

    private InputStream open(String source) throws Exception {
        if (source.startsWith(ASSET_PREFIX)) {
            return getAssets().open(Uri.decode(source.substring(ASSET_PREFIX.length())));
        }
        return new FileInputStream(Glide.with(getApplicationContext()).asFile().load(source).submit().get());
    }

    private static void copy(InputStream from, File to) throws Exception {
        try (InputStream in = from; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
