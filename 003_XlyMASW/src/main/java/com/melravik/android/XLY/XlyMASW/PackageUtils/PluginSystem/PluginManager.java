/*
 * Instantiates plugin classes by name, registers each class name once, then relays activity
 * callbacks to every registered plugin in load order. init loads the internal list and then the
 * external one, so internal plugins come first in every relay and in onActivityResult. A name is
 * skipped without error if its class cannot be loaded or instantiated, or is not a Plugin.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PluginManager {
	private ArrayList<Plugin> plugins = null;
	private ArrayList<String> pluginNames = null;

	public PluginManager() {
		if(plugins == null) {
			plugins = new ArrayList<Plugin>();
			pluginNames = new ArrayList<String>();
		}
	}

	/**
	 * Load the plugins at runtime.
	 */
	private void loadPlugins(Activity activity, ViewGroup layout, String[] classNames) {
		for(int i=0; i<classNames.length; i++) {
			String pluginName = classNames[i];
			Class<?> pluginClass = null;
			try {
				// Tries Class.forName first and falls back to the system class loader; a name that
				// neither finds is skipped.
				pluginClass = Class.forName(pluginName);
			}
			catch(ClassNotFoundException e) {
			}
			if(pluginClass == null) {
				try {
					pluginClass = ClassLoader.getSystemClassLoader().loadClass(pluginName);
				}
				catch(ClassNotFoundException e) {
					continue;
				}
			}
			Object instance = null;
			try {
				// Needs an accessible no-argument constructor; any exception skips the name.
				instance = pluginClass.newInstance();
			}
			catch(Exception e) {
				continue;
			}
			if(instance instanceof Plugin) {
				Plugin plugin = (Plugin) instance;
				// A class name that is already registered is not added again, but this fresh
				// instance is still initialized.
				addPlugin(plugin);
				plugin.init(activity, layout);
			}
		}
	}

	private void verifyPlugins() {
		for(int i=0; i<pluginNames.size(); i++) {
			
		}
	}

	public void onPause() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onPause();
		}
	}

	/**
	 * Initialize the plugin manager.
	 *
	 * @param activity The parent activity.
	 */
	public void init(Activity activity, ViewGroup layout) {
		loadPlugins(activity, layout, PluginListInternal.internalPlugins);
		loadPlugins(activity, layout, PluginListExternal.externalPlugins);
		verifyPlugins();
	}

	/**
	 * Add a plugin to the plugin manager.
	 *
	 * @param plugin The plugin to add.
	 */
	public void addPlugin(Plugin plugin) {
		String className = plugin.getClass().getName();
		if(!pluginNames.contains(className)) {
			plugins.add(plugin);
			pluginNames.add(className);
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean doBreak = false;
		// Stops at the first plugin returning true, so later plugins never see that result.
		for(int i=0; i<plugins.size(); i++) {
			if(plugins.get(i).onActivityResult(requestCode, resultCode, data)) {
				doBreak = true;
				break;
			}
		}
		return doBreak;
	}

	public void onResume() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onResume();
		}
	}

	public void onStart() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onStart();
		}
	}

	public void onStop() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onStop();
		}
	}

	public void onDestroy() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onDestroy();
		}
	}

	public void onRestart() {
		for(int i=0; i<plugins.size(); i++) {
			plugins.get(i).onRestart();
		}
	}
}
