/*
 * Routes a command to the first registered listener whose prefix begins the command and returns
 * its reply. If nothing matches, or anything throws (such as a null command or prefix), it returns
 * an empty string.
 */
package com.tordetix.scryer;

import java.util.Vector;

public class ScryerCommandHandler {
	
	protected static Vector<ScryerCommandListener> 	commandListeners = new Vector<ScryerCommandListener>();
	
	public static void addCommandListener(final ScryerCommandListener l) {
		commandListeners.remove(l);
		commandListeners.add(l);
	}
	
	public static void removeCommandListener(final ScryerCommandListener l) {
		commandListeners.remove(l);
	}
	
	public static String handleCommand(String cmd, String param) {
		try {
			for (int i = 0; i < commandListeners.size(); ++i) {
				if (cmd.startsWith(commandListeners.get(i).getCommandPrefix())) {
					return commandListeners.get(i).handleCommand(cmd, param);
				}
			}
	    } catch (Throwable e)  {
			e.printStackTrace();
		}
	    
		return "";
	}
}
