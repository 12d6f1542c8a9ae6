package org.cocos2dx.extensions.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;

/**
 * Records 16-bit mono PCM at the recorder's sample rate until its flag is cleared, then, unless
 * the recording was cancelled, has the engine encode it to the recorder's file and reports the
 * saved file.
 */
class RecordThread extends Thread {
    final AudioRecorder recorder;

    RecordThread(AudioRecorder recorder) {
        this.recorder = recorder;
        // Set before the thread starts, so an endRecord that comes first is not lost.
        recorder.recording = true;
        recorder.canceled = false;
    }

    @Override
    public void run() {
        int size = AudioRecord.getMinBufferSize(AudioRecorder.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioRecorder.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[size];
        record.startRecording();
        while (recorder.recording) {
            int n = record.read(buffer, 0, buffer.length);
            if (n > 0) {
                pcm.write(buffer, 0, n);
            }
        }
        record.stop();
        record.release();
        if (recorder.canceled) {
            return;
        }
        byte[] data = pcm.toByteArray();
        SpeechEngineJava engine = SpeechEngineJava.getInstance();
        engine.changePcmDataToEncAmrAndSave(data, data.length, recorder.filePath);
        engine.onRecordSave(recorder.filePath);
    }
}
