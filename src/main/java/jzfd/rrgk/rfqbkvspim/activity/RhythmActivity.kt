/*
 * Runs a metronome screen: a tempo held in a LiveData sets both the tick interval and the swing
 * time of a rotating arm, and a main-thread Handler plays a click sound once per interval. The
 * start button's selected state is the shared on/off flag. Clicking it when off goes through
 * adCloseCallBack to start(), and then to rotateAnimation, which resets the beat count, restarts
 * the arm, plays an accent and schedules the first tick. Each tick plays an accent once mTime
 * reaches the numerator chosen in the time dialog, otherwise a normal click, and reschedules
 * itself while the button stays selected; onDestroy cancels pending ticks and releases the
 * SoundPool.
 */
package jzfd.rrgk.rfqbkvspim.activity

import android.app.Dialog
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.util.ArrayList
import java.util.Random

import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdActivity
import jzfd.rrgk.rfqbkvspim.entity.MetronomeBpmModel
import jzfd.rrgk.rfqbkvspim.entity.RhythmBpmModel

class RhythmActivity : AdActivity() {

    /**
     * Holds the tempo as a progress value from 0 to 380, where the shown BPM is progress + 20, so
     * 100 means 120 BPM; needChange true makes the observer recompute the interval.
     */
    private val mProgressChange = MutableLiveData<RhythmBpmModel>()
    /**
     * Only timeNumerator is read by the tick loop; with 4, an accent sounds every fourth beat. The
     * dialog's confirm button overwrites numerator and denominator.
     */
    private val mModel = MetronomeBpmModel(120, 4, 4)

    /**
     * Built on the first showTimeDialog call and then reused, so the wheels keep their last
     * positions between openings.
     */
    private lateinit var mTimeDialog: Dialog

    /**
     * 音频池
     */
    private var mSoundPool: SoundPool? = null

    /**
     * 普通拍音效id
     */
    private var soundId = -1

    /**
     * 重拍音效id
     */
    private var soundId1 = -1

    /**
     * 播放间隔，毫秒
     */
    private var mIntervalMillis: Long = 0

    /**
     * 当前计数
     */
    private var mTime = 1

