/*
 * Restricted document for the time-period editor. Each character must be a symbol, digit or
 * whitespace, and the whole text must be parsable or be the default period's text. After each
 * insertion, a parsable entry is rewritten in its display form through the owner editor's fields,
 * and the filled-in tail is selected.
 */
package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import twslaunch.trader.common.document.RestrictedDocument;

class TimePeriodDocument extends RestrictedDocument {
   final TimePeriodEditor owner;

   public TimePeriodDocument(TimePeriodEditor editor) {
      super(20, DEFAULT_MODE, true);
      this.owner = editor;
   }

   protected boolean acceptChar(char ch) {
      return isSymbol(ch) || Character.isDigit(ch) || Character.isWhitespace(ch);
   }

   protected boolean acceptText(String text) {
      // The default period's text is accepted even if TimePeriod.parse would reject it.
      if (TimePeriod.DEFAULT.toString().equals(text)) {
         return true;
      }

      return TimePeriod.parse(text) != null;
   }

   public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      super.insertString(offset, text, attributes);
      this.reformat();
   }

   // Rewrites a parsable entry in its canonical form and selects the completed tail.
   private void reformat() {
      if (this.hasValidText()) {
         String text = TimePeriodEditor.inputFieldOf(this.owner).getText();
         TimePeriod period = TimePeriod.parse(text);
         if (period == null) {
            return;
         }

         String formatted = period.toDisplayString(true);
         // The selection start is read before setText changes the text.
         int selectionStart = TimePeriodEditor.caretFieldOf(this.owner).getSelectionStart();
         boolean unchanged = text.equals(formatted);
         if (!unchanged) {
            TimePeriodEditor.outputFieldOf(this.owner).setText(formatted);
            // Selecting from that start to the end marks the completed tail. For example, a start
            // of 2 with a formatted length of 5 selects positions 2 to 5, while a start at or past
            // the end selects nothing.
            if (selectionStart >= 0) {
               if (selectionStart < formatted.length()) {
                  TimePeriodEditor.selectionFieldOf(this.owner).select(selectionStart, formatted.length());
               }
            }
         }
      }
   }
}
