/*
 * Guitar tuner screen: six string buttons each pair a view, a raw sound resource and a target
 * frequency. Tapping a string stores it as current and shows a video ad, and only when the ad
 * closes does the note play and the gauge jump to that frequency. A sticky RecordEvent, posted on
 * every resume and after the record permission is granted, makes doRecordEvent replace the
 * RecordPlayThread, whose frequency reports move the gauge and are compared with all six targets.
 * With the auto switch on, matching strings are marked; with it off, matching the current string
 * plays a confirmation sound, and one shared MediaPlayer is released before each new sound.
 */
package jzfd.rrgk.rfqbkvspim.activity

import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.widget.TextView

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.quexin.pickmedialib.permissions.MyPermissionsUtils

import java.math.BigDecimal

import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdActivity
import jzfd.rrgk.rfqbkvspim.entity.RecordEvent
import jzfd.rrgk.rfqbkvspim.entity.SyllableModel
import jzfd.rrgk.rfqbkvspim.util.RecordPlayThread

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_main1.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 吉他调音器
class Main1Activity : AdActivity() {

    /**
     * Set by a string tap and cleared when the auto switch is turned on; adCloseCallBack and the
     * detection callback both read it.
     */
    private var currentModel: SyllableModel? = null                                 // 当前选择的音调
    private var mediaPlayer: MediaPlayer? = null                                    // 音频播放器
    /**
     * Filled once in init and never changed afterwards; every highlight reset and frequency match
     * walks this list.
     */
    private val syllableModels = arrayListOf<SyllableModel>()                       // 音调数据
    /**
     * Only one thread is tracked, so doRecordEvent interrupts the old one before storing its
     * replacement.
     */
    private var recordPlayThread: RecordPlayThread? = null                          // 当前录音线程


