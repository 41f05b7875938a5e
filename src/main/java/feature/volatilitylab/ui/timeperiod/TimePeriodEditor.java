package feature.volatilitylab.ui.timeperiod;

import solleza.settings.TimePeriod;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of a time period combo box: a text field that accepts only period texts such as
 * "3 months" and rewrites a complete entry in its canonical form as the user types. The item it
 * returns is the period the text names, or the last item set while the text names none.
 */
class TimePeriodEditor extends BasicComboBoxEditor {

   private Object lastItem;

   TimePeriodEditor() {
      super();
      editor.setDocument(new TimePeriodDocument(this));
   }

   @Override
   public void setItem(Object item) {
      lastItem = item;
      super.setItem(item);
   }

   @Override
   public Object getItem() {
      TimePeriod period = TimePeriod.parse(editor.getText().trim());
      return period != null ? period : lastItem;
   }

   /** The field the typed text is read from. */
   static JTextField inputFieldOf(TimePeriodEditor owner) {
      return owner.editor;
   }

   /** The field whose caret and selection are kept while the text is rewritten. */
   static JTextField caretFieldOf(TimePeriodEditor owner) {
      return owner.editor;
   }

   /** The field the canonical text is written to. */
   static JTextField outputFieldOf(TimePeriodEditor owner) {
      return owner.editor;
   }

   /** The field whose completed tail is selected after a rewrite. */
   static JTextField selectionFieldOf(TimePeriodEditor owner) {
      return owner.editor;
   }
}
