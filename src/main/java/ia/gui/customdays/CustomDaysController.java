/*
 * Links a TermStructModel to the CustomDayDefaults panel built from it and keeps the panel current
 * by listening to the model. Selection events and VIEW_CREATED reload the panel's items, and color
 * events repaint its colors. Reset events from AltaTecPanel models compare the settings-view entry
 * count with the count seen at the previous reset, and may trigger a color refresh. EVENT_REFRESH
 * clears the pending flag that limits repeated refreshes. destroy must be called to detach the
 * listener and release the panel.
 */
package ia.gui.customdays;

import com.ib.jolt.util.Destroyable;

import altatec.chart.ColorChoiceModel;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructColorEvent;
import ia.termstruct.TermStructModel;
import ia.termstruct.TermStructSelectable;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

public final class CustomDaysController implements Destroyable, WintabEventListener {
   private final TermStructModel<?> model;
   private final CustomDayDefaults panel;
   /**
    * Count seen at the last reset; -1 means no reset has been seen yet, so the first reset only
    * records the count.
    */
   private int previousCount = -1;
   /**
    * Set when a reset requested a color refresh, cleared by EVENT_REFRESH; while set, further
    * resets that keep the count at one do not refresh again.
    */
   private boolean pendingRefresh = false;

   public CustomDaysController(TermStructModel<?> source, boolean reduceVisible) {
      this.model = source;
      this.panel = CustomDayDefaults.create(this.model, reduceVisible);
      if (reduceVisible) {
         // Reduced panels show one item fewer than the panel's maximum.
         this.panel.setVisibleItemsCounts(this.panel.getMaxVisibleItemCount() - 1, -1);
      }

      // Registered only after the panel field is assigned, so every event finds a built panel.
      this.model.addListener(this);
   }

   public CustomDayDefaults getPanel() {
      return this.panel;
   }

   @Override
   public void destroy() {
      // The listener is removed before the panel is destroyed, so no later event reaches a
      // destroyed panel.
      this.model.removeListener(this);
      this.panel.destroy();
   }

   @Override
   public void onEvent(WintabEvent event) {
      if (event instanceof TermStructSelectable || event == WintabEvent.VIEW_CREATED) {
         this.panel.reloadItems();
         return;
      }

      if (event instanceof TermStructColorEvent || event instanceof ColorChoiceModel) {
         this.panel.onColorChanged();
         return;
      }

      if (event == AltaTecPanel.EVENT_RESET) {
         // Entry counts come only from AltaTecPanel models; other models ignore reset events.
         if (!(this.model instanceof AltaTecPanel)) {
            return;
         }

         int count = ((AltaTecPanel)this.model).getSettingsView().getItems().size();
         // refresh when the entry count changes between exactly one and any other number
         if (this.previousCount >= 0 && (count != 1 && this.previousCount == 1 || count == 1 && this.previousCount != 1)) {
            this.pendingRefresh = true;
            this.panel.onColorChanged();
         } else if (this.previousCount == 1 && count == 1 && !this.pendingRefresh) {
            this.pendingRefresh = true;
            this.panel.onColorChanged();
         }

         this.previousCount = count;
      } else if (event == AltaTecPanel.EVENT_REFRESH) {
         this.pendingRefresh = false;
      }

   }
}
