/*
 * Bridges an Android activity's lifecycle, key and intent callbacks to a shared, static list of
 * ApplicationListener objects, and sets up Platform state when the activity is created. The first
 * instance constructed becomes the primary one. Most callbacks return at once on any other
 * instance, and a second activity hands control back to the primary. The activity calls the pre
 * and post methods around its own super calls. Each listener call is wrapped so that a thrown
 * error is printed and the remaining listeners still run.
 */
package com.tordetix.scryer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;

import java.util.Vector;

public class ScryerApplication {
	/**
	 * Set only by the first constructor call and never cleared here, so every later instance
	 * compares unequal and is treated as secondary.
	 */
	public static ScryerApplication instance;
	public Activity context;
	public Bundle savedInstanceState;
	/**
	 * Static, so listeners registered through any instance are shared by all of them; each
	 * dispatch loop re-reads size() on every pass.
	 */
	protected static Vector<ApplicationListener> 	listeners = new Vector<ApplicationListener>();
	protected BroadcastReceiver broadcastReceiver;
	
	public ScryerApplication(Activity main) {
		if (instance == null) {
			instance = this;
		}
		this.context = main;
	}
	
	public void preCreate(Bundle icicle) {
		if (instance != this) {
            return;
        }
		
        // Runs only on the primary instance, before the activity's own onCreate work.
        Platform.init(context);
	}
	
	public void postCreate(Bundle icicle) {
		if (instance != this) {
			// A second activity instance hands over to the main activity and closes itself
			Intent intent = new Intent(context, Platform.mainActivity.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
			context.finish();
			return;
		}
		
		// new Handler() binds to the looper of the calling thread, and that same thread is
		// recorded as Platform.eventThread, so postCreate has to be called on the thread that
		// created the activity.
		Platform.handler = new Handler();
		Platform.eventThread = Thread.currentThread();
		// The bundle is exposed only while onActivityCreate is dispatched and is reset to null
		// right after the loop, so a listener must read it inside that call.
		savedInstanceState = icicle;
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityCreate();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
		
		savedInstanceState = null;
    }
	
	public void preResume() {}
	
	public void postResume() {
		if (instance != this) {
            return;
		}
		
		// Set before the listeners run, so onActivityResume already sees the activity as active;
		// prePause clears the flag before onActivityPause in the same way.
		Platform.isActive = true;
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityResume();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	protected void activeStateChanged(boolean isActive) {
		
	}
	
	/**
	 * Has no primary-instance check, nor do onSaveInstanceState, postStart and onNewIntent, so a
	 * secondary activity also forwards these to the shared listeners.
	 */
	public void postConfigurationChanged(Configuration newConfig) {
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onConfigurationChanged(newConfig);
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void onSaveInstanceState(Bundle outState) {
        for (int i = 0; i < listeners.size(); ++i) {
        	try {
        		listeners.get(i).onSaveInstanceState(outState);
            } catch (Throwable e)  {
            	e.printStackTrace();
            }
        }
    }
	
	public void preDestroy() {
		if (instance != this) {
            return;
		}
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityDestroy();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void postDestroy() {
		if (instance != this) {
            return;
		}
		
		// After the battery receiver is unregistered, System.exit(0) ends the whole process, so
		// nothing runs after this on the primary instance and static state such as the listener
		// list is not kept.
		context.unregisterReceiver(Platform.batteryReceiver);
		System.exit(0);
	}
	
	public void postRestart() {
		if (instance != this) {
            return;
		}
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onRestart();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void postStart() {
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityStart();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void postStop() {
		if (instance != this) {
            return;
		}
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityStop();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void prePause() {
		if (instance != this) {
            return;
		}
		
		Platform.isActive = false;
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityPause();
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void postPause() {
		if (instance != this) {
            return;
		}
	}
	
	public void preCreateOptionsMenu(Menu menu) {}
	
	/**
	 * Returns true for every key except the two volume keys, whose handlers return false. A false
	 * result lets the activity fall through to super.onKeyDown, so the volume keys keep their
	 * default handling. Secondary instances return false for all keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (instance != this) {
            return false;
        }
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onKeyBackDown();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return onKeyMenuDown();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return onKeyVolumeDownDown();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return onKeyVolumeUpDown();
		}
		return true;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (instance != this) {
            return false;
        }
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onKeyBackUp();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return onKeyMenuUp();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return onKeyVolumeDownUp();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return onKeyVolumeUpUp();
		}
		return true;
	}
	
	protected boolean onKeyMenuDown() {
		return true;
	}
	
	protected boolean onKeyMenuUp() {
		return true;
	}
	
	protected boolean onKeyVolumeDownDown() {
		return false;
	}
	
	protected boolean onKeyVolumeDownUp() {
		return false;
	}
	
	protected boolean onKeyVolumeUpDown() {
		return false;
	}
	
	protected boolean onKeyVolumeUpUp() {
		return false;
	}
	
	protected boolean onKeyBackDown() {
		// Listeners are asked in registration order, and the first one that returns true consumes
		// the press. A listener that throws is skipped and does not count as consuming it.
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				if (listeners.get(i).onKeyBackDown()) {
					return true;
				}
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
		
	    // When no listener takes the press, a cancelable exit confirmation dialog is shown. Only
	    // the positive button finishes the activity; the negative button or cancelling just
	    // dismisses it. The press counts as handled either way.
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle("退出");
	    builder.setMessage("确定退出游戏？");
	    builder.setCancelable(true);
	    
	    DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dlg, int which) {
	    		if (which == DialogInterface.BUTTON_POSITIVE) {
	    			context.finish();
	    		}
	    	}
	    };
	    
	    builder.setPositiveButton("确定", cl);
	    builder.setNegativeButton("取消", cl);
	    
	    AlertDialog alert = builder.create();
	    alert.show();
        return true;
	}
	
	protected boolean onKeyBackUp() {
		return true;
	}
	
	public void postWindowFocusChanged(boolean hasFocus) {
		if (instance != this) {
            return;
		}
	}
	
	public void postLowMemory() {
		if (instance != this) {
            return;
		}
	}
	
	protected String getLogoAnimateName() {
		return "piplogo_512.ctn";
	}
	
	protected int getLogoMinFrame() {
		return 200;
	}
	
	/**
	 * Removing first keeps each listener in the list at most once (by equals) and moves a re-added
	 * listener to the end of the dispatch order.
	 */
	public void addListener(final ApplicationListener l) {
		listeners.remove(l);
		listeners.add(l);
	}
	
	public void removeListener(final ApplicationListener l) {
		listeners.remove(l);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (instance != this) {
            return;
		}
		
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onActivityResult(requestCode, resultCode, data);
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
	
	public void onNewIntent(Intent intent) {
		for (int i = 0; i < listeners.size(); ++i) {
			try {
				listeners.get(i).onNewIntent(intent);
			} catch (Throwable e)  {
				e.printStackTrace();
			}
		}
	}
}
