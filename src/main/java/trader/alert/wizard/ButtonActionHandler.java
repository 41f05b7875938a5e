package trader.alert.wizard;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Contract2;

import trader.alert.data.LimitCreator;
import trader.common.data.ContractListener;
import trader.common.tag.Tags;

/**
 * Shows the limit of a price condition in a read-only field. The field is rewritten whenever the
 * condition's contract changes, and is empty while the condition has no limit.
 */
class ButtonActionHandler extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(10);
    private final LimitCreator data;
    private final transient ContractListener binder;

    ButtonActionHandler(LimitCreator data) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.data = data;
        this.binder = new UDataTextBinder(this, data);
        field.setEditable(false);
        add(new JLabel(Tags.LIMIT.text()));
        add(field);
        binder.contractChanged(data.getContract());
    }

    /** The listener that refreshes the field, for a source of contract changes to call. */
    ContractListener getContractListener() {
        return binder;
    }

    /** Puts the contract in the condition and shows the condition's limit again. */
    void setContract(Contract2 contract) {
        data.setContract(contract);
        binder.contractChanged(contract);
    }

    static JTextField getField(ButtonActionHandler owner) {
        return owner.field;
    }
}
