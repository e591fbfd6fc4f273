/*
 * Runs a metronome screen: a main-looper Handler ticks at an interval derived from the typed
 * tempo, playing an accent sound at start and on each bar's last tick and a plain sound otherwise,
 * while advancing a beat grid and a dial. The start button's selected state is the shared run
 * flag: start() sets it and schedules the first tick, each tick reschedules only while it is still
 * set, and every stop path simply clears it. Starting goes through a video ad, then an optional
 * persisted 3-second countdown, before start() runs. Tempo edits flow through a TextWatcher into
 * LiveData, whose observer recomputes the interval, while time-signature edits are staged in a
 * reusable wheel dialog and applied on confirm.
 */
package jzfd.rrgk.rfqbkvspim.activity

import android.app.Dialog
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.Random
import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdActivity
import jzfd.rrgk.rfqbkvspim.adapter.MetronomeAdapter
import jzfd.rrgk.rfqbkvspim.entity.MetronomeBpmModel
import jzfd.rrgk.rfqbkvspim.util.SharedPreferencesUtils
import jzfd.rrgk.rfqbkvspim.view.CountdownView
import jzfd.rrgk.rfqbkvspim.view.MetronomeView

class MetronomeActivity : AdActivity() {
    private var mSoundPool: SoundPool? = null
    private lateinit var mTimeDialog: Dialog
    /**
     * Dial position in percent, advanced by 100 / timeNumerator per tick and reset to 0 once it
     * reaches 100 or when a tick finds the metronome stopped.
     */
    var dialProgress = 0
    private val spName = "sp_camear"
    private lateinit var mMetronomeAdapter: MetronomeAdapter
    /**
     * Shared tempo and time signature, where progress is the tempo in beats per minute; the tick
     * handler, the tempo text watcher and the time dialog all read or write this one instance.
     */
    private val mModel = MetronomeBpmModel(120, 4, 4)

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        private val mRunnable: Runnable = object : Runnable {
            override fun run() {
                //触发下一拍
                sendEmptyMessage(0)
            }
        }

