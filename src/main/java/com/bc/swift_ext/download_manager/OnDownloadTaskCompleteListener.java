/*
 * Callback by which a finished download task reports its item and success.
 */
package com.bc.swift_ext.download_manager;

interface OnDownloadTaskCompleteListener {
  void onComplete(DownloadItem item, boolean success);
}
