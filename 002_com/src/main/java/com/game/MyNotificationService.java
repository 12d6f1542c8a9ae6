/*
 * Runs as a started, sticky service that schedules local notifications on timers, shows them at
 * their trigger time and cancels them by tag. Each start command carries a type in
 * GameActivity.SERVICE_START_TYPE. The type either starts the one-second heartbeat, adds a
 * notification, removes one or all, or records whether the game is in the background. The
 * scheduled map links each tag to its pending TimerTask, and schedule, cancel and the tasks
 * themselves all change it.
 */
package com.game;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.miratra.LocalNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the game's local notifications and shows each at its trigger time; tracks whether the
 * game is in the background and runs the heartbeat. GameActivity's SERVICE_START_TYPE extra says
 * what each start asks for.
 */
public class MyNotificationService extends Service
{
	/**
	 * Channel id for the game's notifications.
	 */
	static final String CHANNEL_ID = "game";
	/** The intent extra that carries a tapped notification's extendString to the game. */
	public static final String EXTEND_STRING = "extendString";

	boolean inBackground = false;
	long backgroundTime;
	long lastCheckTime;
	long lastPingTime;

	private Timer timer;
	final Map<Integer, TimerTask> scheduled = new HashMap<Integer, TimerTask>();

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Epoch seconds, the same unit as LocalNotification.triggerTime.
		long now = System.currentTimeMillis() / 1000;
		// A sticky restart can deliver a null intent; that case is handled like an initial start.
		int type = intent == null ? GameActivity.SERVICE_START_FROM_INIT
				: intent.getIntExtra(GameActivity.SERVICE_START_TYPE, GameActivity.SERVICE_START_FROM_INIT);
		switch (type)
		{
		case GameActivity.SERVICE_START_FROM_INIT:
		case GameActivity.SERVICE_START_FROM_GAME:
			// Only the first init or game start creates the heartbeat timer; later starts leave it
			// running.
			if (timer == null)
			{
				timer = new Timer();
				timer.schedule(new ServiceHeartbeatTask(this), 1000, 1000);
			}
			break;
		case GameActivity.SERVICE_ADD_MSG_FROM_GAME:
			schedule((LocalNotification) intent.getSerializableExtra(GameActivity.MAIN_ACTIVITY_NAME), now);
			break;
		case GameActivity.SERVICE_REMOVE_NOTIF_MSG:
			cancel(intent.getIntExtra(GameActivity.SERVICE_REMOVE_TAG, -1));
			break;
		case GameActivity.SERVICE_REMOVE_ALL_NOTIFS_MSG:
			// The keys are copied into an array first because cancel removes entries from the map,
			// which would break a live key-set iteration.
			for (Integer tag : scheduled.keySet().toArray(new Integer[0]))
			{
				cancel(tag);
			}
			break;
		case GameActivity.SERVICE_ACTIVITY_BACKGROUND:
			inBackground = true;
			backgroundTime = now;
			break;
		case GameActivity.SERVICE_ACTIVITY_FOREGROUND:
		case GameActivity.SERVICE_DESTORY_ACTIVITY:
			inBackground = false;
			break;
		}
		return START_STICKY;
	}

	/** A notification with the same tag replaces the earlier one; repeat shows it again each day. */
	void schedule(final LocalNotification n, long now)
	{
		// Clears any pending task and shown notification with the same tag before the new one is
		// stored.
		cancel(n.tag);
		TimerTask task = new TimerTask() {
			public void run() {
				show(n);
				if (!n.repeat)
				{
					// A one-shot task removes its own entry after showing, while a repeating task
					// stays in the map so cancel can stop it.
					scheduled.remove(n.tag);
				}
			}
		};
		scheduled.put(n.tag, task);
		// Seconds are converted to milliseconds. A trigger at 100 with now at 90 gives 10000 ms,
		// and a trigger already passed gives 0, so it fires at once.
		long delay = Math.max(0, n.triggerTime - now) * 1000;
		if (n.repeat)
		{
			// Each notification gets its own Timer, and a repeat fires every 86,400,000 ms after
			// the first delay.
			new Timer().schedule(task, delay, 24 * 3600 * 1000L);
		}
		else
		{
			new Timer().schedule(task, delay);
		}
	}

	void cancel(int tag)
	{
		TimerTask task = scheduled.remove(tag);
		if (task != null)
		{
			task.cancel();
		}
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag);
	}

	void show(LocalNotification n)
	{
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists does not add a second one, so this is repeated on
		// every show.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(n.title)
				.setContentText(n.content)
				.setContentIntent(PendingIntent.getActivity(this, n.tag,
						new Intent(this, GameActivity.class).putExtra(EXTEND_STRING, n.extendString),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		// Showing with the same tag id replaces the notification already shown for that tag.
		nm.notify(n.tag, notification);
	}

	static void reportStatus(MyNotificationService service, long now)
	{
		// Logs the background flag and the number of pending notification tasks.
		Log.d("System.out", "status at " + now + ": background=" + service.inBackground
				+ ", notifications=" + service.scheduled.size());
	}

	@Override
	public void onDestroy()
	{
		// Cancels only the heartbeat timer.
		if (timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}
}
