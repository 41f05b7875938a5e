package pelbetec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ji18n.Language;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.ValidationException;

/**
 * Settings panel of the create-contract-order hotkey: the contract id and exchange of the
 * contract to order, with its symbol and a description. The short flavor ('S') leaves the
 * description out.
 */
class ContractOrderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField conidField = new JTextField(10);
    private final JTextField exchangeField = new JTextField(10);
    private final JTextField symbolField = new JTextField(10);
    private final JTextField descriptionField = new JTextField(20);
    private final JLabel descriptionLabel = new JLabel(Language.get("Description"));
    private int flavor;

    /** Filled from the contract, or from the action's settings when the contract is null. */
    ContractOrderPanel(CreateContractOrderAction action, Contract2 contract) {
        super(new GridBagLayout());
        addRow(0, new JLabel(Language.get("Conid")), conidField);
        addRow(1, new JLabel(Language.get("Exchange")), exchangeField);
        addRow(2, new JLabel(Language.get("Symbol")), symbolField);
        addRow(3, descriptionLabel, descriptionField);

        if (contract != null) {
            conidField.setText(contract.getConid() > 0 ? Integer.toString(contract.getConid()) : "");
            exchangeField.setText(StringUtils.notNull(contract.getExchange()));
            symbolField.setText(StringUtils.notNull(contract.getSymbol()));
        } else if (action != null) {
            conidField.setText(action.getConid() > 0 ? Integer.toString(action.getConid()) : "");
            exchangeField.setText(StringUtils.notNull(action.getExchange()));
            symbolField.setText(StringUtils.notNull(action.getSymbol()));
            descriptionField.setText(StringUtils.notNull(action.getDescription()));
        }
    }

    private void addRow(int row, JLabel label, JTextField field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.LINE_START;
        add(label, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
    }

    /** Shows the description unless the flavor is the short one. */
    void setFlavor(int flavor) {
        this.flavor = flavor;
        boolean full = flavor != 'S';
        descriptionLabel.setVisible(full);
        descriptionField.setVisible(full);
        revalidate();
    }

    int getFlavor() {
        return flavor;
    }

    /** True when a positive contract id and an exchange are entered; otherwise says what is wrong. */
    boolean isValidInput() throws ValidationException {
        parseConid();
        if (StringUtils.isEmpty(exchangeField.getText().trim())) {
            throw new ValidationException(Language.get("Exchange") + ": " + Language.get("Required"));
        }
        return true;
    }

    /**
     * Writes the entered contract to the action. Invalid input throws, or with lenient returns
     * false and leaves the action as it was.
     */
    boolean applyTo(CreateContractOrderAction target, boolean lenient) throws ValidationException {
        int conid;
        try {
            isValidInput();
            conid = parseConid();
        } catch (ValidationException e) {
            if (lenient) {
                return false;
            }
            throw e;
        }
        target.setConid(conid);
        target.setExchange(exchangeField.getText().trim());
        target.setSymbol(symbolField.getText().trim());
        target.setDescription(descriptionField.getText().trim());
        return true;
    }

    private int parseConid() throws ValidationException {
        String text = conidField.getText().trim();
        try {
            int conid = Integer.parseInt(text);
            if (conid > 0) {
                return conid;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new ValidationException(Language.get("Conid") + ": " + text);
    }
}