        //定时开始的方法
        fun start() {
            // Reads mIntervalMillis at posting time, so a tempo change takes effect from the next
            // scheduled tick onward.
            postDelayed(mRunnable, mIntervalMillis.toLong())
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The loop stops itself here: clearing the start button's selected state means the
            // next tick skips rescheduling; only onDestroy cancels it from outside.
            val isStart = findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected
            if (isStart) {

                mMetronomeAdapter.updateCheckPosition(mTime)
                //更新节拍器进度
                dialProgress += 100 / mModel.timeNumerator
                if (dialProgress >= 100) {
                    dialProgress = 0
                }
                findViewById<MetronomeView>(R.id.metronome_view).setProgress(dialProgress)
                // Using >= rather than == means that if the bar is shortened while mTime is
                // already past the new end (say mTime 5 after switching to 3 beats), the next tick
                // still plays the accent and wraps. With 4 beats after start(), the ticks show
                // positions 0, 1, 2 and 3, and the fourth of them plays the accent.
                if (mTime >= mModel.timeNumerator - 1) {
                    mSoundPool?.play(mSoundId1, 1f, 1f, 0, 0, 1f)
                    mTime = 0
                } else {
                    mSoundPool?.play(mSoundId, 1f, 1f, 0, 0, 1f)
                    mTime += 1
                }
                start()
            } else {
                dialProgress = 0
            }
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("节拍器")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.fl_time).setOnClickListener {
            showTimeDialog()
        }
        mMetronomeAdapter = MetronomeAdapter()
        // Change animations are switched off below so per-tick item updates redraw at once instead
        // of cross-fading.
        findViewById<RecyclerView>(R.id.recycler_metronome).layoutManager =
            GridLayoutManager(mContext, 4)
        (findViewById<RecyclerView>(R.id.recycler_metronome).getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations =
            false
        findViewById<RecyclerView>(R.id.recycler_metronome).adapter = mMetronomeAdapter
        mSpUtils = SharedPreferencesUtils(mActivity, spName)
        findViewById<QMUIAlphaImageButton>(R.id.qibrand).setOnClickListener {
            // nextInt(380) yields 0 to 379, so the random tempo is 20 to 399; setting the text
            // fires the TextWatcher, which clamps and publishes it.
            val spm = Random().nextInt(380) + 20
            findViewById<EditText>(R.id.tv_bpm1).setText(spm.toString())
            // Clearing selected stops playback: the next pending tick sees it unset and does not
            // reschedule.
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_start)
        }
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).setOnClickListener {
            if (findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = false
                findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_start)
            } else {
                // Playback is not begun here; adCloseCallBack starts it after the ad.
                showVideoAd()
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.djs).setOnClickListener {
            // Changing the countdown also stops playback, the same way as the random button.
            updateCountDown()
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = false
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_start)
        }
        findViewById<CountdownView>(R.id.count_down).setListener(object : CountdownView.Listener {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_bpm).visibility = (View.VISIBLE)
                // Reached when the countdown launched from adCloseCallBack runs out; tv_bpm was
                // hidden for its duration.
                start()
            }
        })
        findViewById<EditText>(R.id.tv_bpm1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty field falls back to the 20 bpm floor.
                if (s.toString().isNullOrEmpty()) {
                    mModel.progress = 20
                    // postValue hands the model to the observer below on the main thread, so
                    // mIntervalMillis changes after this callback returns.
                    mIntervalMillisChange.postValue(mModel)
                    findViewById<TextView>(R.id.tv_bpm).text = (mModel.progress.toString())
                } else {
                    // Clamps to 20 to 400: "450" becomes 400, "10" becomes 20, and "120" stays
                    // 120.
                    mModel.progress = if (Integer.parseInt(s.toString()) > 400) 400 else if (Integer.parseInt(s.toString()) >= 20) Integer.parseInt(s.toString()) else 20
                    mIntervalMillisChange.postValue(mModel)
                    findViewById<TextView>(R.id.tv_bpm).text = (mModel.progress.toString())
                }
            }
        })
        //加载音频
        mSoundPool = SoundPool.Builder().setMaxStreams(10)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build()
        // tone1 is the plain beat and tone1_1 the accent played by start() and on each bar's last
        // tick; -1 marks a sound as not loaded.
        mSoundId = mSoundPool?.load(mContext, R.raw.tone1, 0) ?: -1
        mSoundId1 = mSoundPool?.load(mContext, R.raw.tone1_1, 0) ?: -1
        // Converts beats per minute to milliseconds per beat: 120 gives 500, 400 gives 150 and 20
        // gives 3000. As a lifecycle-bound observer it only receives values while the activity is
        // at least started.
        mIntervalMillisChange.observe(this) { metronomeBpmModel ->
            mIntervalMillis = (60f / metronomeBpmModel.progress * 1000f).toLong()
        }
        // Restores the countdown choice; updateCountDown stores only 0 or 3, and the view is set
        // here only for 3.
        mCountDown = mSpUtils.getValue(countDownKey, mCountDown)
        if (mCountDown == 3) {
            findViewById<CountdownView>(R.id.count_down).setSecond(mCountDown.toString())
        }
    }

    private val mIntervalMillisChange = MutableLiveData<MetronomeBpmModel>()
    private val countDownKey = "camera_count_down"
    private var mCountDown = 0

    /**
     * Toggles the pre-start countdown between off (0) and 3 seconds and persists the choice under
     * countDownKey.
     */
    private fun updateCountDown() {
        if (mCountDown == 0) {
            mCountDown = 3
            findViewById<CountdownView>(R.id.count_down).setSecond("3")
            mSpUtils.putValue(countDownKey, mCountDown)
        } else {
            mCountDown = 0
            findViewById<CountdownView>(R.id.count_down).setSecond("")
            mSpUtils.putValue(countDownKey, mCountDown)
        }
    }

    private var mSoundId = -1
    private var mSoundId1 = -1
    /**
     * Both start at 4 to match the wheel defaults, so confirming without scrolling keeps 4/4.
     */
    private var pickedNumerator = 4
    private var pickedDenominator = 4
    private lateinit var mSpUtils: SharedPreferencesUtils

    private fun showTimeDialog() {
        // The dialog is built once and reused, so pickedNumerator and pickedDenominator keep the
        // last wheel selection between openings.
        if (!this::mTimeDialog.isInitialized) {
            mTimeDialog = Dialog(mContext, R.style.CustomDialog)
            this.mTimeDialog.setContentView(R.layout.dialog_metronome)
            val list = mutableListOf<String>()
            for (i in 1..16) {
                list.add(i.toString())
            }
            // Wheel 1 offers 1 to 16 beats per bar, and wheel 2 offers the note values 1, 2, 4 and
            // 8.
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1).setData(list)
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1).setDefaultValue("4")
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2)
                .setData(arrayListOf("1", "2", "4", "8"))
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2).setDefaultValue("4")
            val wheelChangedListener: OnWheelChangedListener = object : OnWheelChangedListener {
                override fun onWheelScrolled(view: WheelView?, offset: Int) {

                }

                override fun onWheelLoopFinished(view: WheelView?) {

                }

                override fun onWheelSelected(view: WheelView?, position: Int) {
                    // Wheel picks are only staged in pickedNumerator and pickedDenominator. They reach
                    // mModel only when qib2 confirms, and qib1 discards them.
                    pickedNumerator = Integer.parseInt(mTimeDialog.findViewById<WheelView>(R.id.wheel_view1).getCurrentItem<String>())
                    pickedDenominator = Integer.parseInt(mTimeDialog.findViewById<WheelView>(R.id.wheel_view2).getCurrentItem<String>())
                }

                override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {

                }
            }
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view1)
                .setOnWheelChangedListener(wheelChangedListener)
            mTimeDialog.findViewById<WheelView>(R.id.wheel_view2)
                .setOnWheelChangedListener(wheelChangedListener)
            mTimeDialog.findViewById<QMUIAlphaImageButton>(R.id.qib1).setOnClickListener {
                mTimeDialog.dismiss()
            }
            mTimeDialog.findViewById<QMUIAlphaImageButton>(R.id.qib2).setOnClickListener {
                // Within this class the denominator only feeds the tv_time label; tick timing
                // depends on the tempo alone, while the numerator also sets the dial step, the
                // accent beat and the grid size.
                mModel.timeNumerator = pickedNumerator
                mModel.timeDenominator = pickedDenominator
                mMetronomeAdapter.updateSize(mModel.timeNumerator)
                findViewById<TextView>(R.id.tv_time).text =
                    (mModel.timeNumerator.toString() + "/" + mModel.timeDenominator)
                mTimeDialog.dismiss()
            }
        }
        // Guards against a second show() while the dialog is already open.
        if (!mTimeDialog.isShowing) {
            mTimeDialog.show()
        }
    }


    override fun getContentViewId(): Int {
        return R.layout.fragment_metronome
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Runs the start on the UI thread through the start button's message queue.
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).post {
            // With a countdown set, tv_bpm is hidden and CountdownView counts down; its onFinish
            // listener in init() then calls start().
            if (mCountDown > 0) {
                findViewById<TextView>(R.id.tv_bpm).setVisibility(View.GONE)
                findViewById<CountdownView>(R.id.count_down).downSecond(mCountDown)
            } else {
                start()
                findViewById<TextView>(R.id.tv_bpm).setVisibility(View.VISIBLE)
            }
        }
    }

    private fun start() {
        // Setting selected first is what lets the handler keep rescheduling, so the check on the
        // next line passes on every call.
        findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected = true
        if (findViewById<QMUIAlphaImageButton>(R.id.qib_start).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_start).setImageResource(R.mipmap.ic_metronome_pause)
            mTime = 0
            mMetronomeAdapter.updateCheckPosition(mTime)
            // The accent sounds at once for the first beat, and the first handler tick follows
            // mIntervalMillis later.
            mSoundPool?.play(mSoundId1, 1f, 1f, 0, 0, 1f)
            // Drops queued tick messages with what 0 before scheduling the first delayed tick.
            mHandler.removeMessages(0)
            mHandler.start()
        }
    }

    /**
     * Beat index within the bar, 0 to timeNumerator - 1 during play; start() resets it to 0 before
     * any tick can read it, so the initial 1 is never used.
     */
    private var mTime = 1
    /**
     * 500 ms equals 120 bpm by the observer's formula.
     */
    private var mIntervalMillis = 500L
    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable and message, so no tick reaches the
        // destroyed views.
        mHandler.removeCallbacksAndMessages(null)
        if (mSoundPool != null) {
            // autoPause stops any streams still playing before the pool is released; setting the
            // pool to null and the id to -1 turns later play calls into no-ops.
            mSoundPool?.autoPause()
            // 释放资源
            mSoundPool?.unload(mSoundId)
            mSoundPool?.release()
            mSoundPool = null
            //重置声音id
            mSoundId = -1
        }
    }
}
