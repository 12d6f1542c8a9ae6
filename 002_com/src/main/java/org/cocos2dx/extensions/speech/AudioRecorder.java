/*
 * Holds the recording state that a RecordThread works from, and offers static helpers that turn
 * raw PCM into 16-bit samples at 8 kHz. The handler delivers chunks to
 * SpeechEngineJava.onRecordData on the thread that built the recorder.
 */
package org.cocos2dx.extensions.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AudioRecorder implements Handler.Callback {
    static int sampleRate = 8000;
    private Handler handler;
    String filePath = "";
    /**
     * Volatile because these flags are written by the caller's thread and read by the recording
     * thread.
     */
    volatile boolean recording = false;
    volatile boolean canceled = false;
    int channels = 1;

    public AudioRecorder() {
        // Prepares a Looper on the constructing thread so that the Handler binds to it. Android
        // throws if that thread already has a Looper.
        Looper.prepare();
        handler = new Handler(this);
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int stopRecording() {
        recording = false;
        return 0;
    }

    /**
     * sr is the source rate, and the output is always 8 kHz 16-bit. Rates other than 16000, 8000
     * and 4000 give null.
     */
    public static byte[] resample(byte[] b, int sr) {
        byte[] result = null;

        if (b == null || b.length <= 0)
            return result;

        switch (sr) {
            case 16000: {    // 16kHZ --> 8kHZ,16BitPerSample
                // Keeps every other 2-byte sample, for example 8 input bytes (samples 0 to 3)
                // become 4 bytes holding samples 0 and 2.
                result = new byte[b.length / 2];
                for (int i = 0; i < b.length; i += 4) {
                    result[i / 2 + 0] = b[i + 0];
                    result[i / 2 + 1] = b[i + 1];
                }
                break;
            }

            case 8000: {    // 8kHZ --> 8kHZ,16BitPerSample
                // The same array is returned, not a copy.
                result = b;
                break;
            }

            case 4000: {    // 4kHZ --> 8kHZ,16BitPerSample
                // Writes each 2-byte sample twice, so 4 bytes (samples A and B) become 8 bytes: A
                // A B B.
                result = new byte[b.length * 2];
                for (int i = 0; i < b.length; i += 2) {
                    result[i * 2 + 0] = b[i + 0];
                    result[i * 2 + 1] = b[i + 1];
                    result[i * 2 + 2] = b[i + 0];
                    result[i * 2 + 3] = b[i + 1];
                }
                break;
            }
        }

        return result;
    }

    /**
     * 无符号8Bit采样转换为有符号16Bit采样
     */
    public static byte[] unsignedToSigned16(byte[] b) {
        if (b == null || b.length <= 0)
            return null;

        // Each 8-bit value becomes a little-endian 16-bit sample. For example 0xFF gives 127, then
        // 0x7F00, stored as 00 7F, and 0x00 gives -128, stored as 00 80.
        byte[] res = new byte[b.length * 2];
        short data, high;
        byte low;
        for (int i = 0; i < b.length; i++) {
            high = (short) (b[i] & 0xff);
            high = (short) (high - 128);    //从UNSIGNED 变换到 SIGNED
            data = (short) (high << 8);
            low = (byte) (data & 0xff);
            high = (short) ((data & (~0xFF)) >> 8);
            res[2 * i + 0] = low;
            res[2 * i + 1] = (byte) high;
        }

        return res;
    }

    /**
     * Bit depths other than 16 or 8 give null.
     */
    public static byte[] convertToPcm16(byte[] array, int sampleRate, int bitsPerSample) {
        byte[] result = null;

        if (bitsPerSample == 16) {
            result = resample(array, sampleRate);    //设定目标采样率SampleRate
        } else if (bitsPerSample == 8) {
            byte[] buf = unsignedToSigned16(array);    //UNSIGNED to SIGNED 16
            result = resample(buf, sampleRate);        //设定目标采样率SampleRate
        }

        return result;
    }

    /**
     * True only if the first length bytes are all zero. length is clipped to the array size, and
     * zero or a negative length gives true.
     */
    public static boolean isSilent(byte[] data, int length) {
        boolean res = true;

        if (length > data.length)
            length = data.length;

        for (int i = 0; i < length; i++) {
            if (data[i] != 0) {
                res = false;
                break;
            }
        }

        return res;
    }

    /**
     * Returns 0 at once, because capture runs on a new thread that reads filePath and the flags.
     */
    public int startRecording(String filename) {
        filePath = filename;
        new RecordThread(this).start();
        return 0;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message 0 is handled, carrying a byte array in obj and its valid length in arg1.
        switch (message.what) {
            case 0:
                byte[] bytes = (byte[]) message.obj;
                SpeechEngineJava.getInstance().onRecordData(bytes, message.arg1, null);
                break;
        }
        return false;
    }
}
