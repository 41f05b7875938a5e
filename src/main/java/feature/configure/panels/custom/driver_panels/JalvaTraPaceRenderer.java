/*
 * Decorates another list cell renderer for JalvaTraPace items. The delegate builds the cell with
 * its own colours, borders and focus handling, and only the label text is swapped for the pace's
 * display text.
 */
package feature.configure.panels.custom.driver_panels;

import jalvatra.trading.JalvaTraPace;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class JalvaTraPaceRenderer implements ListCellRenderer<JalvaTraPace> {
   final ListCellRenderer delegate;
   final JalvaTraPacingRow paceOwner;

   JalvaTraPaceRenderer(JalvaTraPacingRow paceOwner, ListCellRenderer delegate) {
      this.paceOwner = paceOwner;
      this.delegate = delegate;
   }

   public Component getListCellRendererComponent(JList<? extends JalvaTraPace> list, JalvaTraPace pace, int index, boolean isSelected, boolean cellHasFocus) {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      Component rendered = this.delegate.getListCellRendererComponent(list, pace, index, isSelected, cellHasFocus);
      if (notDemoMode) {
         // A non-JLabel result is returned untouched with the delegate's text. For labels,
         // pace.getDisplayText() is called without a null check, so entries must be non-null.
         if (rendered instanceof JLabel) {
            ((JLabel)rendered).setText(pace.getDisplayText());
         }
      }

      return rendered;
   }
}
