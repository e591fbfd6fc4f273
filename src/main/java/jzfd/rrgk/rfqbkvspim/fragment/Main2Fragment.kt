/*
 * Runs a metronome screen: the BPM is set either by a seek bar or by dragging a thumb image along
 * a vertical track, a rotate animation swings that track, and a main-thread Handler replays a
 * SoundPool tick once per beat interval. The start button first shows a video ad, and only
 * fragmentAdClose toggles the selected state that the animation, the handler loop and both release
 * handlers check. A volume seek bar mirrors the media stream in both directions, and a broadcast
 * receiver picks up volume changes made elsewhere. onDestroy cancels pending messages, unregisters
 * the receiver and releases the sound pool.
 */
package jzfd.rrgk.rfqbkvspim.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.SeekBar

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialog

import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdFragment

import kotlinx.android.synthetic.main.dialog_rhythm.*
import kotlinx.android.synthetic.main.fragment_main2.*

class Main2Fragment: AdFragment() {

    // Fetched in initVol and read again by the volume receiver, which dereferences it with !!.
    private var audioManager: AudioManager? = null
    private var rhythmDialog: BottomSheetDialog ? = null
    // Stays -1 until initStart loads the tick, and is set back to -1 after onDestroy unloads it.
    private var soundId = -1// 声音池中的声音ID
    // False right after rotateAnimation has played a tick itself, so the handler's first message
    // only flips it to true; later messages play the tick.
    private var isPlay = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_main2
    }

    override fun initKotlinWidget() {
        topBar.setTitle("节拍器")
        ll_main2_rhythm.setOnClickListener {
            showRhythmDialog()
        }
        initBpm()
        initVol()
        initStart()
    }

    private fun showRhythmDialog() {
        // The sheet and its wheels are built only on the first call; later calls show the same
        // instance.
        if (rhythmDialog == null) {
            rhythmDialog = BottomSheetDialog(mContext, R.style.CustomDialog)
            rhythmDialog!!.setContentView(R.layout.dialog_rhythm)
            rhythmDialog!!.setDismissWithAnimation(true)

            val wheel_view1_Data: MutableList<String> = ArrayList()
            // The first wheel offers 1 to 16 and the second offers 1, 2, 4 and 8; both start at
            // "4".
            for (i in 1..16) {
                wheel_view1_Data.add(i.toString())
            }
            rhythmDialog!!.wheel_view1.setData(wheel_view1_Data)
            rhythmDialog!!.wheel_view1.defaultValue = "4"
            rhythmDialog!!.wheel_view2.setData(arrayListOf("1", "2","4","8"))
            rhythmDialog!!.wheel_view2.defaultValue = "4"
            val onWheelChangedListener = object : OnWheelChangedListener {
                override fun onWheelScrolled(view: WheelView, offset: Int) {}
                override fun onWheelSelected(view: WheelView, position: Int) {}

                override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}
                override fun onWheelLoopFinished(view: WheelView) {}
            }
            rhythmDialog!!.wheel_view1.setOnWheelChangedListener(onWheelChangedListener)
            rhythmDialog!!.wheel_view2.setOnWheelChangedListener(onWheelChangedListener)
            rhythmDialog!!.v_close.setOnClickListener {
                rhythmDialog!!.cancel()
            }
        }
        // A second tap while the sheet is open does not call show again.
        if (!rhythmDialog!!.isShowing) {
            rhythmDialog?.show()
        }
    }

    //动态改bpm
    @SuppressLint("ClickableViewAccessibility")
    private fun initBpm() {
        // Displayed BPM is progress + 20, and the interval is 60000 / BPM ms; progress 100 shows
        // 120 and gives 500 ms.
        intervalMillis = 60000L / (seek_bar_main2_bpm.progress + 20)
        // Shared by both listeners below: the thumb's touch listener uses it as the touch-down
        // point, and the seek bar listener uses it as the thumb position it sets.
        var lastY = 0f
        // post waits for layout so the heights read below are non-zero.
        fl_main2_sb.post {
            val max = fl_main2_sb.height - iv_main2_thumb.height
            // Places the thumb where the drag mapping gives progress 120: with max 400 px, lastY =
            // 400 - 120 = 280, and 400 - 280 / 400 * 400 = 120.
            lastY = max.toFloat() - max / 400f * 120
            iv_main2_thumb.y = lastY
            iv_main2_thumb.setOnTouchListener { _, event ->
                val ly = event.y
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // event.y is relative to the thumb, which moves with the finger, so each MOVE
                    // delta is measured against the touch-down point inside the thumb.
                    lastY = event.y
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val my = ly - lastY
                    // Clamped to the track: the top gives progress 400 (420 BPM) and the bottom
                    // gives progress 0 (20 BPM).
                    if (iv_main2_thumb.y + my < 0) {
                        iv_main2_thumb.y = 0f
                        seek_bar_main2_bpm.progress = 400
                    } else if (iv_main2_thumb.y + my > max) {
                        iv_main2_thumb.y = max.toFloat()
                        seek_bar_main2_bpm.progress = 0
                    }else {
                        iv_main2_thumb.y += my
                        // Linear map from thumb position to progress; for example max 400 and y
                        // 100 give 400 - 100 = 300, shown as 320 BPM. isTouch is false here, so
                        // the resulting onProgressChanged does not move the thumb.
                        seek_bar_main2_bpm.progress = 400-(iv_main2_thumb.y / max * 400).toInt()
                    }
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // The tempo changes only on release; progress 400 gives 60000 / 420 = 142 ms
                    // after integer division.
                    intervalMillis = 60000L / (seek_bar_main2_bpm.progress + 20)
                    if (qib_main2_start.isSelected) {
                        rotateAnimation(intervalMillis)
                    }
                }
                true
            }
        }
        seek_bar_main2_bpm.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // True only while the user drags the seek bar itself, so progress set from the thumb
            // leaves the thumb alone.
            var isTouch = false
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_main2_bpm_dial.text = (progress+20).toString()
                tv_main2_bpm.text = (progress+20).toString()
                if (isTouch) {
                    // A height of 800 and progress 100 give 800 - 2 * 120 = 560, which is then
                    // clamped into 0 to height minus thumb height.
                    lastY = fl_main2_sb.height.toFloat() - fl_main2_sb.height / 400f * (progress + 20)
                    if (lastY > fl_main2_sb.height - iv_main2_thumb.height) {
                        lastY = (fl_main2_sb.height - iv_main2_thumb.height).toFloat()
                    }else if (lastY < 0) {
                        lastY = 0f
                    }
                    iv_main2_thumb.y = lastY
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isTouch = false
                // A running animation restarts at the new rate; otherwise the interval is only
                // stored for the next start.
                intervalMillis = 60000L / (seek_bar_main2_bpm.progress + 20)
                if (qib_main2_start.isSelected) {
                    rotateAnimation(intervalMillis)
                }
            }
        })
    }

    private var volumeBroadCastReceiver:VolumeBroadCastReceiver ? = null
    private fun initVol() {
        audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The seek bar range matches the stream's own volume steps, so progress can be passed
        // straight to setStreamVolume.
        seek_bar_main2_vol.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        seek_bar_main2_vol.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC) // 获取手机当前音量值
        tv_main2_vol.text = seek_bar_main2_vol.progress.toString()
        seek_bar_main2_vol.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tv_main2_vol.text = progress.toString()
                // Flag 0 sets the volume without showing the system volume UI. This also runs when
                // the receiver sets progress, which writes the same value back.
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Kept in a field so onDestroy can unregister it from mContext.
        volumeBroadCastReceiver = VolumeBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction(VOLUME_CHANGE_ACTION)
        mContext.registerReceiver(volumeBroadCastReceiver, filter)
    }

    private var soundPool : SoundPool ?= null
    private fun initStart() {
        val builder = SoundPool.Builder()
        //传入最多播放音频数量,
        builder.setMaxStreams(10)
        //AudioAttributes是一个封装音频各种属性的方法
        val attrBuilder = AudioAttributes.Builder()

        //设置音频流的合适的属性
        attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        //加载一个AudioAttributes
        builder.setAudioAttributes(attrBuilder.build())
        soundPool = builder.build()
        // play and unload use the returned ID.
        soundId = soundPool!!.load(mContext, R.raw.tick, 0)

        qib_main2_start.setOnClickListener {
            // Starting and stopping wait for fragmentAdClose, which runs after the ad closes.
            showVideoAd()
        }
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // Each ad close flips the running state. Stopping only clears the animation; the handler
        // loop ends at its next message because it checks isSelected.
        qib_main2_start.isSelected = !qib_main2_start.isSelected
        if (qib_main2_start.isSelected) {
            qib_main2_start.setImageResource(R.mipmap.ic_main2_stop)
            rotateAnimation(intervalMillis)
        } else {
            qib_main2_start.setImageResource(R.mipmap.ic_main2_start)
            fl_main2_sb.clearAnimation()
        }
    }

    @SuppressLint("WrongConstant")
    private fun rotateAnimation(intervalMillis: Long) {
        println("rotateAnimation")
        // Clearing first lets this run again at a new tempo without stacking animations.
        fl_main2_sb.clearAnimation()
        // Swings between -15 and 15 degrees around the bottom centre of the track view.
        val rotateAnimation = RotateAnimation(-15f, 15f,
            Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF,
            1f)
        // With REVERSE and infinite repeats, each swing in either direction lasts one beat, for
        // example 500 ms at 120 BPM.
        rotateAnimation.duration = intervalMillis //设置动画的持续时长
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatCount = ValueAnimator.INFINITE//无限循环
        rotateAnimation.repeatMode = ValueAnimator.REVERSE
        fl_main2_sb.startAnimation(rotateAnimation)
        // The first tick plays at once, in step with the start of the swing.
        soundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
        isPlay = false
        handler.removeMessages(0)
        handler.start()
    }

    // Beat length in ms, set from the BPM in initBpm and read by the handler each time it
    // reschedules.
    private var intervalMillis = 0L
    // Drives the tick loop: start sends message 0, handleMessage plays or skips the tick and posts
    // runnable after intervalMillis, and runnable calls start again, so the chain continues while
    // the button is selected.
    private val handler = object : Handler(Looper.getMainLooper()) {
        private val runnable = Runnable {
            start()
        }
        fun start() {
            sendEmptyMessage(0)
        }
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (qib_main2_start.isSelected) {
                if (isPlay == false) {
                    isPlay = true
                }else {
                    // A hidden or paused fragment stops the metronome instead of ticking; the next
                    // message sees isSelected false and ends the chain.
                    if (!isVisibleToUser()||!isResumed()) {
                        qib_main2_start.isSelected = false
                        qib_main2_start.setImageResource(R.mipmap.ic_main2_start)
                        fl_main2_sb.clearAnimation()
                    } else {
                        soundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
                    }
                }
                // Uses the current intervalMillis, so a new tempo takes effect on the next beat.
                postDelayed(runnable, intervalMillis)
            }
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending message and runnable, so no tick runs after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        if (volumeBroadCastReceiver != null) {
            mContext.unregisterReceiver(volumeBroadCastReceiver)
        }
        if (soundPool != null) {
            // soundPool is set to null after release, so the later soundPool?.play calls do
            // nothing.
            soundPool?.autoPause()
            soundPool?.unload(soundId)// 回收,传入声音id
            soundId = -1//复原设置默认值
            soundPool?.release()
            soundPool = null
        }

        super.onDestroy()
    }

    companion object {
        /**
         * Intent action and extra names matched by VolumeBroadCastReceiver.
         */
        const val VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
    internal inner class VolumeBroadCastReceiver : BroadcastReceiver() { // 监听系统音量变化的广播接收者
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing stream-type extra reads as -1, so only media-stream changes update the
            // seek bar, and its listener then updates the label.
            if (intent?.action == VOLUME_CHANGE_ACTION && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                //监听音频流（当前媒体音频，通过哪个按钮修改，此类型就和哪个改变）
                seek_bar_main2_vol.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        }
    }
}
