/*
 * Converts Android key, generic motion and touch events into StandardHIDController and JNIBridge
 * native calls, and returns whether each event was consumed. Key events go to the controller
 * first. Only if it declines are Back and Menu sent to native code with a pressed flag, and other
 * keys stay unconsumed. Each touch action becomes a native code sent per pointer, with that
 * pointer's coordinates and ID.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.input;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melravik.android.XLY.XlyMASW.PackageUtils.JNIBridge;
import com.melravik.android.XLY.XlyMASW.XLYUtils.controller.StandardHIDController;

// Class to manage the new input events.
public class InputHandler {

	/**
	 * Attach the relevant listeners.
	 */
	public void attach(Context context) {
		// Do nothing - can be overridden to add new methods if need be.
	}

	/**
	 * This handles keyboard down events.
	 *
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// When the controller consumes the event, Back and Menu are not also sent to native code.
		if (StandardHIDController.HandleInputEventPressed(event)) {
			result = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			JNIBridge.NativeKeyAction(keyCode, true);
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			result = true;
			JNIBridge.NativeKeyAction(keyCode, true);
		}
		return result;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if (StandardHIDController.HandleInputEventReleased(event)) {
			result = true;
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;
			JNIBridge.NativeKeyAction(keyCode, false);
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			result = true;
			JNIBridge.NativeKeyAction(keyCode, false);
		}
		return result;
	}

	public boolean onGenericMotion(MotionEvent event) {
		return StandardHIDController.HandleMotionEvent(event);
	}

	/**
	 * Forwards touch events to native code
	 * (0 = down, 1 = move, 2 = up, 3 = cancel).
	 *
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean result = true;
		// For down and up actions, the action index names the pointer that changed, for example a
		// second finger lifting while the first stays down.
		final int pointerIndex = motionEvent.getActionIndex();
		int pointerId = motionEvent.getPointerId(pointerIndex);
		int event = -1;
		switch(motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				event = 0;
				JNIBridge.NativeOnTouch(event, motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex), pointerId);
				break;
			case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
				event = 2;
				JNIBridge.NativeOnTouch(event, motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex), pointerId);
				break;
            case MotionEvent.ACTION_MOVE:
				// A move event batches all active pointers, so each one is reported: two fingers
				// moving give two code-1 calls, each with its own ID.
				int pointerCount = motionEvent.getPointerCount();
				for(int i=0; i<pointerCount; i++) {
					event = 1;
					JNIBridge.NativeOnTouch(event, motionEvent.getX(i), motionEvent.getY(i), motionEvent.getPointerId(i));
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				event = 3;
				JNIBridge.NativeOnTouch(event, motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex), pointerId);
				break;
			default:
				// Other actions, such as hover, are reported as unconsumed.
				result = false;
		}
		return result;
	}
}
