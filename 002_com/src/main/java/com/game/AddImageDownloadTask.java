/*
 * Carries one image request (native callback handle, filename, front-of-queue flag) so it can be
 * posted as a Runnable and handed to the bound download service.
 */
package com.game;

/** Queues an image download on the UI thread. */
class AddImageDownloadTask implements Runnable
{
	final long callback;
	final String filename;
	final boolean forward;

	AddImageDownloadTask(long callback, String filename, boolean forward)
	{
		this.callback = callback;
		this.filename = filename;
		this.forward = forward;
	}

	public void run()
	{
		// Reads the static service field at run time, so DownloadServiceConnection must have
		// connected first; while it is null this call throws.
		GameActivity.downloadService.addImageDownload(callback, filename, forward);
	}
}
