/*
 * Publishes the bound MyDownloadService in the static GameActivity.downloadService field, which
 * this package's posted tasks call into, and clears that field when the service disconnects.
 */
package com.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miratra.MyDownloadService;

/** Hands the bound download service to GameActivity's static helpers. */
class DownloadServiceConnection implements ServiceConnection
{
	final GameActivity activity;

	DownloadServiceConnection(GameActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// The cast holds because MyDownloadService.onBind returns its own LocalBinder.
		GameActivity.downloadService = ((MyDownloadService.LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// Tasks that run after this point find a null service.
		GameActivity.downloadService = null;
	}
}
