package feature.fyi;

import java.util.List;

import feature.common.db.AbstractDatabase;
import feature.common.db.ChangeEvent2;
import feature.common.db.StateListener;

import jclient.ClientContext;

/**
 * The FYI items as the lists show them: those of the session's FYI manager, the one store of
 * items. Items arriving here go into the manager; what the manager reports (new items) and the
 * refreshes of its tasks are passed on to the listeners of the lists.
 */
public final class FyiRepository extends AbstractDatabase<FyiItem> {
   private static final FyiRepository INSTANCE = new FyiRepository();

   private final StateListener<FyiItem> forwarder = event -> fireChange(event);
   private FyiManager manager;

   private FyiRepository() {
   }

   public static FyiRepository getInstance() {
      return INSTANCE;
   }

   /** Shows the manager's items from now on, in place of those of an earlier session. */
   synchronized void attach(FyiManager newManager) {
      if (this.manager == newManager) {
         return;
      }
      if (this.manager != null) {
         this.manager.removeListener(this.forwarder);
      }
      this.manager = newManager;
      newManager.addListener(this.forwarder);
   }

   /** The manager whose items are shown; the session's, made when none is attached yet. */
   private FyiManager manager() {
      synchronized (this) {
         if (this.manager != null) {
            return this.manager;
         }
      }
      // the session attaches its new manager here while making it
      return ClientContext.getInstance().getFyiManager();
   }

   /** The shown items, newest first. */
   public List<FyiItem> getItems() {
      return manager().getItems();
   }

   /** Hands the items to the manager: a known id takes the new state, an unknown one is added. */
   public void addItems(List<FyiItem> arrived) {
      manager().addItems(arrived);
   }

   /**
    * Tells the listeners that the shown items may have changed (read, hidden or updated); the event
    * names no item, so the lists reload what they show.
    */
   void refresh() {
      fireChange(new ChangeEvent2<FyiItem>(ChangeStateType.UPDATE, (FyiItem) null, this));
   }

   /** The shown item at the position, newest first, or null. */
   @Override
   public FyiItem findItemByIndex(Integer index) {
      List<FyiItem> items = getItems();
      if (index == null || index < 0 || index >= items.size()) {
         return null;
      }
      return items.get(index);
   }
}
