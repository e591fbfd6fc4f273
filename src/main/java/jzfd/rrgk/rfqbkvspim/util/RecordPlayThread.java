package jzfd.rrgk.rfqbkvspim.util;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

/**
 * Records from the given AudioRecord and reports the pitch of every buffer that has one. The
 * thread ends by itself once the record stops recording or a read fails; it then stops and
 * releases the record.
 */
public class RecordPlayThread extends Thread {

    /** Lowest and highest pitch searched for, covering a guitar's range. */
    private static final double MIN_HZ = 60.0;
    private static final double MAX_HZ = 1000.0;
    /** Buffers quieter than this RMS (16-bit scale) count as silence. */
    private static final double SILENCE_RMS = 150.0;
    /** A key maximum must reach this share of the highest one to be taken as the period. */
    private static final double PEAK_RATIO = 0.9;
    /** Below this normalized correlation there is no clear pitch. */
    private static final double MIN_CLARITY = 0.6;

    private final AudioRecord audioRecord;
    private final int sampleRate;
    private final int bufferSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile DataCallBack dataCallBack;

    /**
     * @param bufferSize size in bytes of each read; the record must deliver 16-bit PCM mono.
     */
    public RecordPlayThread(AudioRecord audioRecord, int sampleRate, int bufferSize) {
        this.audioRecord = audioRecord;
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    /**
     * The callback is called on the main thread.
     */
    public void setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            short[] buffer = new short[Math.max(bufferSize / 2, 1)];
            while (!isInterrupted()
                    && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                final double hz = detectPitch(buffer, read, sampleRate);
                final DataCallBack callBack = dataCallBack;
                if (hz > 0 && callBack != null) {
                    mainHandler.post(() -> callBack.data(hz));
                }
            }
        } catch (Exception e) {
            // An uninitialized record (no permission, microphone busy) throws here.
            e.printStackTrace();
        } finally {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioRecord.release();
        }
    }

    /**
     * Finds the fundamental frequency of 16-bit PCM samples with the normalized squared difference
     * function (a normalized autocorrelation) over 60–1000 Hz, refined by parabolic
     * interpolation around the chosen peak.
     *
     * @return the pitch in Hz, 0 for silence, or -1 when there is no clear pitch.
     */
    public static double detectPitch(short[] samples, int count, int sampleRate) {
        count = Math.min(count, samples.length);
        if (count <= 0 || sampleRate <= 0) {
            return 0;
        }

        double sumSquares = 0;
        double mean = 0;
        for (int i = 0; i < count; i++) {
            mean += samples[i];
        }
        mean /= count;
        double[] x = new double[count];
        for (int i = 0; i < count; i++) {
            x[i] = samples[i] - mean;
            sumSquares += x[i] * x[i];
        }
        if (Math.sqrt(sumSquares / count) < SILENCE_RMS) {
            return 0;
        }

        int minLag = Math.max(2, (int) Math.floor(sampleRate / MAX_HZ));
        // At least half the buffer overlaps at the longest lag.
        int maxLag = Math.min((int) Math.ceil(sampleRate / MIN_HZ), count / 2);
        if (maxLag <= minLag + 1) {
            return -1;
        }

        // nsdf[t] = 2 * sum(x[i] * x[i + t]) / sum(x[i]^2 + x[i + t]^2), in [-1, 1].
        double[] nsdf = new double[maxLag + 2];
        for (int lag = 0; lag <= maxLag + 1 && lag < count; lag++) {
            double acf = 0;
            double energy = 0;
            for (int i = 0; i + lag < count; i++) {
                double a = x[i];
                double b = x[i + lag];
                acf += a * b;
                energy += a * a + b * b;
            }
            nsdf[lag] = energy > 0 ? 2 * acf / energy : 0;
        }

        // Key maxima: the highest point of each positive region after the first zero crossing.
        int[] keys = new int[maxLag + 2];
        int keyCount = 0;
        int lag = 1;
        while (lag <= maxLag && nsdf[lag] > 0) {
            lag++;
        }
        double best = 0;
        while (lag <= maxLag) {
            while (lag <= maxLag && nsdf[lag] <= 0) {
                lag++;
            }
            int peak = -1;
            while (lag <= maxLag && nsdf[lag] > 0) {
                if (peak < 0 || nsdf[lag] > nsdf[peak]) {
                    peak = lag;
                }
                lag++;
            }
            if (peak >= minLag && nsdf[peak] >= nsdf[peak + 1]) {
                keys[keyCount++] = peak;
                best = Math.max(best, nsdf[peak]);
            }
        }
        if (keyCount == 0 || best < MIN_CLARITY) {
            return -1;
        }

        int period = -1;
        for (int i = 0; i < keyCount; i++) {
            if (nsdf[keys[i]] >= PEAK_RATIO * best) {
                period = keys[i];
                break;
            }
        }
        if (period < 1) {
            return -1;
        }

        double a = nsdf[period - 1];
        double b = nsdf[period];
        double c = nsdf[period + 1];
        double denominator = a - 2 * b + c;
        double shift = denominator != 0 ? 0.5 * (a - c) / denominator : 0;
        if (Math.abs(shift) > 1) {
            shift = 0;
        }
        double hz = sampleRate / (period + shift);
        return hz >= MIN_HZ && hz <= MAX_HZ ? hz : -1;
    }

    public interface DataCallBack {
        void data(double hz);
    }
}
