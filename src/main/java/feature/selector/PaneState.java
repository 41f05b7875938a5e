package feature.selector;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jcolumn.Column;

/**
 * Renders the columns offered by a SelectorFilter: a column shows its header text and is drawn
 * disabled when the filter's set hides its id.
 */
class PaneState extends DefaultListCellRenderer {
   final SelectorFilter owner;

   PaneState(SelectorFilter owner) {
      this.owner = owner;
   }

   @Override
   public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Object shown = value instanceof Column ? ((Column) value).getHeaderText() : value;
      Component component = super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
      if (value instanceof Column) {
         component.setEnabled(list.isEnabled() && !this.owner.accepts(((Column) value).getColumnId()));
      }
      return component;
   }
}
