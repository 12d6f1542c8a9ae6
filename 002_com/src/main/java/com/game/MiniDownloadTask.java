package com.game;

/** Starts the mini download on the UI thread and marks it active. */
class MiniDownloadTask implements Runnable
{
	final int iconRes;
	final String fileUrl;
	final String targetFile;
	final String description;

	MiniDownloadTask(int iconRes, String fileUrl, String targetFile, String description)
	{
		this.iconRes = iconRes;
		this.fileUrl = fileUrl;
		this.targetFile = targetFile;
		this.description = description;
	}

	public void run()
	{
		GameActivity.miniDownloadActive = true;
		GameActivity.downloadService.startMiniDownload(iconRes, fileUrl, targetFile, description);
	}
}
