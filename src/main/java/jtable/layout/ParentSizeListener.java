package jtable.layout;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/** Resizes the resizer's columns, on the event thread, each time the table's parent changes size. */
class ParentSizeListener extends ComponentAdapter {
   final ColumnAutoResizer owner;

   ParentSizeListener(ColumnAutoResizer owner) {
      this.owner = owner;
   }

   @Override
   public void componentResized(ComponentEvent e) {
      SwingUtilities.invokeLater(ColumnAutoResizer.resizeTaskOf(this.owner));
   }
}
