package com.taobao.wireless.android.util;

/**
 * A unit of work for an executor, ordered by sortKey.
 */
public abstract class Task implements Runnable, Comparable {
	public Comparable sortKey = Long.valueOf(System.currentTimeMillis());

	public int compareKey(Task task) {
		return this.sortKey.compareTo(task.sortKey);
	}
}
