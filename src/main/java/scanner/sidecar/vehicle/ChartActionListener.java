/*
 * Forwards each action event to ColumnPanel.handleAction with the panel and cell captured at
 * construction, so every cell that needs chart handling gets its own listener instance.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionListener implements ActionListener {
   final CellComponent column;
   final ColumnPanel owner;

   ChartActionListener(ColumnPanel owner, CellComponent column) {
      this.owner = owner;
      this.column = column;
   }

   public void actionPerformed(ActionEvent event) {
      ColumnPanel.handleAction(this.owner, this.column);
   }
}
