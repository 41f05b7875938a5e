package veldaren.wintab;

import java.util.Objects;
import java.util.function.Consumer;

import belvalio.SingleSelectionSetting;

/**
 * Copies a received selection setting into a model's own setting and tells the model's listeners.
 */
public final class SelectionSettingsApplier {

   private SelectionSettingsApplier() {
   }

   /**
    * On init the choices and the selection are both taken and the refreshed event fires; otherwise
    * only a selection among the current choices is taken, firing the change event when it differs.
    */
   public static void apply(SingleSelectionSetting target, SingleSelectionSetting source, SelectionEventSource events,
                            Consumer<WintabEvent> callback, boolean init) {
      if (target == null || source == null) {
         return;
      }
      if (init) {
         target.setChoices(source.getChoices());
         target.setEnabled(source.isEnabled());
         target.setSelected(source.getSelectedValue());
         callback.accept(events.getApplyEvent());
         return;
      }
      String selected = source.getSelectedValue();
      if (Objects.equals(selected, target.getSelectedValue())) {
         return;
      }
      if (selected != null && !target.getChoices().contains(selected)) {
         return;
      }
      target.setSelected(selected);
      callback.accept(events.getChangeEvent());
   }
}
