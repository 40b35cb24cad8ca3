/*
 * Runs downloads by key on one background thread and keeps at most one pending task per key. load
 * registers a LoadTask in tasks, reports starting, then submits it. A second load for a key still
 * in tasks only reports hasLoading, and a load with a null listener creates no task. shutdown
 * interrupts the executor and forgets every key; the next load creates a new executor.
 */
package com.taobao.wireless.android.net;

import com.taobao.wireless.android.util.Task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskLoader
{
  ConcurrentHashMap tasks = null;

  /**
   * A single-thread executor runs the tasks one at a time, in the order they were submitted.
   */
  ExecutorService executor = Executors.newSingleThreadExecutor();

  public TaskLoader()
  {
    this.tasks = new ConcurrentHashMap();
  }

  public final void shutdown() {
    if ((this.executor != null) && (!this.executor.isShutdown())) {
      this.executor.shutdownNow();
    }

    this.tasks.clear();
  }

  public final void load(String key, LoadListener listener)
  {
    Task task = (Task)this.tasks.get(key);
    if (task == null) {
      if (listener != null) {
        task = new LoadTask(this, listener, key);
      }
      if (task != null) {
        this.tasks.put(key, task);
        if (listener != null) {
          listener.onLoadState(key, LoadState.starting, null);
        }

        if ((this.executor != null) && (this.executor.isShutdown())) {
          this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.execute(task);
      }
    }
    else if (listener != null)
      listener.onLoadState(key, LoadState.hasLoading, null);
  }
}
