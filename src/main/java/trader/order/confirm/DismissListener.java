package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import trader.order.proc.CheckDetail;

/** The "don't display again" box of a finding: ticked, the check that found it stops warning. */
class DismissListener implements ActionListener {

    private final OrderConfirmPanel panel;
    private final CheckDetail result;
    private final AbstractButton box;

    DismissListener(OrderConfirmPanel panel, CheckDetail result, AbstractButton box) {
        this.panel = panel;
        this.result = result;
        this.box = box;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        result.setSuppressed(box.isSelected());
        panel.repaint();
    }
}
