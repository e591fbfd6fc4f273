/**
 * Stand-in for the NiceVideoPlayer library (not served by any registry): a FrameLayout that plays
 * its URL in Android's VideoView under a TxVideoPlayerController, and can fill the activity's
 * content view (full screen) and come back.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    /** Android's own MediaPlayer (through VideoView), the only player type here. */
    public static final int TYPE_NATIVE = 222;

    /** Holds the VideoView and the controller; moved to the content view in full screen. */
    private final FrameLayout container;
    private int playerType = TYPE_NATIVE;
    private String url;
    private Map<String, String> headers;
    private VideoView videoView;
    private TxVideoPlayerController controller;
    private boolean fullScreen;
    /** Playing, or asked to play and still preparing. */
    private boolean playing;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(0xFF000000);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** Remembers the source and its request headers (may be null) for start(). */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setNiceVideoPlayer(this);
            container.addView(controller,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Becomes the manager's current player and plays the URL set up (nothing if there is none). */
    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (url == null || url.isEmpty()) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            container.addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnCompletionListener(mp -> stopped());
            videoView.setOnErrorListener((mp, what, extra) -> {
                stopped();
                return false;
            });
            videoView.setVideoURI(Uri.parse(url), headers);
        }
        videoView.start();
        playing = true;
        notifyController();
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
        stopped();
    }

    public boolean isPlaying() {
        return videoView != null && playing;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Moves the video into the activity's content view, filling it, without the status bar. */
    public void enterFullScreen() {
        Activity activity = findActivity();
        if (fullScreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        moveContainer(this, content);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;
        notifyController();
    }

    /** Puts the video back in this view; false when it was not full screen. */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        moveContainer((ViewGroup) container.getParent(), this);
        Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreen = false;
        notifyController();
        return true;
    }

    /** Stops playback and drops the VideoView; start() would open the URL again. */
    public void release() {
        exitFullScreen();
        if (videoView != null) {
            videoView.stopPlayback();
            container.removeView(videoView);
            videoView = null;
        }
        playing = false;
        NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
        if (manager.getCurrentNiceVideoPlayer() == this) {
            manager.setCurrentNiceVideoPlayer(null);
        }
        notifyController();
    }

    private void moveContainer(ViewGroup from, ViewGroup to) {
        // Moving a VideoView destroys its surface, which resets playback: resume where it was.
        final int position = videoView != null ? videoView.getCurrentPosition() : 0;
        final boolean wasPlaying = isPlaying();
        if (from != null) {
            from.removeView(container);
        }
        to.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (videoView != null) {
            final VideoView view = videoView;
            container.post(() -> {
                if (view != videoView) {
                    return;
                }
                view.seekTo(position);
                if (wasPlaying) {
                    view.start();
                }
            });
        }
    }

    private void stopped() {
        playing = false;
        notifyController();
    }

    private void notifyController() {
        if (controller != null) {
            controller.update();
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
