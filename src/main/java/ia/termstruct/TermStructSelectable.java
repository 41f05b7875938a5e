package ia.termstruct;

import java.awt.Component;
import java.util.List;

import feature.volatilitylab.base.CustomDate;

import veldaren.wintab.WintabEvent;

/**
 * Announces a term-structure day selection to the linked windows: names the selection's source
 * and the component it was made in.
 */
public class TermStructSelectable implements WintabEvent {

   /** Something that holds a term-structure day selection. */
   public interface SelectionSource {
      List<CustomDate> getSelection();

      /** The selected days */
      default List<CustomDate> getDates() { return getSelection(); }
   }

   private final SelectionSource source;
   private final Component component;

   /** Set by the receiver that applied the selection as its own */
   private volatile boolean selected;

   /** Set once a receiver has handled the event */
   private volatile boolean processed;

   public TermStructSelectable(SelectionSource source, Component component) {
      this.source = source;
      this.component = component;
   }

   public SelectionSource getSource() {
      return source;
   }

   /** The selection this event announces */
   public SelectionSource getSelectionView() {
      return source;
   }

   /** The selection this event announces; same as getSelectionView. */
   public SelectionSource getSelection() {
      return source;
   }

   public Component getComponent() {
      return component;
   }

   /** Whether a receiver applied the selection as its own */
   public boolean isSelected() {
      return selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   /** Whether a receiver has handled the event already */
   public boolean isProcessed() {
      return processed;
   }

   public void setProcessed(boolean processed) {
      this.processed = processed;
   }

   @Override
   public boolean isDataEvent() {
      return true;
   }

   @Override
   public String toString() {
      return "term structure selection " + source.getSelection();
   }
}
