/*
 * Copies an InputStream in fixed-size chunks, either into memory (readBytes, readString) or into a
 * file from a given offset (writeToFile, resumeToFile). Every loop reads until end of stream,
 * reporting each chunk's size to an optional listener. The two file methods open the file in "rwd"
 * mode, so every write is synchronously flushed to the storage device, and both stop early when
 * the caller's cancel flag is set. resumeToFile additionally reports cumulative progress to a
 * TaskCallback, throttled by a time interval, and closes the input stream as well as the file.
 */
package com.weltetia.app.reader.util;

import com.weltetia.app.reader.client.DownloadTask;
import com.weltetia.app.reader.client.TaskCallback;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public final class StreamUtils
{
  /**
   * Size of the chunk buffer every copy loop allocates, so no single read returns more than 10240
   * bytes.
   */
  private static int BUFFER_SIZE = 10240;
  /**
   * Minimum milliseconds between throttled progress reports in resumeToFile.
   */
  private static int PROGRESS_INTERVAL_MS = 1000;

  public static String readString(InputStream in, String charsetName)
  {
    return readString(in, charsetName, null);
  }

  /**
   * Returns null when charsetName is not supported; I/O errors raised inside readBytes still
   * propagate to the caller.
   */
  public static String readString(InputStream in, String charsetName, ByteCountListener listener)
  {
    try
    {
      String str = new String(readBytes(in, listener), charsetName);
      return str;
    }
    catch (UnsupportedEncodingException e)
    {
      e.getMessage();
    }
    return null;
  }

  /**
   * Reads until read returns -1 and concatenates the chunks; an empty stream yields a zero-length
   * array.
   */
  public static byte[] readBytes(InputStream in, ByteCountListener listener)
  {
          ByteArrayOutputStream out = new ByteArrayOutputStream();
      try {

          byte[] buffer = new byte[BUFFER_SIZE];
          while (true) {
              int i = in.read(buffer);
              if (i == -1)
                  break;
              out.write(buffer, 0, i);
              if (listener != null)
                  listener.onBytesRead(i);
          }
          byte[] bytes = out.toByteArray();
          return bytes;

      } catch (IOException e) {
          // The signature declares no exceptions, so the I/O error is rethrown unchecked
          throw sneakyThrow(e);
      } finally {
          try {
              // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied
              // out by toByteArray.
              out.close();
          } catch (Exception ignored) {

          }
      }

  }

  /**
   * cancelCheck must be non-null because it is called on every iteration; the input stream is left
   * open for the caller.
   */
  public static void writeToFile(InputStream in, File file, ByteCountListener listener, long offset, CancelCheck cancelCheck)
    throws IOException
  {
    RandomAccessFile randomAccessFile = null;
    try {
      RandomAccessFile opened = new RandomAccessFile(file, "rwd");
      randomAccessFile = opened;
     // Seeking past the end of the file is allowed; the file grows when the first write lands at
     // offset.
     randomAccessFile.seek(offset);
    byte[] buffer = new byte[BUFFER_SIZE];
      while (true) {
          int i = in.read(buffer);
          // Cancellation is checked after the read, so a chunk already read when the flag is set
          // is dropped unwritten.
          if ((i == -1) || (cancelCheck.isCancelled()))
              break;
          randomAccessFile.write(buffer, 0, i);
          if (listener != null)
              listener.onBytesRead(i);
      }
    return;
        } catch (Exception e) {

        throw e;

    } finally {
        try {
            randomAccessFile.close();
        } catch (Exception ignored) {

        }
    }

  }

  public static void resumeToFile(InputStream in, File file, TaskCallback callback, DownloadTask task, long length)
    throws IOException
  {
    RandomAccessFile randomAccessFile = null;
    try {
      RandomAccessFile opened = new RandomAccessFile(file, "rwd");
      randomAccessFile = opened;
      // Writing starts at task.position, so bytes already saved from an earlier run are kept and
      // the stream is assumed to begin there.
      randomAccessFile.seek(task.position);
       byte[] buffer = new byte[BUFFER_SIZE];
      int i;
      long written = task.position;
      // Starting at zero makes the first chunk always report progress, because the current time
      // minus zero exceeds the interval.
      long lastProgressTime = 0L;
      do {
          i = in.read(buffer);
          if ((i == -1) || (task.isCancelled()))
              break;
          randomAccessFile.write(buffer, 0, i);
          written += i;
          // Report progress at most once per interval
          if (callback != null && System.currentTimeMillis() - lastProgressTime > PROGRESS_INTERVAL_MS) {
              // Total is the resume point plus the remaining length: with position 2000 and length
              // 30000, after one full 10240-byte chunk it reports 12240 of 32000.
              callback.onProgress(written, task.position + length);
              lastProgressTime = System.currentTimeMillis();
          }

      } while (true);
      if (callback != null) {
          // A final report after the loop makes sure the last byte count is delivered even if the
          // throttle skipped it.
          callback.onProgress(written, task.position + length);
      }
      return;

        } catch (Exception e) {

            throw e;

    } finally {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
                // The input stream is closed only when the file was opened, and only if closing
                // the file did not throw first.
                in.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