    override fun init() {
        registerEventBus()                                                          // doRecordEvent 接收录音事件
        // 设置标题栏
        topBar.setTitle("吉他调音器")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // 开关事件监听
        switch_main1.setOnCheckedChangeListener { _, isChecked ->                   // 检查是否有录音权限,没有的话就申请
            if (XXPermissions.isGranted(mActivity, Permission.RECORD_AUDIO)) {      // 已经有录音权限:
                // Passing null means no view is excluded by the filter, so all six buttons return
                // to level 0 and white text.
                defaultSyllable(null)                                               // 将音调全部恢复默认状态
                if (isChecked) {                                                    // 若开关开启：
                    // With this cleared, an ad closing later plays nothing, and the gauge starts
                    // from zero for automatic detection.
                    currentModel = null                                             // 将当前音调选择置空,不播放音符
                    instrument_char.insertValues(0.0)                               // 仪表设为0
                    tv_main1_auto.setTextColor(Color.parseColor("#FF2E2E"))         // 文字颜色改为红色
                } else {                                                            // 若开关关闭：
                    tv_main1_auto.setTextColor(Color.WHITE)
                }
            } else {                                                                // 申请录音权限：
                MyPermissionsUtils.requestPermissions(mActivity, "吉他调音器",
                        MyPermissionsUtils.HavePermissionListener {
                            println("Have Permission.RECORD_AUDIO")
                            // Being sticky, the event stays on the default bus, so doRecordEvent
                            // gets it even if it subscribes after the post.
                            EventBus.getDefault().postSticky(RecordEvent())         // 有录音权限就发送开始录音粘性事件
                        },
                        Permission.RECORD_AUDIO)
            }
        }

        // 添加音调数据,并设置点击事件
        syllableModels.add(SyllableModel(qtv_main1_1e, R.raw.g1e5, 329.6))             // 1e5/2b5/3g5/4d5/5a5/6e5
        syllableModels.add(SyllableModel(qtv_main1_2b, R.raw.g2b5, 246.9))             //      329.6/246.9/196.0/146.8/110.0/82.4
        syllableModels.add(SyllableModel(qtv_main1_3g, R.raw.g3g5, 196.0))
        syllableModels.add(SyllableModel(qtv_main1_4d, R.raw.g4d5, 146.8))
        syllableModels.add(SyllableModel(qtv_main1_5a, R.raw.g5a5, 110.0))             //      文字 0:白色 1:红色  2:白色
        syllableModels.add(SyllableModel(qtv_main1_6e, R.raw.g6e5, 82.4))
        // The click only records the choice; playback waits for adCloseCallBack.
        syllableModels.forEach { model ->
            model.view.setOnClickListener {
                currentModel = model
                showVideoAd()
            }
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        currentModel?.run {
            // playSyllable highlights this string first, then defaultSyllable resets the other
            // five while skipping this view.
            playSyllable(this)
            defaultSyllable(this.view)
        }
    }

    // 设置音调为默认状态
    private fun defaultSyllable(view: TextView?) {
        syllableModels.filter { it.view != view }.forEach { mode ->
            mode.view.background.level = 0
            mode.view.setTextColor(Color.WHITE)
        }
    }

    // 播放选定的音符
    private fun playSyllable(model: SyllableModel) {
        // Turning the switch off fires its listener, which resets every button to default, so the
        // highlight below must come after this line or it would be wiped.
        if (switch_main1.isChecked) switch_main1.isChecked = false

        model.view.background.level = 1
        model.view.setTextColor(Color.parseColor("#FF2E2E"))
        instrument_char.insertValues(model.hz)
        // Releases any earlier note or confirmation sound so only one player exists at a time.
        destroyMediaPlayer()
        // MediaPlayer.create returns null when creation fails, and the safe calls below then do
        // nothing.
        mediaPlayer = MediaPlayer.create(mActivity, model.res)
        mediaPlayer?.isLooping = false
        mediaPlayer?.start()
    }

    // 销毁音频播放器
    private fun destroyMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer?.stop()
                }
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 响应开始录音的粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun doRecordEvent(event: RecordEvent) {
        println("doRecordEvent$event")
        recordPlayThread?.interrupt()                                               // 结束上一个录音线程
        // The smallest buffer for 44100 Hz mono 16-bit PCM is handed to the thread together with
        // the sample rate.
        val mMinBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // 882 * 300 = 264,600 bytes, which is 132,300 16-bit samples or 3 seconds of mono audio at
        // 44100 Hz.
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 882 * 300)
        val recordPlayThread = RecordPlayThread(audioRecord, 44100, mMinBufferSize)
        this.recordPlayThread = recordPlayThread
        recordPlayThread.setDataCallBack(object : RecordPlayThread.DataCallBack {
            override fun data(hz: Double) {
                instrument_char.updateView(hz)
                syllableModels.forEach { model ->
                    if (checkFrequency(hz, model.hz)) {
                        if (switch_main1.isChecked) {
                            // Level 2 marks a matched string in auto mode and is not cleared here;
                            // it stays until defaultSyllable or playSyllable changes it.
                            model.view.background.level = 2
                            model.view.setTextColor(Color.WHITE)
                        } else {
                            // In manual mode only the tapped string counts, and each matching
                            // report restarts the confirmation sound from the beginning.
                            if (currentModel == model) {
                                destroyMediaPlayer()
                                mediaPlayer = MediaPlayer.create(mActivity, R.raw.correct)
                                mediaPlayer?.isLooping = false
                                mediaPlayer?.start()
                            }
                        }
                    }
                }
            }
        })
        recordPlayThread.start()
    }

    // 判断两个频率是否相近
    private fun checkFrequency(v1: Double, v2: Double): Boolean {
        // Both values are rounded half up to one decimal before subtracting, e.g. 110.24 becomes
        // 110.2, a difference of 0.2 from 110.0, so it matches, while 110.36 becomes 110.4, a
        // difference of 0.4, so it does not.
        return abs(BigDecimal(v1).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble() - BigDecimal(v2).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()) < 0.3
    }

    override fun onDestroy() {
        // Stops the recording thread and releases the player before the activity is torn down.
        recordPlayThread?.interrupt()
        destroyMediaPlayer()
        super.onDestroy()
    }

    override fun onPause() {
        recordPlayThread?.interrupt()                                               // 离开页面时停止录音
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so recording starts again through doRecordEvent, which first ends
        // the previous RecordPlayThread.
        EventBus.getDefault().postSticky(RecordEvent())
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main1
    }
}
