/*
 * Orders SortableEntity objects by key; the untyped compare casts both arguments and delegates to
 * compareByKey.
 */
package com.getui.gs.ias.device;

import com.getui.gs.ias.entities.SortableEntity;

import java.util.Comparator;

final class EntryComparator implements Comparator {

  @Override
  public int compare(Object a, Object b) {

    return compareByKey((SortableEntity) a, (SortableEntity) b);
  }

  public int compareByKey(SortableEntity a, SortableEntity b) {

    int result = 0;
    // The same key reference gives 0 without calling compareTo.
    if (a.getKey() != b.getKey())
      result = a.getKey().compareTo(b.getKey());
    return result;
  }

}
