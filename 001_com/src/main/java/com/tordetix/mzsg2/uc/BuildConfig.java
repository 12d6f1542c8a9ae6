package com.tordetix.mzsg2.uc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
