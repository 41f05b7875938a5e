/*
 * Quick-search field for the calendar tab with fixed dark colours. Clearing it resets the tab's
 * search type to "contract" and empties the web app's filter model before the base field clears.
 */
package feature.calendars.webapp;

import java.awt.Color;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.common.qfilter.QuickFilterField;
import trader.common.qfilter.QuickSearchTextField;

class WebappQuickSearch extends QuickFilterField {
   final CalendarWebappTab owner;

   WebappQuickSearch(CalendarWebappTab calendarWebappTab, QuickSearchTextField searchField, String filterId, ActionBase ownerComponent) {
      super(searchField, filterId, ownerComponent);
      this.owner = calendarWebappTab;
   }

   @Override
   public void clear() {
      CalendarWebappTab.setSearchType(owner, "contract");
      owner.getWebapp().getFilterModel().setValue(StringUtils.EMPTY);
      super.clear();
   }


   @Override
   protected Color getFilterBackground() {
      return Color.DARK_GRAY;
   }

   @Override
   protected Color getInactiveForeground() {
      return Color.white;
   }

   @Override
   protected Color getInactiveBackground() {
      return Color.black;
   }

   @Override
   public void applyStyle(boolean visibility) {
      // With primaryFlag() nonzero, hiding clears the field and showing applies the style; with
      // the flag at zero, the field is cleared whatever the visibility.
      if (CalendarWebappTab.primaryFlag() != 0) {
         if (!visibility) {
            clear();
            return;
         }
         applyStyle2(true);
         return;
      }
      clear();
   }

}
