package com.game;

/** Files under assets/Resources that the game copies to its resource path on first start. */
public class AssetList
{
	public static final String[] files = {"placeholder.txt"};
}
