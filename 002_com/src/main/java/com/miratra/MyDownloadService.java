package com.miratra;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound by the game: runs one mini download of a file at a time and keeps the image downloads
 * that the game queues.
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

	private final IBinder binder = new LocalBinder();
	volatile boolean stopped;
	final List<String> imageQueue = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/** Fetches fileUrl into targetFile on a thread; a partial file is left when it is stopped. */
	public void startMiniDownload(int iconRes, final String fileUrl, final String targetFile, final String description)
	{
		stopped = false;
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(targetFile)) {
					byte[] buffer = new byte[4096];
					int n;
					while (!stopped && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					Log.d("MyDownloadService", description + (stopped ? " stopped" : " done"));
				} catch (Exception e) {
					Log.w("MyDownloadService", description + " failed", e);
				}
			}
		}).start();
	}

	public void stopMiniDownload()
	{
		stopped = true;
	}

	/** forward puts the image at the head of the queue. */
	public synchronized void addImageDownload(long callback, String filename, boolean forward)
	{
		if (forward)
		{
			imageQueue.add(0, filename);
		}
		else
		{
			imageQueue.add(filename);
		}
	}
}
