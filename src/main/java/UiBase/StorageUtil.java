/*
 * Resolves the external storage root and an app directory beneath it, caching each on first use,
 * and copies an input stream into a file under that directory.
 */
package UiBase;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StorageUtil
{
  private static String storageRoot = null;
  private static String appDir = null;

  public static String getAppDir()
  {
    // Computed once; later changes to external storage are not picked up.
    if (appDir == null)
    {
      appDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      appDir = appDir + "/BrightHawk";
    }
    return appDir;
  }

  /**
   * Writes into the Resource subfolder of the app directory, creating it as needed. I/O errors are
   * printed and swallowed, so callers can't tell whether the file was written.
   */
  public static void saveResource(String name, InputStream in)
  {
    String dir = getAppDir();
    if (dir == null)
      return;
    try
    {
      writeStream(dir + "/Resource", name, in);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static void writeStream(String dirName, String fileName, InputStream in)
    throws IOException
  {
    File file = new File(dirName + "/" + fileName);
    File dir = new File(dirName);
    if (!dir.exists())
      dir.mkdirs();
    // Once this file opens, the caller's input stream is closed here whether the copy succeeds or
    // fails.
    FileOutputStream out = new FileOutputStream(file);

    byte[] buffer = new byte[8192];
    int cnt;
    // read returns -1 at end of stream; a zero-length read also ends the copy. Both streams are
    // closed whether the copy ends or fails.
    try
    {
      while ((cnt = in.read(buffer)) > 0)
        out.write(buffer, 0, cnt);
    }
    finally
    {
      out.close();
      in.close();
    }
  }

  public static String getStorageRoot()
  {
    if (storageRoot == null)
      storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    return storageRoot;
  }
}
