/*
 * Schedules local notifications with AlarmManager and keeps each request in a small binary file so
 * that, after boot or when power is connected, the requests can be armed again. The public send
 * methods arm an alarm whose broadcast returns to onReceive, which builds and posts the
 * notification, and they then record the request through addRequest. addRequest loads the file
 * once into the shared static activeRequests, replaces any entry with the same message ID, and
 * saves. checkTimeout runs after every load and before every save: it drops one-shot requests
 * whose time has passed and moves repeating ones forward. Cancelling removes both the alarm and
 * the stored entry.
 */
package com.tordetix.scryer.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.tordetix.scryer.Platform;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Vector;

public class LocalNotificationService extends BroadcastReceiver {
	/****************************************************************************
	 * Receive
	 ****************************************************************************/
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("scryer", "cancelLocalNotification onReceive");
		// When Platform.isActive is true, every broadcast is ignored, including boot and
		// power-connected, so nothing is re-armed or posted.
		if (Platform.isActive)
			return;
		try {
			String action = intent.getAction();
			if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action) || Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(action)) {
				// Alarms are lost on reboot, so reschedule the stored requests.
				load(context);
				// load has already run checkTimeout, so each remaining firstTime is later than the
				// moment it ran. The delay passed on is therefore positive: an entry due 5000 ms
				// from now is armed with a delay of 5000.
				Iterator<NotificationRequest> itor = activeRequests.iterator();
				while (itor.hasNext()) {
					NotificationRequest r = itor.next();
					if (r.interval == -1) {
						// The alarm registered for this ID is cleared before a new one is armed.
						// The Impl methods do not touch activeRequests, so the file is left
						// unchanged.
						cancelNotificationImpl(context, r.messageID);
						sendNotificationImpl(context, r.messageID, r.messageContent, r.badge, (r.firstTime - System.currentTimeMillis()));
					} else {
						cancelNotificationImpl(context, r.messageID);
						sendNotificationImpl(context, r.messageID, r.messageContent, r.badge, (r.firstTime - System.currentTimeMillis()), r.interval);
					}
				}
			} else {
				// These extras come from sendNotificationImpl. If they are absent, the ID defaults
				// to 0 and the badge to 1.
				int messageID = intent.getIntExtra("MessageID", 0);
				String messageContent = intent.getStringExtra("MessageContent");
				int messageBadge = intent.getIntExtra("MessageBadge", 1);

				ApplicationInfo appInfo = context.getApplicationContext().getApplicationInfo();
				String appName = context.getResources().getString(appInfo.labelRes);
				int appIcon = appInfo.icon;
				PackageManager pm = context.getPackageManager();
				String packageName = appInfo.packageName;
				Class clazz;
				try {
					// The tap target is the first activity in the package info. A name such as
					// ".Main" is relative and gets the package name prefixed. If the lookup or
					// class loading fails, the notification is dropped without posting.
					PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					ActivityInfo[] activities = info.activities;
					String activityName = activities[0].name;
					if (activityName.startsWith("."))
						activityName = packageName + activityName;
					clazz = Class.forName(activityName);
				} catch (Exception ex) {
					return;
				}

				Intent activityIntent = new Intent(context, clazz);
				// CLEAR_TOP with SINGLE_TOP brings an activity that is already running to the
				// front instead of stacking a new copy.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 means every notification shares one content PendingIntent, and
				// FLAG_UPDATE_CURRENT refreshes it in place.
				PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Notification notification = new Notification.Builder(context).setSmallIcon(appIcon).setContentText(messageContent).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setNumber(messageBadge).setContentTitle(appName)
						.setContentIntent(pendingNotificationIntent).setAutoCancel(true).build();
				NotificationManager nmgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Posting under messageID replaces any notification still shown with the same ID.
				nmgr.notify(messageID, notification);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/****************************************************************************
	 * Data store and resume
	 ****************************************************************************/
	protected static class NotificationRequest {
		public int messageID;
		public String messageContent;
		public int badge;
		/**
		 * Wall-clock milliseconds from currentTimeMillis. Alarms run on elapsed realtime, so the
		 * two are bridged by turning firstTime into a delay from now.
		 */
		public long firstTime;
		public long interval; // -1 for a one-shot notification.

		public NotificationRequest(int messageID, String messageContent, int badge, long firstTime, long interval) {
			this.messageID = messageID;
			this.messageContent = messageContent;
			this.badge = badge;
			this.firstTime = firstTime;
			this.interval = interval;
		}
	}

	/**
	 * Null until the first load. load replaces it wholesale, and addRequest keeps at most one
	 * entry per message ID.
	 */
	protected static Vector<NotificationRequest> activeRequests = null;

	protected static void checkTimeout() {
		if (activeRequests == null)
			return;
		Iterator<NotificationRequest> itor = activeRequests.iterator();
		long now = System.currentTimeMillis();
		while (itor.hasNext()) {
			NotificationRequest r = itor.next();
			if (r.firstTime <= now) {
				if (r.interval == -1)
					itor.remove();
				else {
					// A repeating request moves forward by whole intervals until it is later than
					// now. For example, with firstTime 1000, interval 600 and now 2000, firstTime
					// goes 1600, then 2200.
					while (r.firstTime <= now)
						r.firstTime += r.interval;
				}
			}
		}
	}

	/**
	 * Overwrites the file with: an int count, then for each entry an int ID, UTF content, int
	 * badge, long firstTime and long interval. load reads the fields in this same order.
	 */
	protected static void save(Context context) {
		if (activeRequests == null)
			return;
		checkTimeout();
		try {
			File file = new File(context.getFilesDir(), "notification.dat");
			FileOutputStream fos = new FileOutputStream(file);
			DataOutputStream dos = new DataOutputStream(fos);
			Object[] arr = activeRequests.toArray();
			dos.writeInt(arr.length);
			for (int i = 0; i < arr.length; i++) {
				NotificationRequest req = (NotificationRequest) arr[i];
				dos.writeInt(req.messageID);
				dos.writeUTF(req.messageContent);
				dos.writeInt(req.badge);
				dos.writeLong(req.firstTime);
				dos.writeLong(req.interval);
			}
			dos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected static void load(Context context) {
		// The list starts empty each time. A missing file or a read error is only logged, and any
		// entries read before the error stay in the list.
		activeRequests = new Vector<NotificationRequest>();
		File file = new File(context.getFilesDir(), "notification.dat");
		try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				NotificationRequest req = new NotificationRequest(dis.readInt(), dis.readUTF(), dis.readInt(), dis.readLong(), dis.readLong());
				activeRequests.add(req);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		checkTimeout();
	}

	protected static void addRequest(Context context, NotificationRequest req) {
		// Loading first means that the save below writes the stored entries back too, instead of
		// replacing the file with only this request.
		if (activeRequests == null)
			load(context);
		for (int i = 0; i < activeRequests.size(); i++) {
			if (activeRequests.get(i).messageID == req.messageID) {
				activeRequests.set(i, req);
				save(context);
				return;
			}
		}
		activeRequests.add(req);
		save(context);

	}

	/****************************************************************************
	 * Local Notification APIs
	 ****************************************************************************/
	public static void sendNotification(Context context, int messageID, String messageContent, int badge, long delay) {
		sendNotificationImpl(context, messageID, messageContent, badge, delay);
		// The stored time is absolute (now plus delay), and an interval of -1 marks the request as
		// one-shot.
		addRequest(context, new NotificationRequest(messageID, messageContent, badge, System.currentTimeMillis() + delay, -1));
	}

	protected static void sendNotificationImpl(Context context, int messageID, String messageContent, int badge, long delay) {
		Intent myIntent = new Intent(context, LocalNotificationService.class);
		myIntent.putExtra("MessageID", messageID);
		myIntent.putExtra("MessageContent", messageContent);
		myIntent.putExtra("MessageBadge", badge);
		// Using messageID as the request code gives one broadcast PendingIntent per ID, and
		// FLAG_UPDATE_CURRENT swaps in the new extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device, so the delay is added to
		// elapsedRealtime rather than to wall-clock time.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pendingIntent);
	}

	public static void sendNotification(Context context, int messageID, String messageContent, int badge, long delay, long interval) {
		sendNotificationImpl(context, messageID, messageContent, badge, delay, interval);
		addRequest(context, new NotificationRequest(messageID, messageContent, badge, System.currentTimeMillis() + delay, interval));
	}

	protected static void sendNotificationImpl(Context context, int messageID, String messageContent, int badge, long delay, long interval) {
		Intent myIntent = new Intent(context, LocalNotificationService.class);
		myIntent.putExtra("MessageID", messageID);
		myIntent.putExtra("MessageContent", messageContent);
		myIntent.putExtra("MessageBadge", badge);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// After the first firing, the alarm repeats every interval milliseconds.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, interval, pendingIntent);
	}

	public static void cancelNotification(Context context, int messageID) {
		cancelNotificationImpl(context, messageID);
		if (activeRequests == null)
			load(context);
		Iterator<NotificationRequest> itor = activeRequests.iterator();
		while (itor.hasNext()) {
			NotificationRequest r = itor.next();
			// Only the first matching entry is removed, and the file is saved only when something
			// was removed.
			if (r.messageID == messageID) {
				itor.remove();
				save(context);
				break;
			}
		}
	}

	protected static void cancelNotificationImpl(Context context, int messageID) {
		Intent myIntent = new Intent(context, LocalNotificationService.class);
		// Intent matching ignores extras, so this matches the alarm armed by either send method
		// for the same ID.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, messageID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	public static void cancelAllNotifications(Context context) {
		// Only IDs 0 to 99 are covered, and each call may load and save the file.
		for (int i = 0; i < 100; i++)
			cancelNotification(context, i);
	}
}
