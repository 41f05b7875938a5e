/*
 * Pairs a contract editor, placed on the west, with a label filled from the contract set through
 * setContract, and keeps that contract (never null) for getContract. The label shows the full
 * name, or the description when the name is empty, adding the exchange in parentheses unless
 * compact, and the tooltip holds getDescription(true). Release forgets the contract, blanks the
 * label and removes both components.
 */
package veldaren.contract;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * A contract editor with a line describing the contract it shows: the full name and, unless
 * compact, the exchange.
 */
public class ContractInfoPanel extends JPanel {

    private final ContractComboEditor editor;
    private final boolean compact;
    private final JLabel infoLabel = new JLabel();
    private Contract2 contract = Contract2.EMPTY;

    public ContractInfoPanel(ContractComboEditor editor, boolean compact) {
        super(new BorderLayout(4, 0));
        this.editor = editor;
        this.compact = compact;
        setOpaque(false);
        infoLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
        if (editor != null) {
            add(editor, BorderLayout.WEST);
        }
        add(infoLabel, BorderLayout.CENTER);
    }

    public ContractComboEditor getEditor() {
        return editor;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Shows the contract's description; an empty contract clears the line. */
    public void setContract(Contract2 contract) {
        this.contract = contract == null ? Contract2.EMPTY : contract;
        // A null or empty contract blanks the tooltip as well as the text, so no stale description
        // stays behind.
        if (Contract2.isNull(this.contract) || this.contract.isEmpty()) {
            infoLabel.setText("");
            infoLabel.setToolTipText(null);
            return;
        }
        String name = this.contract.fullName();
        if (StringUtils.isEmpty(name)) {
            name = this.contract.getDescription();
        }
        String exchange = this.contract.getExchange();
        // For a name "A" and an exchange "B" the line reads "A (B)"; a compact panel or an empty
        // exchange shows just "A".
        String text = compact || StringUtils.isEmpty(exchange) ? name : name + " (" + exchange + ")";
        infoLabel.setText(text);
        infoLabel.setToolTipText(this.contract.getDescription(true));
    }

    /** Forgets the contract and empties the panel. */
    public void release() {
        contract = Contract2.EMPTY;
        infoLabel.setText("");
        infoLabel.setToolTipText(null);
        // This also takes the editor out, so the panel shows nothing afterwards.
        removeAll();
    }
}
