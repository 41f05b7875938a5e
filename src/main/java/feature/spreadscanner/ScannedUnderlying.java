package feature.spreadscanner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

import jclient.Contract2;

/**
 * The option underlying a spread scanner table scans, with the controller that follows the row
 * selected in the table and tells its listeners when the selection settles on another row.
 */
public class ScannedUnderlying {
   private final Contract2 contract;
   private final Controller controller = new Controller();

   public ScannedUnderlying(Contract2 contract) {
      this.contract = contract;
   }

   /** The underlying the spreads are scanned for. */
   public Contract2 getContract() {
      return contract;
   }

   public Controller getController() {
      return controller;
   }

   /** Follows the selected row of the scanner tables it listens to. */
   public static class Controller {
      private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
      private int selectedIndex = -1;
      private final ListSelectionListener selectionListener = event -> {
         if (event.getValueIsAdjusting() || !(event.getSource() instanceof ListSelectionModel)) {
            return;
         }
         int index = ((ListSelectionModel) event.getSource()).getMinSelectionIndex();
         if (index != selectedIndex) {
            selectedIndex = index;
            fireChanged();
         }
      };

      /** The listener the scanner tables add to their selection models. */
      public ListSelectionListener getSelectionListener() {
         return selectionListener;
      }

      /** Index of the selected row; -1 while none is selected. */
      public int getSelectedIndex() {
         return selectedIndex;
      }

      public void addChangeListener(ChangeListener listener) {
         if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
         }
      }

      public void removeChangeListener(ChangeListener listener) {
         listeners.remove(listener);
      }

      private void fireChanged() {
         ChangeEvent event = new ChangeEvent(this);
         for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
         }
      }
   }
}
