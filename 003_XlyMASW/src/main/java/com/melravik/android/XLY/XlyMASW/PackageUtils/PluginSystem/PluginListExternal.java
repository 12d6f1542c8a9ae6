/*
 * Names of extra plugin classes that PluginManager loads after the internal list; the list is
 * empty, so that pass loads nothing.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem;

/**
 * External plugins.
 */
public class PluginListExternal {
	public static String[] externalPlugins = {  };
}
