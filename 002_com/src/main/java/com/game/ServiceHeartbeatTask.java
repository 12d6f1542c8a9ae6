/*
 * Timer task that checks elapsed seconds against timestamps held on the shared service. It clears
 * the background flag after 300 seconds and calls reportStatus at most every 120 seconds.
 */
package com.game;

import android.util.Log;

import java.util.TimerTask;

class ServiceHeartbeatTask extends TimerTask {

	final MyNotificationService service;

	ServiceHeartbeatTask(MyNotificationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// All timestamps are whole seconds; for example, a backgroundTime of 1000 ends background
		// running once nowt reaches 1300.
		long nowt = System.currentTimeMillis() / 1000;
		if (service.inBackground 
				&& (service.backgroundTime + 300L) <= nowt) { // 中断后台运行
			service.inBackground = false;
			service.backgroundTime = nowt;
			Log.d("System.out", "background run terminate");
		}
		if (service.lastCheckTime + 120L <= nowt) {
			MyNotificationService.reportStatus(service, nowt);
			service.lastCheckTime = nowt;
		}
		if (service.lastPingTime + 240L <= nowt) {
			// Only the timestamp is advanced here; nothing else runs on the 240 second interval.
			service.lastPingTime = nowt;
		}
	}
}
