package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import trader.order.proc.CheckDetail;

/** The option box of a finding: records on the finding whether the user ticked its option. */
class FieldDescriptorProvider implements ActionListener {

    private final OrderConfirmPanel panel;
    private final CheckDetail result;
    private final AbstractButton option;

    FieldDescriptorProvider(OrderConfirmPanel panel, CheckDetail result, AbstractButton option) {
        this.panel = panel;
        this.result = result;
        this.option = option;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        result.setOptionSelected(option.isSelected());
        panel.repaint();
    }
}
