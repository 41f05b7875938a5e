package feature.fyi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feature.common.db.AbstractDatabase;
import feature.common.db.ChangeEvent2;

/**
 * The FYI items of the session, in arrival order and keyed by id. Items that arrive are merged
 * into the stored ones of the same id; the listeners are told what was added or changed.
 */
public final class FyiRepository extends AbstractDatabase<FyiItem> {
   private static final FyiRepository INSTANCE = new FyiRepository();

   private final Map<String, FyiItem> items = new LinkedHashMap<>();

   private FyiRepository() {
   }

   public static FyiRepository getInstance() {
      return INSTANCE;
   }

   /** The stored items, in the order they first arrived. */
   public synchronized List<FyiItem> getItems() {
      return new ArrayList<>(this.items.values());
   }

   /** Merges the items into the store: a known id takes the new state, an unknown one is added. */
   public void addItems(List<FyiItem> arrived) {
      List<FyiItem> added = new ArrayList<>();
      List<FyiItem> changed = new ArrayList<>();
      synchronized (this) {
         for (FyiItem item : arrived) {
            FyiItem current = this.items.get(item.getId());
            if (current == null) {
               this.items.put(item.getId(), item);
               added.add(item);
            } else {
               current.update(item);
               changed.add(current);
            }
         }
      }
      if (!added.isEmpty()) {
         fireChange(new ChangeEvent2<>(ChangeStateType.MASS_INSERT, added, this));
      }
      if (!changed.isEmpty()) {
         fireChange(new ChangeEvent2<>(ChangeStateType.UPDATE, changed, this));
      }
   }

   /** The item at the position in arrival order, or null. */
   @Override
   public synchronized FyiItem findItemByIndex(Integer index) {
      if (index == null || index < 0 || index >= this.items.size()) {
         return null;
      }
      return new ArrayList<>(this.items.values()).get(index);
   }
}
