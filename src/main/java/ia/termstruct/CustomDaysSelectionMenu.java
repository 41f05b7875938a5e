package ia.termstruct;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.CustomDaysContent;

/**
 * The "Days" part of a term-structure menu: one check item per day the model offers (the
 * predefined days, then its custom dates). Ticking an item shows that day's curve, clearing it
 * hides it; the check states are taken from the model again each time the menu opens.
 */
public final class CustomDaysSelectionMenu implements ActionListener, PopupMenuListener {

   private final DaysModel<?> model;
   /** The items by the day they stand for, in menu order. */
   private final Map<CustomDate, JCheckBoxMenuItem> items = new LinkedHashMap<>();

   private CustomDaysSelectionMenu(DaysModel<?> model) {
      this.model = model;
   }

   /** Adds the day items of the model to the menu. */
   public static CustomDaysSelectionMenu addTo(JPopupMenu menu, DaysModel<?> model) {
      CustomDaysSelectionMenu days = new CustomDaysSelectionMenu(model);
      for (CustomDate day : days.offeredDays()) {
         JCheckBoxMenuItem item = new JCheckBoxMenuItem(day.getDisplayText());
         item.addActionListener(days);
         days.items.put(day, item);
         menu.add(item);
      }
      days.syncChecks();
      menu.addPopupMenuListener(days);
      return days;
   }

   /** The predefined days followed by the model's custom dates, each once. */
   private List<CustomDate> offeredDays() {
      List<CustomDate> days = new ArrayList<>(CustomDate.predefinedDates);
      CustomDaysContent content = customDays();
      if (content != null && content.getCustom() != null) {
         for (CustomDate day : content.getCustom()) {
            if (day != null && !days.contains(day)) {
               days.add(day);
            }
         }
      }
      return days;
   }

   private CustomDaysContent customDays() {
      CustomDaysContent content = model.getCustomDays();
      if (content != null && (content.getSelectedItems() == null || content.getCustom() == null)) {
         content.fillDefaultDays();
      }
      return content;
   }

   /** Ticks the items of the days the model shows. */
   private void syncChecks() {
      CustomDaysContent content = customDays();
      List<CustomDate> shown = content == null || content.getSelectedItems() == null
            ? new ArrayList<>() : content.getSelectedItems();
      items.forEach((day, item) -> item.setSelected(shown.contains(day)));
   }

   /** Stores the ticked days, in menu order, and tells the model's listeners. */
   @Override
   public void actionPerformed(ActionEvent e) {
      CustomDaysContent content = customDays();
      if (content == null) {
         return;
      }
      List<CustomDate> shown = new ArrayList<>();
      items.forEach((day, item) -> {
         if (item.isSelected()) {
            shown.add(day);
         }
      });
      content.setSelectedItems(shown);
      model.notifyChanged(TermStructChange.CONTENT);
   }

   @Override
   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      syncChecks();
   }

   @Override
   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
   }

   @Override
   public void popupMenuCanceled(PopupMenuEvent e) {
   }
}
