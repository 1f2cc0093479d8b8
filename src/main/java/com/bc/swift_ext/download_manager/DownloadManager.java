/*
 * Queues download requests and runs at most ten at once on a fixed pool of ten threads. download
 * only appends to a FIFO queue; items start only when update is called, so callers must poll
 * update after initialize. When a task finishes, its item leaves the active list and the native
 * completion callback is queued on the GLES view.
 */
package com.bc.swift_ext.download_manager;

import com.bc.swift.Logger;
import com.bc.swift.MainActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager  {
  private static final String LOG_TAG = "swift/ext/download_manager/DownloadManager";

  /**
   * Also the pool size, so each started download has its own thread.
   */
  private static final int MAX_CONCURRENT_DOWNLOADS = 10;
  private ArrayDeque<DownloadItem> m_downloadQueue;
  private ArrayList<DownloadItem> m_downloadList;
  private ExecutorService m_downloadExecutorService;

  /**
   * Runs on a pool thread via DownloadFutureTask.done, so the native call is posted to the GLES
   * view with queueEvent; removing the item frees a slot for the next update.
   */
  private void onDownloadComplete(final DownloadItem item, final boolean success) {
    Logger.log(LOG_TAG, "Download completed. URL = " + item.url + ", Success = " + success);
    synchronized (this) {
      m_downloadList.remove(item);
    }
    MainActivity.getInstance().getGLESView().queueEvent(
            new Runnable() {
              @Override
              public void run() {
                NativeOnDownloadManagerFinished(success, item.url, item.path, item.context);
              }
            });
  }

  /**
   * Despite its name it removes the head; null when the queue is empty or ten downloads are
   * active.
   */
  private DownloadItem peekNextItem() {
    synchronized (this) {
      if (!m_downloadQueue.isEmpty() && m_downloadList.size() < MAX_CONCURRENT_DOWNLOADS) {
        DownloadItem item = m_downloadQueue.peekFirst();
        m_downloadQueue.removeFirst();
        return item;
      }
    }

    return null;
  }

  /**
   * E.g. 12 queued with none active starts 10 and leaves 2 for a later update.
   */
  private void processQueue() {
    while (true) {
      DownloadItem item = peekNextItem();
      if (item == null) {
        return;
      }
      Logger.log(LOG_TAG, "Picked item from queue. URL = " + item.url);
      startDownload(item);
    }
  }

  private void queueDownload(DownloadItem item) {
    Logger.log(LOG_TAG, "Queuing download item. URL = " + item.url);
    synchronized (this) {
      m_downloadQueue.addLast(item);
    }
  }

  private void startDownload(DownloadItem item) {
    if (m_downloadList.size() >= MAX_CONCURRENT_DOWNLOADS) {
      throw new IllegalStateException("Download capacity is full");
    }

    Logger.log(LOG_TAG, "Starting download item. URL = " + item.url);

    synchronized (this) {
      m_downloadList.add(item);
    }
    DownloadFutureTask task = new DownloadFutureTask(item,
            new OnDownloadTaskCompleteListener() {
              @Override
              public void onComplete(DownloadItem item, boolean success) {
                onDownloadComplete(item, success);
              }
            });

    m_downloadExecutorService.submit(task);
  }
  
  /**
   * Priority does not change queue order; Downloader uses it only to size buffers.
   */
  public void download(String url, String path, int priority, int context) {
    queueDownload(new DownloadItem(url, path, priority, context));
  }

  public void initialize() {
    m_downloadQueue = new ArrayDeque<DownloadItem>();
    m_downloadList = new ArrayList<DownloadItem>();
    m_downloadExecutorService = Executors.newFixedThreadPool(MAX_CONCURRENT_DOWNLOADS);
  }

  public void terminate() {
    m_downloadExecutorService.shutdown();
    m_downloadExecutorService = null;
  }
  
  public void update() {
    processQueue();
  }
  
  
  public native void NativeOnDownloadManagerFinished(boolean success, String url, String path, int context);
}
