package com.tordetix.scryer;

/**
 * Handles the game's commands that start with its prefix; registered with ScryerJNI.
 */
public interface ScryerCommandListener {
	String getCommandPrefix();

	String handleCommand(String cmd, String param);
}
