/*
 * Calls from Java into the game engine. Each method hands its arguments to the engine side, which
 * here is the libandroid.Engine stand-in instead of the native library.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils;

import android.view.Surface;

import libandroid.Engine;

public class JNIBridge {

	public static void NativeInit() {
		Engine.init();
	}

	/** A null surface with size 0x0 tells the engine that the surface is gone. */
	public static void NativeSurfaceChanged(Surface surface, int width, int height) {
		Engine.surfaceChanged(surface, width, height);
	}

	public static void NativeTransferSDKLogin(String uid, String token, String extend) {
		Engine.sdkLogin(uid, token, extend);
	}

	/** Back and Menu from the device's own keys. */
	public static void NativeKeyAction(int keyCode, boolean pressed) {
		Engine.key(-1, keyCode, pressed);
	}

	/** event: 0 = down, 1 = move, 2 = up, 3 = cancel. */
	public static void NativeOnTouch(int event, float x, float y, int pointerId) {
		Engine.touch(event, x, y, pointerId);
	}

	public static void NativeControllerButton(int deviceId, int keyCode, boolean pressed) {
		Engine.key(deviceId, keyCode, pressed);
	}

	public static void NativeControllerAxis(int deviceId, int axis, float value) {
		Engine.axis(deviceId, axis, value);
	}

	public static void NativeControllerConnected(int deviceId, boolean connected) {
		Engine.controller(deviceId, connected);
	}

	public static void NativeOnPause() {
		Engine.pause(true);
	}

	public static void NativeOnResume() {
		Engine.pause(false);
	}
}
