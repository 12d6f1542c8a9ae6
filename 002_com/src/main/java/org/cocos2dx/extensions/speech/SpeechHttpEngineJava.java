/*
 * Starts voice file uploads and downloads on background threads and returns at once. The return
 * value reports only whether a request was started. Results are meant for the native onUpload and
 * onDownload callbacks declared here.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SpeechHttpEngineJava {
    /*
     * 上传录音文件通用错误返回值
     */
    public static int UPLOAD_NOERROR = 0; // 无错误
    /**
     * Upload errors count down from -1000. For example, UPLOAD_ERROR_URL is -1000 - 6 = -1006.
     */
    public static int UPLOAD_BASEERROR = -1000; // 录音文件上传基础值
    public static int UPLOAD_ERROR = UPLOAD_BASEERROR - 1; // 录音文件上传错误
    public static int UPLOAD_ERROR_ACCESS = UPLOAD_BASEERROR - 2; // 录音文件访问错误
    public static int UPLOAD_ERROR_DIR = UPLOAD_BASEERROR - 3; // 录音文件夹错误
    public static int UPLOAD_ERROR_OPEN = UPLOAD_BASEERROR - 4; // 录音文件打开错误
    public static int UPLOAD_ERROR_SMALL = UPLOAD_BASEERROR - 5; // 录音文件太小
    public static int UPLOAD_ERROR_URL = UPLOAD_BASEERROR - 6; // 录音文件上传url错误
    public static int UPLOAD_ERROR_FILE = UPLOAD_BASEERROR - 7; // 录音文件错误
    public static int UPLOAD_SUCCEED = 100; // 录音文件上传成功


    public static int DOWNLOAD_NOERROR = 0; // 无错误
    public static int DOWNLOAD_ERROR = -1; // 录音文件下载错误

    public static int DOWNLOAD_SUCCEED = 100; // 录音文件下载成功

    static String logTag = "SpeechHttpEngineJava";
    static SpeechHttpEngineJava instance = null;


    /**
     * Lazy singleton, and the lock makes creation happen once across threads.
     */
    public synchronized static SpeechHttpEngineJava getInstance(){
        if(instance == null)
        {
            instance = new SpeechHttpEngineJava();
        }
        return instance;
    }


    /**
     * An empty filename returns UPLOAD_ERROR_SMALL (-1005), and an empty url returns
     * UPLOAD_ERROR_URL (-1006). Otherwise a thread starts and 0 is returned before the upload
     * finishes.
     */
    public int upload(String filename, String url, int other){
        Log.d(logTag,"upload "+ filename +","+url);
        Cocos2dxHelper.LogToEngine(logTag + " upload: "+ filename +", "+url);
        int res = UPLOAD_NOERROR;
        if(filename.length()>0){
            if (url.length()>0){
                Thread thread = new UploadThread(this,filename,url,other);
                Cocos2dxHelper.LogToEngine(logTag + " upload start" );
                thread.start();
                Cocos2dxHelper.LogToEngine(logTag + " upload start end" );
            }else{
                res = UPLOAD_ERROR_URL;
            }
        }else{
            res = UPLOAD_ERROR_SMALL;
        }
        return res;

    }
    /**
     * No inputs are checked and 0 is always returned. DownloadThread takes url before filename,
     * the reverse of UploadThread.
     */
    public int download(String filename, String url,int other){
        Log.d(logTag,"download "+ filename +","+url);
        Cocos2dxHelper.LogToEngine(logTag + " download " + filename +"," +url);
        Thread thread = new DownloadThread(this,url,filename,other);
        Cocos2dxHelper.LogToEngine(logTag + " download start" );
        thread.start();
        Cocos2dxHelper.LogToEngine(logTag + " download start end" );
        return DOWNLOAD_NOERROR;
    }

    public native void onUpload(String filename, int errcode,String data);
    public native void onDownload(String filename, int errcode);


    /**
     * Static entry points for the native layer that forward to the singleton.
     */
    public static int static_upload(String filename, String url, int other) {
        return getInstance().upload(filename,url,other);
    }
    public static int static_download(String filename, String url, int other) {
        return getInstance().download(filename,url,other);
    }

}
