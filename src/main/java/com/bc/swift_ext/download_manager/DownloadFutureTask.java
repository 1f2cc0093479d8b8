/*
 * Runs a Downloader for one item and, when the task ends in any way, tells the listener the item
 * and whether the download succeeded.
 */
package com.bc.swift_ext.download_manager;

import java.util.concurrent.FutureTask;

class DownloadFutureTask extends FutureTask<Boolean> {
  private static final String LOG_TAG = "swift/ext/download_manager/DownloadFutureTask";
  
  DownloadItem m_item;
  OnDownloadTaskCompleteListener m_listener;
  
  public DownloadFutureTask(DownloadItem item, OnDownloadTaskCompleteListener listener) {
    super(new Downloader(item));
    m_item = item;
    m_listener = listener;
  }

  @Override
  protected void done() {
    if (m_listener != null) {
      // Report the downloader's result; failed or cancelled tasks count as unsuccessful
      boolean success;
      try {
        // get() cannot block since done() follows completion; a null result counts as failure.
        success = Boolean.TRUE.equals(get());
      } catch (Exception ex) {
        success = false;
      }
      m_listener.onComplete(m_item, success);
    }
  }
}
