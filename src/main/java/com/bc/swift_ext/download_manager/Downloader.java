/*
 * Downloads one item's URL into its file path and reports success as a Boolean. It reads the
 * expected length from a connection, streams the body in priority-sized chunks while counting
 * bytes into the item, then compares the count with the expected length. Any exception ends the
 * attempt with false.
 */
package com.bc.swift_ext.download_manager;

import com.bc.swift.Logger;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

class Downloader implements Callable<Boolean> {
  private static final String LOG_TAG = "swift/ext/download_manager/Downloader";

  private DownloadItem m_item;

  public Downloader(DownloadItem item) {
    m_item = item;
  }

  @Override
  public Boolean call() {
    // Counts reset so each run of the item starts from zero.
    m_item.totalLength = 0;
    m_item.fileLength = 0;
    URL url;
    Logger.log(LOG_TAG, "Downloading " + m_item.url + " to " + m_item.path);
    try {
      url = new URL(m_item.url);
    }
    catch (Exception ex) {
      Logger.logError(LOG_TAG, "URL exception occurred. URL = " + m_item.url + ", Error = " + ex.getMessage());
      return false;
    }

    int bufferSize = getBufferSize(m_item.priority);
    InputStream input = null;
    OutputStream output = null;
    try {

      URLConnection connection = url.openConnection();
      connection.connect();
      
      // getContentLength gives -1 when the length is unknown or exceeds Integer.MAX_VALUE.
      m_item.fileLength = connection.getContentLength();
      
      Logger.log(LOG_TAG, "URL = " + m_item.url + ", Content length = " + m_item.fileLength);

      input = new BufferedInputStream(url.openStream(), bufferSize);

      output = new FileOutputStream(m_item.path);

      byte data[] = new byte[bufferSize];

      int count = 0;
      while ((count = input.read(data)) != -1) {
        // writing data to file
        m_item.totalLength += count;
        output.write(data, 0, count);
      }

      // flushing output
      output.flush();

      // closing streams
      output.close();
      input.close();
      
      Logger.log(LOG_TAG, "URL = " + m_item.url + ", Total length = " + m_item.totalLength);

      // Unknown length accepts any byte count; otherwise counts must match, e.g. expected 1000 and
      // read 1000 gives true, read 800 gives false.
      return m_item.fileLength == -1 || m_item.totalLength == m_item.fileLength;
    }
    catch (Exception ex) {
      Logger.logError(LOG_TAG, "Exception occurred: URL = " + m_item.url + ", Error = " + ex.getMessage());
      // Whichever stream was opened before the error is closed here.
      try {
        if (input != null) input.close();
        if (output != null) output.close();
      }
      catch (Exception closeEx) {
      }
     return false;
    }
  }
  
  /**
   * LOW gives 512 bytes, NORMAL 4096, and HIGH or any other value 8192.
   */
  private int getBufferSize(int priority) {
    int size = 8192;
    if (priority == DownloadItem.PRIORITY_LOW) {
      size = 512;
    }
    else if (priority == DownloadItem.PRIORITY_NORMAL) {
      size = 4096;
    }

    return size;
  }
}
