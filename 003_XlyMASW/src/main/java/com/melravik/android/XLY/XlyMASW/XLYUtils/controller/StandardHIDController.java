/*
 * Passes game controller input to the engine. Button events from a gamepad or joystick become
 * native button calls with the device ID; joystick motion sends each stick, trigger and hat axis.
 * Events from other sources return false so InputHandler can treat them as ordinary keys.
 */
package com.melravik.android.XLY.XlyMASW.XLYUtils.controller;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melravik.android.XLY.XlyMASW.PackageUtils.JNIBridge;

public class StandardHIDController {

	static final int[] AXES = {
		MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
		MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y,
		MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER,
	};

	static boolean isController(int source) {
		return (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	private static boolean handleButton(KeyEvent event, boolean pressed) {
		if (!isController(event.getSource())
				&& !KeyEvent.isGamepadButton(event.getKeyCode())) {
			return false;
		}
		JNIBridge.NativeControllerButton(event.getDeviceId(), event.getKeyCode(), pressed);
		return true;
	}

	public static boolean HandleInputEventPressed(KeyEvent event) {
		return handleButton(event, true);
	}

	public static boolean HandleInputEventReleased(KeyEvent event) {
		return handleButton(event, false);
	}

	public static boolean HandleMotionEvent(MotionEvent event) {
		if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK
				|| event.getActionMasked() != MotionEvent.ACTION_MOVE) {
			return false;
		}
		for (int axis : AXES) {
			JNIBridge.NativeControllerAxis(event.getDeviceId(), axis, event.getAxisValue(axis));
		}
		return true;
	}
}
