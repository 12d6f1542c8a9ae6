package com.miratra;

import java.io.Serializable;

/**
 * One local notification that the game schedules; triggerTime is in epoch seconds.
 */
public class LocalNotification implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int tag;
	public String content;
	public String title;
	public long triggerTime;
	public int when;
	public boolean repeat;
	public String extendString;
}
