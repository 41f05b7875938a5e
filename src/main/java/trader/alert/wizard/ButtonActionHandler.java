package trader.alert.wizard;

import java.awt.FlowLayout;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Contract2;

import trader.alert.data.LimitCreator;
import trader.alert.data.ValueCondition;
import trader.common.data.ContractListener;
import trader.common.tag.Tags;

/**
 * Shows the limit of a price condition in a read-only field. The field is rewritten whenever the
 * condition's contract changes, and is empty while the condition has no limit. Panels of other
 * value conditions pass their own label and binder.
 */
class ButtonActionHandler extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(10);
    private final ValueCondition data;
    private final transient ContractListener binder;

    ButtonActionHandler(LimitCreator data) {
        this(data, Tags.LIMIT.text(), owner -> new UDataTextBinder(owner, data));
    }

    ButtonActionHandler(ValueCondition data, String label, Function<ButtonActionHandler, ContractListener> binderOf) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.data = data;
        this.binder = binderOf.apply(this);
        field.setEditable(false);
        add(new JLabel(label));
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
