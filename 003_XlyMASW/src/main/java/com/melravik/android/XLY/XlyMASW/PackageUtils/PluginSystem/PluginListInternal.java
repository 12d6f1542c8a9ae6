/*
 * Plugin class names that PluginManager loads by reflection at startup; their order sets the order
 * of lifecycle relays and of onActivityResult handling.
 */
package com.melravik.android.XLY.XlyMASW.PackageUtils.PluginSystem;

/**
 * Internal plugins.
 */
public class PluginListInternal {
	public static String[] internalPlugins = {
        "com.melravik.android.XLY.XlyMASW.PackageUtils.VirtualKeyboardPlugin",
        "com.melravik.android.XLY.XlyMASW.XLYUtils.controller.HidControllerPlugin",
        "com.melravik.android.XLY.XlyMASW.PackageUtils.LogoViewPlugin",
        "com.melravik.android.XLY.XlyMASW.PackageUtils.ChennelSDK.PlatformSDKPlugin", 
	};
}
