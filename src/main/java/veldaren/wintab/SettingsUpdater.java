package veldaren.wintab;

import java.util.Objects;
import java.util.function.Consumer;

import belvalio.SingleSelectionSetting;

/**
 * Copies a chosen setting into the setting a tab works with and tells the tab's listener when
 * that changed its selection.
 */
public final class SettingsUpdater {

   private SettingsUpdater() {
   }

   /**
    * Gives the target the value's options and selection. When the selection changed, the listener
    * gets the change event where the change is to be shown (animated) first, else the apply event
    * that commits it at once.
    */
   public static void apply(SingleSelectionSetting target, SingleSelectionSetting value, SelectionEventSource events,
         Consumer<WintabEvent> listener, boolean animate) {
      String before = target.getSelectedValue();
      target.setChoices(value.getOptions());
      target.setSelected(value.getSelectedValue());
      target.setEnabled(value.isEnabled());
      if (!Objects.equals(before, target.getSelectedValue())) {
         listener.accept(animate ? events.getChangeEvent() : events.getApplyEvent());
      }
   }
}
