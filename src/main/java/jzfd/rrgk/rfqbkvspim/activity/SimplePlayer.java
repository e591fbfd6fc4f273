/*
 * Full-page video player: playVideo packs a title and a source string into an Intent, and init()
 * reads them back to title the top bar, set up a native NiceVideoPlayer with a
 * TxVideoPlayerController, start playback and show two banner ads. Back first leaves full screen
 * before closing, and onDestroy releases the player held by NiceVideoPlayerManager.
 */
package jzfd.rrgk.rfqbkvspim.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import jzfd.rrgk.rfqbkvspim.R;
import jzfd.rrgk.rfqbkvspim.ad.AdActivity;

public class SimplePlayer extends AdActivity {
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_play;
    }

    /**
     * The extras are keyed "title" and "rawId"; initVideoPlayer reads the same keys, so both
     * places must change together.
     */
    public static void playVideo(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }


    private void initVideoPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        // The rawId extra is passed on as the source with no headers; if the extra was not set,
        // null is passed.
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
        showSecondPageAd_TwoBanner(bannerView, bannerView2);
    }

    @Override
    protected void onDestroy() {
        // Releasing the player before super.onDestroy stops playback when the screen goes away.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // In full screen, back only shrinks the player and the screen stays open; a second back
        // then reaches the normal handling.
        if (videoPlayer!=null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
            super.doOnBackPressed();
    }
}
