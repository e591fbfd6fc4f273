/**
 * Stand-in for the BigImageViewPager library's ImagePreview (not served by any registry): a
 * builder that opens ImagePreviewActivity for one image URL, passing the URL and the button flags
 * as Intent extras (ImagePreviewActivity.EXTRA_*).
 */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean showCloseButton;
    private boolean showDownButton;

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    /** Opens the preview, then clears this builder for the next use. */
    public void start() {
        if (context == null) {
            throw new IllegalStateException("ImagePreview: call setContext first");
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGE_URL, image);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE_BUTTON, showCloseButton);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN_BUTTON, showDownButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Context from = context;
        context = null;
        image = null;
        showCloseButton = false;
        showDownButton = false;
        from.startActivity(intent);
    }
}
