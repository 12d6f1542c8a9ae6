package com.game;

/** Stops the mini download on the UI thread. */
class StopDownloadTask implements Runnable
{
	public void run()
	{
		GameActivity.downloadService.stopMiniDownload();
	}
}
