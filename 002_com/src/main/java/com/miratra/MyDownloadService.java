package com.miratra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.wuyuan.uc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Bound by the game: runs one mini download of a file at a time under a notification, and fetches
 * the images that the game queues, one at a time, from the address that image_base_url names.
 */
public class MyDownloadService extends Service
{
	public class LocalBinder extends Binder
	{
		public MyDownloadService getService()
		{
			return MyDownloadService.this;
		}
	}

	/** Also the notification's tag, so it never replaces one of the game's local notifications. */
	static final String CHANNEL_ID = "download";
	static final int NOTIFICATION_ID = 1;

	private final IBinder binder = new LocalBinder();
	volatile boolean stopped;
	/** Each entry is {callback, filename}. */
	final List<Object[]> imageQueue = new ArrayList<Object[]>();
	private boolean imageWorkerRunning;
	public String imageBaseUrl;

	@Override
	public void onCreate()
	{
		super.onCreate();
		imageBaseUrl = getString(R.string.image_base_url);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/**
	 * Fetches fileUrl into targetFile on a thread; a partial file is left when it is stopped. A
	 * notification with iconRes and description shows while it runs and then tells how it ended.
	 */
	public void startMiniDownload(int iconRes, final String fileUrl, final String targetFile, final String description)
	{
		stopped = false;
		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
		final Notification.Builder notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(iconRes).setContentTitle(description).setProgress(0, 0, true);
		nm.notify(CHANNEL_ID, NOTIFICATION_ID, notification.build());
		new Thread(new Runnable() {
			public void run() {
				String outcome;
				try {
					copy(fileUrl, new File(targetFile), true);
					outcome = stopped ? "stopped" : "done";
				} catch (Exception e) {
					Log.w("MyDownloadService", description + " failed", e);
					outcome = "failed";
				}
				Log.d("MyDownloadService", description + " " + outcome);
				nm.notify(CHANNEL_ID, NOTIFICATION_ID, notification.setProgress(0, 0, false).setContentText(outcome).build());
			}
		}).start();
	}

	/** Copies fileUrl into target; a stoppable copy ends early once stopped is set. */
	private void copy(String fileUrl, File target, boolean stoppable) throws IOException
	{
		try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[4096];
			int n;
			while (!(stoppable && stopped) && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
	}

	public void stopMiniDownload()
	{
		stopped = true;
	}

	/**
	 * forward puts the image at the head of the queue. The image is saved under its filename in
	 * the game's resource folder and the game hears the outcome with its callback.
	 */
	public synchronized void addImageDownload(long callback, String filename, boolean forward)
	{
		Object[] image = {callback, filename};
		if (forward)
		{
			imageQueue.add(0, image);
		}
		else
		{
			imageQueue.add(image);
		}
		if (!imageWorkerRunning)
		{
			imageWorkerRunning = true;
			new Thread(new Runnable() {
				public void run() {
					Object[] next;
					while ((next = nextImage()) != null) {
						String name = (String) next[1];
						Cocos2dxHelper.nativeImageDownloadCallback((Long) next[0], fetchImage(name), name);
					}
				}
			}).start();
		}
	}

	/** The next queued image, or null once the queue is empty, which ends the worker. */
	synchronized Object[] nextImage()
	{
		imageWorkerRunning = !imageQueue.isEmpty();
		return imageWorkerRunning ? imageQueue.remove(0) : null;
	}

	boolean fetchImage(String filename)
	{
		File target = new File(Cocos2dxHelper.sResourcePath, filename);
		target.getParentFile().mkdirs();
		try {
			copy(imageBaseUrl + filename, target, false);
			return true;
		} catch (Exception e) {
			Log.w("MyDownloadService", filename + " failed", e);
			target.delete();
			return false;
		}
	}
}
