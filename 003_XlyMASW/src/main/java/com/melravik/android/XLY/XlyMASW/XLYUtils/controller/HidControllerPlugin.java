/*
 * Plugin that tells the engine which game controllers are connected: while the game is resumed it
 * reports those present and listens for devices added or removed; onPause stops listening.
 */
package com.melravik.android.XLY.XlyMASW.XLYUtils.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.ViewGroup;

import com.melravik.android.XLY.XlyMASW.PackageUtils.JNIBridge;
import com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem.Plugin;

/**
 * Acts both as a plugin, through init and the lifecycle calls, and as the listener the
 * InputManager calls when devices come and go.
 */
public class HidControllerPlugin implements Plugin, InputManager.InputDeviceListener {

	private InputManager inputManager = null;

	@Override
	public void init(Activity activity, ViewGroup layout) {
		// onResume and onPause both use inputManager, so init has to run first or they throw
		// NullPointerException.
		inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		InputDevice device = InputDevice.getDevice(deviceId);
		// getDevice gives null for a device that is already gone. Only devices whose sources
		// StandardHIDController.isController accepts are reported.
		if (device != null && StandardHIDController.isController(device.getSources())) {
			JNIBridge.NativeControllerConnected(deviceId, true);
		}
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		// Reported for every removed id, whether or not it was a controller.
		JNIBridge.NativeControllerConnected(deviceId, false);
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
		// Stops the callbacks that onResume registered.
		inputManager.unregisterInputDeviceListener(this);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		// Every resume first reports the devices already present, then listens; the null handler
		// means callbacks run on the calling thread's looper.
		for (int id : inputManager.getInputDeviceIds()) {
			onInputDeviceAdded(id);
		}
		inputManager.registerInputDeviceListener(this, null);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Never consumes an activity result.
		return false;
	}
}