    override fun getContentViewId(): Int {
        return R.layout.fragment_rhythm
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and can read the start
     * button directly.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {

        // Turns each delayed post into message what 0, the same code that rotateAnimation clears
        // with removeMessages(0).
        private val mRunnable = Runnable { sendEmptyMessage(0) }

        fun start() {
            postDelayed(mRunnable, mIntervalMillis)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val qib_start = findViewById<QMUIAlphaImageButton>(R.id.qib_start)
            // Once the button is deselected, nothing is rescheduled and the loop ends; a tick
            // already queued still arrives once but plays nothing.
            if (qib_start.isSelected) {
                //延迟x毫秒后重新播放音频
                if (mTime >= mModel.timeNumerator) {
                    mSoundPool?.play(soundId1, 1f, 1f, 0, 0, 1f)
                    mTime = 0
                } else {
                    mSoundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
                }
                mTime++
                start()
            }

        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("节奏器")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })

        //音频播放
        mSoundPool = SoundPool.Builder()
            .setMaxStreams(10)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                    AudioAttributes.CONTENT_TYPE_MUSIC
                ).build()
            ).build()
        // 加载声音文件
        soundId = if (mSoundPool != null) mSoundPool!!.load(
            mContext,
            R.raw.tone1,
            0
        ) else -1
        // The returned id is what play() later uses; this sample is the accent used on the first
        // beat of each bar.
        soundId1 = if (mSoundPool != null) mSoundPool!!.load(
            mContext,
            R.raw.tone1_1,
            0
        ) else -1

        findViewById<QMUIAlphaImageButton>(R.id.qib_start).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Selected means running; clearing it ends the handler loop at its next tick, and
                // clearAnimation stops the arm.
                if (findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected) {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = false
                    findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_start)
                    findViewById<ImageView>(R.id.fl_rhythm).clearAnimation()
                } else {
                    adCloseCallBack()
                }
            }
        })


        // Default progress 100 gives 120 BPM and a 500 ms interval; postValue delivers later on
        // the main thread, after initView below has registered the observer.
        mProgressChange.postValue(RhythmBpmModel(100, true))
        initView()
    }

    private fun initView() {
        var lasty = 0f
        var barHeight = 0

        mProgressChange.observe(this, object : Observer<RhythmBpmModel> {
            override fun onChanged(model: RhythmBpmModel) {
                findViewById<TextView>(R.id.tv_bpm).text = (20 + model.progress).toString()
                // These bounds keep the plus and minus buttons from leaving the 20 to 400 BPM
                // range.
                findViewById<QMUIAlphaImageButton>(R.id.qib_add).isEnabled = model.progress < 380
                findViewById<QMUIAlphaImageButton>(R.id.qib_reduce).isEnabled = model.progress > 0

                if (model.needChange) {
                    //计算该model处于的百分位
                    lasty = barHeight - barHeight / 380f * model.progress
                    if (lasty > barHeight) lasty = barHeight.toFloat()
                    else if (lasty < 0) lasty = 0F
                    // Example: progress 100 gives 60 / 120 * 1000 = 500 ms, progress 380 gives 150
                    // ms, and progress 0 gives 3000 ms; toLong truncates any fraction.
                    mIntervalMillis = ((60f / (model.progress + 20f) * 1000).toLong())

                    // While running, restart so the arm and the ticks pick up the new interval;
                    // this also resets the beat count, so the bar starts over with an accent.
                    if (findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected) {
                        //设置动画时长
                        rotateAnimation()
                    }
                }

            }

        })

        findViewById<ImageView>(R.id.fl_rhythm).post(Runnable {
        })

        findViewById<QMUIAlphaImageButton>(R.id.qib_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The !! depends on the value posted in init having been delivered already.
                val i: Int = mProgressChange.getValue()!!.progress + 1
                mProgressChange.postValue(RhythmBpmModel(i, true))
            }
        })
        findViewById<QMUIAlphaImageButton>(R.id.qib_reduce).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val i: Int = mProgressChange.getValue()!!.progress - 1
                mProgressChange.postValue(RhythmBpmModel(i, true))
            }
        })
        findViewById<QMUIAlphaTextView>(R.id.jp).setOnClickListener {
            showTimeDialog()
        }

        findViewById<QMUIAlphaImageButton>(R.id.qibrand).setOnClickListener {
            // nextInt(380) yields 0..379, that is 20 to 399 BPM; the label is set at once because
            // the observer's update arrives only after postValue dispatches.
            val i: Int = Random().nextInt(380)
            mProgressChange.postValue(RhythmBpmModel(i, true))
            findViewById<TextView>(R.id.tv_bpm).text = (20 + i).toString()

        }
    }

    /**
     * Both the ad callback and the start click arrive here; posting to the button defers start()
     * to a later pass of the UI loop.
     */
    override fun adCloseCallBack() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).post(object : Runnable {
            override fun run() {
                start()
            }

        })

    }

    private fun start() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = true
        // Always true right after the assignment above, so the pause icon and animation always
        // follow.
        if (findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_pause)
            //设置动画时长
            rotateAnimation()
        }
    }

    private fun showTimeDialog() {
        if (!this::mTimeDialog.isInitialized) {
            mTimeDialog = Dialog(mContext, R.style.CustomDialog)
            mTimeDialog.setContentView(R.layout.dialog_metronome)
            //自定义view
            val integerData: MutableList<Any> = ArrayList()
            // Numerator choices 1 to 16 are stored as strings because the confirm button parses
            // the selection with toInt.
            for (i in 1..16) {
                integerData.add(i.toString())
            }

            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1).data = integerData

            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1).defaultValue = "4"
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2)
                .setData(arrayListOf("1", "2", "4", "8"))
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2).defaultValue = "4"
            // All callbacks are empty; the wheel values are read only when the confirm button is
            // pressed.
            val listener: OnWheelChangedListener = object : OnWheelChangedListener {
                override fun onWheelScrolled(view: WheelView?, offset: Int) {
                }

                override fun onWheelSelected(view: WheelView?, position: Int) {
                }

                override fun onWheelScrollStateChanged(view: WheelView, state: Int) {
                }

                override fun onWheelLoopFinished(view: WheelView?) {
                }

            }

            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1)
                .setOnWheelChangedListener(listener)
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2)
                .setOnWheelChangedListener(listener)

            mTimeDialog.findViewById<QMUIAlphaImageButton>(R.id.qib1).setOnClickListener {
                mTimeDialog.dismiss()
            }

            mTimeDialog.findViewById<QMUIAlphaImageButton>(R.id.qib2).setOnClickListener {
                // Only the numerator changes accent spacing in the tick loop; the denominator
                // appears only in the label, such as "3/4".
                mModel.timeNumerator = mTimeDialog.findViewById<WheelView>(R.id.wheel_view1)
                    .getCurrentItem<String>().toInt();
                mModel.timeDenominator = mTimeDialog.findViewById<WheelView>(R.id.wheel_view2)
                    .getCurrentItem<String>().toInt();
                findViewById<QMUIAlphaTextView>(R.id.jp).text =
                    mModel.timeNumerator.toString() + "/" + mModel.timeDenominator
                mTimeDialog.dismiss()
            }

        }
        if (!mTimeDialog.isShowing) mTimeDialog.show()
    }

    /**
     * 旋转动画
     */
    private fun rotateAnimation() {
        // Starts at 1 because the accent played below counts as the bar's first beat.
        mTime = 1
        findViewById<ImageView>(R.id.fl_rhythm).clearAnimation()
        // The arm swings ±15° about the middle of its bottom edge.
        val rotateAnimation =
            RotateAnimation(
                -15f,
                15f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                1.0f
            )
        // One beat per swing: REVERSE with INFINITE repeat swings from -15° to 15° and back, each
        // leg lasting mIntervalMillis; fillAfter keeps the last angle.
        rotateAnimation.duration = mIntervalMillis
        rotateAnimation.fillAfter = true
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.REVERSE
        findViewById<ImageView>(R.id.fl_rhythm).startAnimation(rotateAnimation)
        mSoundPool?.play(soundId1, 1f, 1f, 0, 0, 1f)
        // Drops any queued what-0 tick message so the next tick is timed from this restart.
        mHandler.removeMessages(0)
        mHandler.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so no tick runs against the
        // released pool.
        mHandler.removeCallbacksAndMessages(null)
        // bgm暂停播放
        if (mSoundPool != null) {
            mSoundPool?.autoPause()
            //卸载后音频就不可用了
            mSoundPool?.unload(soundId)
            mSoundPool?.release()
            // Once null, the ?.play calls in the tick loop do nothing.
            mSoundPool = null
            soundId = -1
        }

    }
}
