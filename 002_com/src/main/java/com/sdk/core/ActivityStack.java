/*
 * Process-wide singleton that keeps an ordered list of activities and finishes the most recent one
 * on request; the last list element is treated as the top.
 */
package com.sdk.core;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack instance;
	private static byte[] lock = new byte[0];
	private List<Activity> activities;
	
	
	private ActivityStack(){
		this.activities = new LinkedList<Activity>();
	}
	
	/**
	 * Double-checked locking on the lock array creates the instance lazily on the first call.
	 */
	public static ActivityStack getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	public synchronized void remove(Activity activity) {
        if(activities!=null){
			for(Activity item:activities){
				if(item.equals(activity)){
					// Removing inside the for-each is followed at once by break, so the iterator
					// is never advanced after the list changes.
					activities.remove(activity);
					break;
				}
			}
		}
    }
    public synchronized void finishTop(){
        if(activities.size()>0){
            Activity activity = activities.get(activities.size() - 1);
            // remove re-enters this object's monitor, which Java allows because the same thread
            // already holds it.
            remove(activity);
            activity.finish();
        }
    }
}
