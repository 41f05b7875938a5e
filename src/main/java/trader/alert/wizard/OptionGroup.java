/*
 * Keeps a list of ExpiryFilter options in one ButtonGroup, so at most one is selected, and wires
 * each option to a shared listener. enable and select set option state from an alert. build turns
 * the selected option's creator into an alert, and getSelectedStep gives the wizard step for that
 * creator.
 */
package trader.alert.wizard;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;

import jclient.Contract2;

import jutils.StringUtils;

import trader.alert.data.AlertCondition;
import trader.alert.data.AlertCreator;
import trader.alert.data.AlertFormatter;
import trader.alert.data.InstrumentAlert;

class OptionGroup {

    private final List<ExpiryFilter> options = new ArrayList<ExpiryFilter>();
    private ButtonGroup group = new ButtonGroup();
    private final ActionListener listener;

    public ExpiryFilter get(int index) { return options.get(index); }

    private int size() { return options.size(); }

    public OptionGroup(ActionListener listener) {
        this.listener = listener;
    }

    public void add(ExpiryFilter option) {
        options.add(option);
        group.add(option);
        option.addActionListener(listener);
    }

    public void select(AlertCondition data, boolean editing)
    {
        for (int i = 0; i < size(); i++) {
            ExpiryFilter option = get(i);
            // An option can match only if it shares the alert's kind and is either enabled or not
            // in editing mode. The first one whose creator also equals the alert's creator is
            // selected, and if none matches the selection is left as it is.
            boolean selected = ((option.isEnabled()) || (editing == false))
                    && (option.getCreator().getKind() == data.getKind());
            if ((selected) && (data.getCreator().equals(option.getCreator()))) {
                option.setSelected(true);
                return;
            }
        }
    }

    public void enable(AlertCondition data, boolean editing) {
        Contract2 contract = (data instanceof InstrumentAlert) ?
                ((InstrumentAlert)data).getContract() : null;
        for (int i = 0; i < size(); i++) {
            ExpiryFilter option = get(i);
            // Outside editing, every option is disabled. While editing, an option is enabled when
            // the contract is undefined or its creator supports the contract's type.
            boolean enabled = (editing) ?
                    (Contract2.isUndefined(contract)
                            || option.getCreator().supports(contract.getType())) :
                    false;
            option.setEnabled(enabled);
        }
    }

    public AlertCondition build(AlertCondition data) {
        AlertCondition result = null;
        ExpiryFilter option = getSelected();
        if (option == null) {
            StringUtils.warn("selection is null");
            return result;
        }
        AlertCreator creation = option.getCreator();
        // A different kind always gets a new alert from the creator. The same kind keeps data only
        // when the creator's class equals the option's class.
        if (creation.getKind() != data.getKind()) {
            result = creation.createFrom(data);
        } else {
            result = (StringUtils.areEqual((Object)creation.getClass(), (Object)option.getClass())) ?
                    data : creation.createFrom(data);
        }
        return result;
    }

    public ExpiryFilter getSelected() {
        ExpiryFilter result = null;
        for (int i = 0; i < size(); i++) {
            ExpiryFilter option = get(i);
            if (option.isSelected() == false) continue;
            result = option;
            break;
        }
        return result;
    }

    public WizardStep getSelectedStep() {
        WizardStep result = null;
        ExpiryFilter option = getSelected();
        if (option != null) result = AlertFormatter.stepFor(option.getCreator());
        // The AccessPredicate step is reported as null.
        return ((result != AccessPredicate.factory) ? result : null);
    }

}
