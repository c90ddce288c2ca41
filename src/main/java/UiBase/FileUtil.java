/*
 * Deletes files or whole directory trees, and collects paths under a directory whose file names
 * contain a keyword, sorted with SnapNameComparator.
 */
package UiBase;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class FileUtil
{
  public static void deleteFile(String fileName)
  {
    Log.e("deleteFile", fileName);
    deleteRecursively(new File(fileName));
  }

  private static void deleteRecursively(File file)
  {
    if (!file.exists())
      return;
    if (file.isFile())
    {
      file.getAbsoluteFile().delete();
      return;
    }
    if (file.isDirectory())
    {
      // Children go first, since a directory must be empty before File.delete can remove it.
      File[] list = file.listFiles();
      if (list != null)
      {
        for (int i = 0; i < list.length; i++)
          deleteRecursively(list[i]);
      }
      file.delete();
    }
  }

  private static void collectFiles(List lst, String key, File file)
  {
	// Checked at every recursion level; without mounted external storage nothing is collected.
	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		return;
    final File[] files = file.listFiles();
    if (files == null)
      return;
    if (files.length <= 0)
      return;
    for (File f : files)
    {
      if (f.isDirectory())
      {
        if (!f.canRead())
          continue;
        collectFiles(lst, key, f);
        continue;
      }
      try
      {
      	  // Matches the key as given or upper-cased: "snap" finds "snap_a" and "SNAP_a" but not
      	  // "Snap_a". A null key throws here and that file is skipped.
      	  if ((f.getName().indexOf(key) >= 0) || (f.getName().indexOf(key.toUpperCase()) >= 0))
      	  {
      		 lst.add(0, f.getPath());
      	  }
      }
      catch (Exception e)
      {
      }
    }
  }

  public static void findFiles(List lst, String keyword, String dirName)
  {
    collectFiles(lst, keyword, new File(dirName));
    // Orders paths by the text eight characters past each "Snap_", largest first.
    Collections.sort(lst, new SnapNameComparator());
  }
}
