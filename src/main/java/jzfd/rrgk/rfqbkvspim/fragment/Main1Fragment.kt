/*
 * Tuner page built on six tone buttons, each stored in syllableModels with a view, a sample
 * resource and a target hz value. Tapping a button stores it in currentModel and shows a video ad;
 * when the ad closes, fragmentAdClose highlights it, sets InstrumentChar to its value and plays
 * the sample. Every resume posts a sticky RecordEvent, and doRecordEvent answers it with a mono
 * 16-bit AudioRecord at 44100 Hz driven by a RecordPlayThread. Each value that thread reports
 * moves the chart and is checked against all six targets: with the auto switch on, matches are
 * highlighted; with it off, a match on the tapped tone plays a confirmation sound.
 */
package jzfd.rrgk.rfqbkvspim.fragment

import android.Manifest
import android.graphics.Color
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.permissions.MyPermissionsUtils
import java.math.BigDecimal
import jzfd.rrgk.rfqbkvspim.R
import jzfd.rrgk.rfqbkvspim.ad.AdFragment
import jzfd.rrgk.rfqbkvspim.entity.RecordEvent
import jzfd.rrgk.rfqbkvspim.entity.SyllableModel
import jzfd.rrgk.rfqbkvspim.util.RecordPlayThread
import jzfd.rrgk.rfqbkvspim.view.InstrumentChar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Main1Fragment : AdFragment() {

    /**
     * Filled in initKotlinWidget with six entries; defaultSyllable and the frequency callback both
     * walk the whole list.
     */
    private val syllableModels: MutableList<SyllableModel> = mutableListOf()

    /**
     * Tone chosen by a tap; fragmentAdClose plays it, the callback compares matches with it, and
     * switching auto mode on clears it.
     */
    var currentModel: SyllableModel? = null

    /**
     * At most one player is held; destroyMediaPlayer runs before every new assignment so the
     * previous one is stopped and released.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Kept so that the next RecordEvent and onPause can interrupt the running recorder thread.
     */
    private var recordPlayThread: RecordPlayThread? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun init() {
        super.init()
        // Registration lets doRecordEvent receive the sticky RecordEvent posted by onResume or by
        // the permission grant.
        registerEventBus()
    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("吉他调音器")

        // Toggling needs RECORD_AUDIO; without it the switch still flips, but only a permission
        // request is made, and a grant posts a sticky RecordEvent to start recording.
        requireView().findViewById<SwitchCompat>(R.id.switch_main1).setOnCheckedChangeListener { _, isChecked ->
            if (XXPermissions.isGranted(mActivity, Manifest.permission.RECORD_AUDIO)) {
                //有录音权限
                defaultSyllable(null)
                // Auto mode forgets the tapped tone and resets the chart to 0.0;
                // defaultSyllable(null) above has already cleared all highlights.
                if (isChecked) {
                    currentModel = null
                    requireView().findViewById<InstrumentChar>(R.id.instrument_char).insertValues(0.0)
                    requireView().findViewById<TextView>(R.id.tv_main1_auto).setTextColor(Color.parseColor("#FF2E2E"))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_main1_auto).setTextColor(Color.WHITE)
                }
            } else {
                MyPermissionsUtils.requestPermissions(
                    mActivity,
                    "需要您的麦克风权限才能正常使用改功能",
                    {
                        println("Have Permission.RECORD_AUDIO")
                        //拿到权限
                        EventBus.getDefault().postSticky(RecordEvent())
                    },
                    Manifest.permission.RECORD_AUDIO
                )
            }
        }

        // Each entry ties a button to its sample and target value, ordered from 329.6 down to
        // 82.4; checkFrequency compares detected values against these targets.
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_1e), R.raw.g1e5, 329.6))
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_2b), R.raw.g2b5, 246.9))
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_3g), R.raw.g3g5, 196.0))
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_4d), R.raw.g4d5, 146.8))
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_5a), R.raw.g5a5, 110.0))
        syllableModels.add(SyllableModel(requireView().findViewById<QMUIAlphaTextView>(R.id.qtv_main1_6e), R.raw.g6e5, 82.4))
        for (model in syllableModels) {
            // A tap does not play at once: the tone is stored, an ad is shown, and playback waits
            // for fragmentAdClose.
            model.view.setOnClickListener {
                currentModel = model
                showVideoAd()
            }
        }
    }

    /**
     * Plays the tapped tone once the ad closes, then clears highlights from the other five
     * buttons.
     */
    override fun fragmentAdClose() {
        super.fragmentAdClose()
        if (currentModel != null) {
            playSyllable(currentModel!!)
            defaultSyllable(currentModel!!.view)
        }
    }

    /**
     * Resets background level and text colour on every button except view; passing null resets all
     * six.
     */
    private fun defaultSyllable(view: TextView?) {
        for (model in syllableModels) {
            if (model.view != view) {
                model.view.background.level = 0
                model.view.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Unchecking fires the switch listener, which resets every button, so the level 1 highlight
     * below must come after it; with auto mode off, a match on this tone later plays the
     * confirmation sound.
     */
    private fun playSyllable(model: SyllableModel) {
        val switchMain1 = requireView().findViewById<SwitchCompat>(R.id.switch_main1)
        if (switchMain1.isChecked) {
            switchMain1.isChecked = false
        }
        model.view.background.level = 1
        model.view.setTextColor(Color.parseColor("#FF2E2E"))
        requireView().findViewById<InstrumentChar>(R.id.instrument_char).insertValues(model.hz)
        destroyMediaPlayer()
        // MediaPlayer.create returns null on failure, so the safe calls simply skip playback.
        mediaPlayer = MediaPlayer.create(context, model.res)?.apply { isLooping = false }
        mediaPlayer?.start()
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field; exceptions
     * are printed, not thrown.
     */
    private fun destroyMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //---------------EventBus 开始 ------//

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun doRecordEvent(event: RecordEvent) {
        //录制事件 开始
        println("doRecordEvent$event")
        // A page that is not shown (created beside the current one, or paused) does not record.
        if (!isResumed) return
        recordPlayThread?.interrupt()
        // minBufferSize, the platform minimum for this format, goes to the thread, while the
        // AudioRecord itself is given 44100 * 6 = 264600 bytes.
        val minBufferSize: Int = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val recordInstance = AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 44100 * 6)
        val thread = RecordPlayThread(recordInstance, 44100, minBufferSize)
        recordPlayThread = thread
        thread.setDataCallBack(object : RecordPlayThread.DataCallBack {
            override fun data(hz: Double) {
                // Values that arrive while the page is hidden or paused are ignored.
                if (isVisibleToUser() && isResumed) {
                    requireView().findViewById<InstrumentChar>(R.id.instrument_char).updateView(hz)
                    for (model in syllableModels) {
                        if (checkFrequency(hz, model.hz)) {
                            // Auto mode marks each matching button with level 2; otherwise only a
                            // match on the tapped tone replaces any player with the one-shot
                            // correct sound.
                            if (requireView().findViewById<SwitchCompat>(R.id.switch_main1).isChecked) {
                                model.view.background.level = 2
                                model.view.setTextColor(Color.WHITE)
                            } else {
                                if (currentModel == model) {
                                    destroyMediaPlayer()
                                    mediaPlayer = MediaPlayer.create(context, R.raw.correct)?.apply { isLooping = false }
                                    mediaPlayer?.start()
                                }
                            }
                        }
                    }
                }
            }
        })
        thread.start()
    }

    /**
     * 校验频率是否接近
     */
    private fun checkFrequency(v1: Double, v2: Double): Boolean {
        // Both values are rounded half up to one decimal before comparing: for target 110.0, a
        // reading of 110.24 becomes 110.2 and matches, while 110.36 becomes 110.4 and does not.
        val b1 = BigDecimal(v1).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        val b2 = BigDecimal(v2).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
        return Math.abs(b1 - b2) < 0.3
    }

    /**
     * The player is released here; the recorder thread has already been interrupted in onPause,
     * which runs before onDestroy.
     */
    override fun onDestroy() {
        destroyMediaPlayer()
        super.onDestroy()
    }

    override fun onPause() {
        // Recording stops while the page is away and starts again on resume.
        recordPlayThread?.interrupt()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Posted sticky on every resume, so each resume creates a new recorder and thread in
        // doRecordEvent, which first ends the previous one.
        EventBus.getDefault().postSticky(RecordEvent())
    }

}
