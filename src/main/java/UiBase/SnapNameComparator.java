package UiBase;

import java.util.Comparator;

public final class SnapNameComparator
  implements Comparator<String>
{
  // Reverse order of the name text starting eight characters after "Snap_"
  public final int compare(String str1, String str2)
  {
    // A name without "Snap_" is read from index 7; names shorter than that throw.
    return -str1.substring(str1.indexOf("Snap_") + 8).compareTo(str2.substring(str2.indexOf("Snap_") + 8));
  }
}
