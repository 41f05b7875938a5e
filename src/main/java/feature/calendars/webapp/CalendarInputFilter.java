/*
 * Document that accepts letters and digits for calendar text input, and also space characters and
 * '.' while CalendarWebappTab.primaryFlag() is nonzero.
 */
package feature.calendars.webapp;

import twslaunch.trader.common.document.CharFilterDocument;

class CalendarInputFilter extends CharFilterDocument {
   final CalendarWebappTab owner;

   CalendarInputFilter(CalendarWebappTab calendarWebappTab) {
      this.owner = calendarWebappTab;
   }

   protected boolean isAllowed(char ch) {
      int verbose = CalendarWebappTab.primaryFlag();
      boolean accept = Character.isLetterOrDigit(ch);
      // With the flag at zero, any other character is refused.
      if (verbose != 0 && !accept) {
         accept = Character.isSpaceChar(ch);
         // besides spaces, only '.' is accepted
         if (verbose != 0 && !accept && ch != 46) {
            return false;
         }
         accept = true;
      }
      return accept;
   }
}
