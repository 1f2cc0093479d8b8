/*
 * Plain record for one download: source URL, target path, priority, and an int context returned
 * unchanged to native code, plus byte counts filled in by Downloader.
 */
package com.bc.swift_ext.download_manager;

class DownloadItem  {

  public static final int PRIORITY_LOW = 0;
  public static final int PRIORITY_NORMAL = 1;
  public static final int PRIORITY_HIGH = 2;
  
  public DownloadItem(String url, String path, int priority, int context) {
    this.url = url;
    this.path = path;
    this.priority = priority;
    this.context = context;
  }
  
  String url;
  String path;
  int priority;
  int context;
  long totalLength;
  long fileLength;
}
