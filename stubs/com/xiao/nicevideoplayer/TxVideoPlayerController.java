/**
 * Stand-in for the NiceVideoPlayer library's controller (not served by any registry): shows the
 * title on top and, at the bottom, a play/pause button and a full-screen toggle ("全屏").
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's controller, this stub has no seek bar or played and total time, and its
 * labels change only when the player calls update().
 */
public class TxVideoPlayerController extends FrameLayout {

    private final TextView titleView;
    private final Button playButton;
    private final Button fullScreenButton;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(padding, 0, padding, 0);
        playButton = new Button(context);
        playButton.setText("播放");
        playButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        bottom.addView(playButton);
        LinearLayout.LayoutParams spacer = new LinearLayout.LayoutParams(0, 0, 1f);
        bottom.addView(new TextView(context), spacer);
        fullScreenButton = new Button(context);
        fullScreenButton.setText("全屏");
        fullScreenButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        });
        bottom.addView(fullScreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        update();
    }

    /** Brings the buttons' words in line with the player's state. */
    void update() {
        boolean playing = player != null && player.isPlaying();
        playButton.setText(playing ? "暂停" : "播放");
        fullScreenButton.setText(player != null && player.isFullScreen() ? "退出全屏" : "全屏");
    }
}
