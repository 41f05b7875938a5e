package trader.alert.wizard;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Contract2;

import trader.alert.data.SpreadCreator;
import trader.common.data.ContractListener;
import trader.common.tag.Tags;

/**
 * Shows the value of a spread condition in a read-only field. The field is rewritten whenever the
 * condition's contract changes, and is empty while the condition has no value.
 */
class OptionContract2 extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(10);
    private final SpreadCreator data;
    private final transient ContractListener binder;

    OptionContract2(SpreadCreator data) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.data = data;
        this.binder = new VDataTextBinder(this, data);
        field.setEditable(false);
        add(new JLabel(Tags.SPREAD.text()));
        add(field);
        binder.contractChanged(data.getContract());
    }

    /** The listener that refreshes the field, for a source of contract changes to call. */
    ContractListener getContractListener() {
        return binder;
    }

    /** Puts the contract in the condition and shows the condition's value again. */
    void setContract(Contract2 contract) {
        data.setContract(contract);
        binder.contractChanged(contract);
    }

    static JTextField getField(OptionContract2 owner) {
        return owner.field;
    }
}
