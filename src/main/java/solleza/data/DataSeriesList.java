/*
 * Wraps an ordered ArrayList of ChartData behind synchronized methods. Inserts and clears are
 * reported to a ListDataListener, and each add or remove is recorded in a TimeRange of changes.
 * Lookups by position return null instead of throwing, indexOf relies on the list staying sorted,
 * and inserts keep placeholders linked to the nearest real entry before them.
 */
package solleza.data;

import com.ib.support.indicator.IDataInfo;
import com.ib.support.indicator.IDataInfo.SeriesChanges.Change;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class DataSeriesList implements Cloneable {
   private final ArrayList<ChartData> items;
   private final ListDataListener listener;

   private final transient com.ib.support.indicator.TimeRange changes = new com.ib.support.indicator.TimeRange();

   public com.ib.support.indicator.TimeRange getChanges() {
      return changes;
   }

   public List<ChartData> getItems() {
      return items;
   }

   public synchronized void removeAt(int index) {
      // Records the removal but sends no listener event.
      items.remove(index);
      changes.record(IDataInfo.SeriesChanges.Change.Remove);
   }

   DataSeriesList(ListDataListener listDataListener) {
      // A null listener is replaced by a no-op multicaster, so listener is never null.
      this(listDataListener == null ? jutils.pattern.ListDataMulticaster.NO_OP : listDataListener, new ArrayList<>());
   }

   private DataSeriesList(ListDataListener listDataListener, ArrayList<ChartData> arrayList) {
      this.items = arrayList;
      this.listener = listDataListener;
   }

   @Override
   protected DataSeriesList clone() throws CloneNotSupportedException {
      // The copy shares the listener and the entry objects, since ArrayList.clone is shallow, but
      // it gets its own change record.
      return new DataSeriesList(listener, (ArrayList)items.clone());
   }

   public synchronized void insert(int index, ChartData entry) {
      items.add(index, entry);

      // Placeholders are linked to the nearest real entry before them.
      if (entry.isPlaceholder()) {
         // A pending placeholder is left unlinked; otherwise it links to the previous real entry,
         // which is null when none precedes it.
         if (!entry.isPending()) {
            entry.linkTo(findPreviousReal(index));
         }
      } else if (index + 1 < items.size() && this.get(index + 1).isPlaceholder()) {
         this.get(index + 1).linkTo(entry);
      }

      listener.intervalAdded(new ListDataEvent(this, 1, index, index));
      this.changes.record(IDataInfo.SeriesChanges.Change.Add);
   }

   public synchronized ChartData findPreviousReal(int position) {
      int index = position - 1;
      while (index >= 0) {
         ChartData entry = get(index);
         if (!entry.isPlaceholder()) {
            return entry;
         }
         --index;
      }
      return null;
   }

   public synchronized ChartData findNextReal(int position) {
      int index = position + 1;
      while (index < items.size()) {
         ChartData entry = get(index);
         if (!entry.isPlaceholder()) {
            return entry;
         }
         ++index;
      }
      return null;
   }

   public synchronized int indexOfTime(long time) {
      int index = 0;
      while (index < size()) {
         // Linear scan that returns the first exact time match, or -1.
         if (get(index).getTime() == time) {
            return index;
         }
         ++index;
      }
      return -1;
   }

   public synchronized ChartData first() {
      // On an empty list get(0) returns null, and last() asks for get(-1), which also returns
      // null.
      return this.get(0);
   }

   public synchronized ChartData last() {
      return this.get(this.size() - 1);
   }

   public synchronized ChartData get(int index) {
      if (index < 0) {
         return null;
      } else {
         return index < items.size() ? items.get(index) : null;
      }
   }

   public synchronized int size() {
      return items.size();
   }

   public synchronized int indexOf(ChartData entry) {
      return Collections.binarySearch(items, entry);
   }

   public synchronized void clear() {
      int size = items.size();
      items.clear();
      listener.intervalRemoved(new ListDataEvent(this, 2, 0, size));
      changes.record(IDataInfo.SeriesChanges.Change.Remove);
   }

   public synchronized SeriesSource asSource() {
      return new SeriesView(this, (Placeholder)null);
   }

   public synchronized void removeAfter(long time) {
      ListIterator iterator = items.listIterator(items.size());

      // Walks back from the end and stops at the first entry opening at or before time. With open
      // times 10, 20 and 30 and time 15, it removes 30 and 20. No listener event or change record
      // is made.
      while (iterator.hasPrevious() && time < ((ChartData)iterator.previous()).getOpenTime()) {
         iterator.remove();
      }

   }
}
