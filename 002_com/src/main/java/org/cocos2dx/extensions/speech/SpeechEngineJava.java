/*
 * Singleton voice engine that the native layer drives through the static_ methods. It owns one
 * AudioPlayer and one AudioRecorder and forwards record and playback requests to them. Files not
 * ending in ".wav" are first converted by native code into a ".wav" beside the original, which is
 * reused on later plays. Native callbacks declared here carry playback, recording and conversion
 * events.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import java.io.File;

public class SpeechEngineJava {

    static String logTag = "SpeechEngineJava";
    static SpeechEngineJava instance = null;


    private AudioPlayer player;
    private AudioRecorder recorder;
    private float volume = 1.0f;
    /**
     * -1 until set, and stored and returned unchanged.
     */
    private int recordTimeLimit = -1;
    /**
     * The first call builds the recorder, whose constructor prepares a Looper on the calling
     * thread.
     */
    public synchronized static SpeechEngineJava getInstance(){
        if(instance == null)
        {
            instance = new SpeechEngineJava();
        }
        return instance;
    }
    private SpeechEngineJava(){
        player = new AudioPlayer(ActivityHolder.getActivity());
        recorder = new AudioRecorder();
    }
    //录音权限申请
    public int requestRecordPermission(){


        // Always returns 0.
        return  0;
    }
    //录音时长
    public  int  getRecordTimeLimit(){
        return recordTimeLimit;
    }
    public  void  setRecordTimeLimit(int value){
        recordTimeLimit = value;
    }
    //播放音量
    public void setPlayVolume(float value){
        // Stored here for the getter and also pushed to the player, where it takes effect at once.
        volume = value;
        player.setVolume(value);
    }
    public float getPlayVolume(){
        return  volume;
    }
    //录音
    public int startRecord(String fileName){
        Log.d(logTag,"startRecord "+ fileName );

        return  recorder.startRecording(fileName);
    }
    /**
     * Pausing and resuming are not supported, and these calls always return -1.
     */
    public int pauseRecord(){
        return -1;
    }
    public int restartRecord(){
        return -1;
    }
    public int endRecord(int isCanceled){
        // A cancelled recording is dropped: neither saved nor reported.
        recorder.canceled = isCanceled != 0;
        // Clears the recording flag and returns 0.
        return recorder.stopRecording();
    }

    //播放

    public int startPlay(String filename){
        // For example "a.amr" is played as "a.amr.wav", and the conversion runs only when that
        // file is missing. The player's codes are returned: 0, or -1 to -3 on error.
        int res = 0;
        if(filename.endsWith(".wav")){
            res = player.play(filename);
        }else{
            String wavPath = filename + ".wav";
            {
                File file = new File(wavPath);
                //文件不存在，生成新的
                if(!file.exists())
                {
                    changeEncAmrToPcmAndSave(filename,wavPath);
                }
            }
            res = player.play(wavPath);
        }
        return  res;
    }
    public int pausePlay(){
        return -1;
    }
    public int restartPlay(){
        return  -1;
    }
    /**
     * Always returns 0, even when nothing was playing.
     */
    public int endPlay(){
        player.stop();
        return 0;
    }

    /**
     * These are implemented in the native library.
     */
    public native void onPlayEnd();
    public native void onRecordSave(String filename);
    public native void onRecordData(byte [] data ,int length,byte[] wavPath);
    public native void changePcmDataToEncAmrAndSave(byte [] data ,int length,String amrPath);//native
    public native void changeEncAmrToPcmAndSave(String amrPath,String wavPath);//native


    /**
     * The static entry points below call the singleton for the native layer, and several also log.
     */
    public static int static_requestRecordPermission() {
        Log.d(logTag,"requestRecordPermission");
        return getInstance().requestRecordPermission();
    }

    public static void static_setPlayVolume(float value) {
        Log.d(logTag,"setPlayVolume");
        getInstance().setPlayVolume(value);
    }
    public static float static_getPlayVolume() {
        Log.d(logTag,"getPlayVolume");
        return getInstance().getPlayVolume();
    }

    public static int static_getRecordTimeLimit() {
        Log.d(logTag,"getRecordTimeLimit");
        return getInstance().getRecordTimeLimit();
    }

    public static void static_setRecordTimeLimit(int value) {
        Log.d(logTag,"setRecordTimeLimit");
        getInstance().setRecordTimeLimit(value);
    }


    //录音
    public static int static_startRecord(String filename) {
        Log.d(logTag,"startRecord "+ filename);
        return getInstance().startRecord(filename);
    }
    public static int static_pauseRecord() {
        return getInstance().pauseRecord();
    }
    public static int static_restartRecord() {
        return getInstance().restartRecord();
    }
    public static int static_endRecord(int isCanceled) {
        Log.d(logTag,"endRecord");
        return getInstance().endRecord(isCanceled);
    }

    //播放

    public static int static_startPlay(String filename) {
        Log.d(logTag,"startPlay "+filename);
        return getInstance().startPlay(filename);
    }
    public static int static_pausePlay() {
        return getInstance().pausePlay();
    }
    public static int static_restartPlay() {
        return getInstance().restartPlay();
    }
    public static int static_endPlay() {
        Log.d(logTag,"endPlay");
        return getInstance().endPlay();
    }
}
