package tordenex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** The "Hide Total Row" item of a basket table's total row menu: hides or shows the total rows. */
class HideTotalRowListener implements ActionListener {
  final BasketTable table;

  HideTotalRowListener(BasketTable table) {
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // A check box item reports its own state; any other source toggles.
    boolean hide = e != null && e.getSource() instanceof AbstractButton
        ? ((AbstractButton) e.getSource()).isSelected()
        : !table.isTotalRowHidden();
    table.setTotalRowHidden(hide);
  }
}
