/*
 * Singleton fixed thread pool on which HttpUtil.send runs request tasks, keeping network work off
 * the main thread.
 */
package com.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	
	private static TaskExecutor instance;
	private ExecutorService executor;
	private static byte[] lock = new byte[0];
	
	private TaskExecutor(){
	    int max = 10;
        int cpu = Runtime.getRuntime().availableProcessors();
        // Three threads per processor, capped at 10 below: 2 processors give 6 threads, while 4
        // give 12, which becomes 10.
        max = cpu < 1 ? 3 : cpu * 3;
        max = max > 10 ? 10 : max;
		executor = Executors.newFixedThreadPool(max);
	}
	
	
	public static TaskExecutor getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new TaskExecutor();
				}
			}
		}
		return instance;
	}
	
	public synchronized void execute(Runnable task){
		this.executor.execute(task);
	}

}
