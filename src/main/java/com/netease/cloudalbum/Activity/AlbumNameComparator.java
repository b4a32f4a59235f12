package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.localscan.LocalAlbum;

import java.util.Comparator;

/**
 * Orders LocalAlbum objects by name, ignoring case. Ties are broken by directory, so two folders
 * with the same album name never compare as 0 unless the albums are equal.
 */
class AlbumNameComparator
  implements Comparator
{
  public int compareAlbums(LocalAlbum paramLocalAlbum1, LocalAlbum paramLocalAlbum2)
  {
    int i = 0;
    if (paramLocalAlbum1.equals(paramLocalAlbum2))
      return 0;
    String str1 = paramLocalAlbum1.getName();
    String str2 = paramLocalAlbum2.getName();
    i = str1.toLowerCase().compareTo(str2.toLowerCase());
    // Example: "Camera" and "camera" give 0 on name, so their dirs decide the order.
    if (i == 0)
      i = paramLocalAlbum1.getDir().compareTo(paramLocalAlbum2.getDir());
    return i;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareAlbums((LocalAlbum)paramObject1, (LocalAlbum)paramObject2);
  }
}
