package ia.gui.customdays;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JButton;

import com.ib.jolt.gui.components.cspanel.BasicItemDescriptor;
import com.ib.jolt.gui.components.cspanel.CustomItemDescriptor;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControl;
import com.ib.jolt.gui.components.cspanel.CustomSelectionControllerIf$ControllerBuilder$Feature;
import com.ib.jolt.gui.components.cspanel.CustomSelectionDefaults;
import com.ib.jolt.util.res.color.Theme;

import altatec.chart.ColorChoiceModel;
import feature.volatilitylab.base.CustomDate;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructModel;

/**
 * Defaults of the selectors of days and expiries, and the selector that shows the days a term
 * structure follows: one item per selected day, marked in the day's series color.
 */
public class CustomDayDefaults extends CustomSelectionControl<BasicItemDescriptor<CustomItemDescriptor, Void>, Void> {

   private static final EnumSet<CustomSelectionControllerIf$ControllerBuilder$Feature> FEATURES = EnumSet.of(
         CustomSelectionControllerIf$ControllerBuilder$Feature.COLOR_ALWAYS_SELECTED,
         CustomSelectionControllerIf$ControllerBuilder$Feature.MORE_SELECTED_LABEL_ENABLED);

   /** The model whose day selection is shown; null for the defaults alone. */
   private final TermStructModel<?> model;
   private boolean destroyed;

   protected CustomDayDefaults() {
      this(null);
   }

   private CustomDayDefaults(TermStructModel<?> model) {
      super(CustomSelectionDefaults.createDefaultColors(Theme.DARK), null, null, null, null, null, getDefault(), FEATURES, null);
      this.model = model;
   }

   /** The button that closes a selector's popup: a new one for each selector. */
   public static JButton getDefault() {
      return CustomDaysComponents.createCloseButton();
   }

   /**
    * A selector showing the model's selected days, filled at once. A reduced selector sits in a
    * narrow place; its caller lowers the visible item count.
    */
   public static CustomDayDefaults create(TermStructModel<?> model, boolean reduceVisible) {
      CustomDayDefaults panel = new CustomDayDefaults(model);
      panel.reloadItems();
      return panel;
   }

   /** Takes the model's day selection again: one selected item per day. */
   public void reloadItems() {
      if (destroyed) {
         return;
      }
      List<CustomDate> days = selectedDays();
      List<BasicItemDescriptor<CustomItemDescriptor, Void>> items = new ArrayList<>(days.size());
      for (CustomDate day : days) {
         items.add(new BasicItemDescriptor<>(null, day.getShortText(), null, colorOf(day, days), day.toString(),
               day.getLongText(), day.getLongText()));
      }
      setItems(items);
      setSelected(items, true);
      refreshView();
   }

   /** The series colors changed: the items are made again with the new colors. */
   public void onColorChanged() {
      reloadItems();
   }

   @Override
   public void destroy() {
      destroyed = true;
      super.destroy();
   }

   /** The model's selected days, each once, in selection order. */
   private List<CustomDate> selectedDays() {
      List<CustomDate> days = new ArrayList<>();
      if (model == null || model.getChartModel() == null) {
         return days;
      }
      List<CustomDate> selection = model.getChartModel().getSelection();
      if (selection != null) {
         for (CustomDate day : selection) {
            if (day != null && !days.contains(day)) {
               days.add(day);
            }
         }
      }
      return days;
   }

   /** The day's color in the model's color scheme; null (the item's own color) for models without one. */
   private Color colorOf(CustomDate day, List<CustomDate> days) {
      if (model instanceof AltaTecPanel) {
         ColorChoiceModel colors = ((AltaTecPanel) model).getChartSource();
         if (colors != null) {
            return colors.getColorForDate(day, days);
         }
      }
      return null;
   }
}
