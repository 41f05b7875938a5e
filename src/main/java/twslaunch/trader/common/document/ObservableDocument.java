package twslaunch.trader.common.document;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.DocumentEvent;

/**
 * Document that tells its change handlers about every edit, and about setUpdated(true), which
 * marks a change that did not alter the text (for example picking the same entry again).
 */
public class ObservableDocument extends JtsDocument {

   private static final long serialVersionUID = 1L;

   private final List<DocumentChangeHandler> handlers = new CopyOnWriteArrayList<>();
   private boolean updated;

   public void addChangeHandler(DocumentChangeHandler handler) {
      if (handler != null && !handlers.contains(handler)) {
         handlers.add(handler);
      }
   }

   public void removeChangeHandler(DocumentChangeHandler handler) {
      handlers.remove(handler);
   }

   public boolean isUpdated() {
      return updated;
   }

   /** Marks the document updated; true also notifies the handlers. */
   public void setUpdated(boolean updated) {
      this.updated = updated;
      if (updated) {
         notifyHandlers();
      }
   }

   @Override
   protected void fireInsertUpdate(DocumentEvent e) {
      super.fireInsertUpdate(e);
      updated = true;
      notifyHandlers();
   }

   @Override
   protected void fireRemoveUpdate(DocumentEvent e) {
      super.fireRemoveUpdate(e);
      updated = true;
      notifyHandlers();
   }

   private void notifyHandlers() {
      for (DocumentChangeHandler handler : handlers) {
         handler.documentChanged(this);
      }
   }
}
