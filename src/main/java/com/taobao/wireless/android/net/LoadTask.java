/*
 * Runs one download for TaskLoader and reports its progress to a listener. run lowers the thread
 * priority, reports loading, fetches the key as a URL through HttpFetcher, then reports finished
 * with the stream, which is null for a non-200 response, or error. The key leaves the loader's
 * task map before either final callback, so a listener that calls load again for that key starts a
 * new task.
 */
package com.taobao.wireless.android.net;

import com.taobao.wireless.android.util.Task;

import java.io.InputStream;

final class LoadTask extends Task
{
  final TaskLoader loader;
  final LoadListener listener;
  final String key;

  LoadTask(TaskLoader loader, LoadListener listener, String key)
  {
    this.loader = loader;
    this.listener = listener;
    this.key = key;
  }

  @Override
  public final int compareKey(Task task) {
    // Compares the other task's sortKey with this one's, so larger sortKey values sort first.
    return task.sortKey.compareTo(this.sortKey);
  }

  public final int compareTo(Object another) {
    return compareKey((Task)another);
  }

  public final void run()
  {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    InputStream is = null;
    if (this.listener != null) {
      this.listener.onLoadState(this.key, LoadState.loading, null);
    }
    try {
      is = HttpFetcher.instance.get(this.key);
      this.loader.tasks.remove(this.key);
      if (this.listener != null)
        this.listener.onLoadState(this.key, LoadState.finished, is);
    } catch (Exception e) {
      this.loader.tasks.remove(this.key);
      if (this.listener != null)
        this.listener.onLoadState(this.key, LoadState.error, is);
    }
  }
}
