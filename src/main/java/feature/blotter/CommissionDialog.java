package feature.blotter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrivio.attribs.blotter.Commission;
import norrivio.attribs.blotter.FixCommissionType;

import jclient.Order;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

/**
 * Edits the commission of an order: the amount and how it is counted. With lock set the order's
 * commission type is kept and only the amount is edited; otherwise the type may be changed too.
 * OK checks the amount against the rules of its type before the order takes it.
 */
public class CommissionDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;

    private final Order order;
    private final JTextField amountField = new JTextField(12);
    private final JComboBox<FixCommissionType> typeCombo = new JComboBox<>(FixCommissionType.STANDARD_TYPES);
    private final JLabel errorLabel = new JLabel(" ");

    public CommissionDialog(ActivatableContainer peer, Order order, boolean lock) {
        super(peer, Tags.COMMISSION.getText(), true);
        this.order = order;

        double current = order.getCommission();
        amountField.setText(StringUtils.isValid(current) ? Commission.INSTANCE.formatAmount(current) : "");
        FixCommissionType type = order.getAttributes().getCommissionType();
        typeCombo.setSelectedItem(type != null ? type : FixCommissionType.ABSOLUTE);
        typeCombo.setEnabled(!lock);

        JPanel content = new JPanel(new GridBagLayout());
        Insets insets = new Insets(2, 2, 2, 2);
        content.add(new JLabel(Tags.COMMISSION.getText() + ":"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        content.add(amountField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        content.add(typeCombo, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        content.add(errorLabel, new GridBagConstraints(0, 1, 3, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        setContent(content);
        finishInit();
    }

    /** Takes the amount and type into the order; an amount the rules reject keeps the dialog open. */
    @Override
    public boolean onOk() {
        FixCommissionType type = (FixCommissionType) typeCombo.getSelectedItem();
        String text = amountField.getText().trim();
        double amount = text.isEmpty() ? Double.MAX_VALUE : StringUtils.parseDouble(text.replace(",", ""));
        if (!text.isEmpty() && !StringUtils.isValid(amount)) {
            errorLabel.setText(Tags.COMMISSION_RULE.getText());
            return false;
        }
        try {
            Commission.setCommission(amount, type);
        } catch (ValidationException e) {
            errorLabel.setText(e.getMessage());
            return false;
        }
        order.getAttributes().setCommissionType(type);
        order.getAttributes().setCommission(amount);
        order.fireChanged();
        return true;
    }
}
