package trader.alert.wizard;

import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;

import trader.alert.data.AccountCreator;
import trader.alert.data.AlertCondition;
import trader.alert.data.AlertCreator;
import trader.alert.data.LimitCreator;
import trader.alert.data.MarginCushionAlert;
import trader.alert.data.MarketCondition;
import trader.alert.data.ModelAlert;
import trader.alert.data.OrderCreator2;
import trader.alert.data.QuantityCreator;
import trader.alert.data.SpreadCreator;
import trader.alert.data.SymbolCreator;
import trader.alert.data.TimeAlert;
import trader.common.ValidationException;
import trader.common.tag.Tags;

/**
 * The first page of the alert wizard: the kind of condition, one radio button per kind the
 * session can use. The step after it edits the kind picked.
 */
class AccessPredicate extends holidaysKey {
    private static final long serialVersionUID = 1L;

    /** The kinds offered, in the order they are listed. */
    private static final AlertCreator<?>[] KINDS = {
        LimitCreator.FACTORY, TimeAlert.FACTORY, MarginCushionAlert.FACTORY, OrderCreator2.FACTORY,
        QuantityCreator.FACTORY, SpreadCreator.FACTORY, SymbolCreator.FACTORY, AccountCreator.FACTORY,
        trader.alert.data.ExpiryFilter.FACTORY, MarketCondition.FACTORY, ModelAlert.FACTORY
    };

    /** The step of the kind choice; the next step edits the kind picked. */
    static final WizardStep factory = new WizardStep() {
        @Override
        public WizardStep next() {
            holidaysKey page = getPage();
            return page instanceof AccessPredicate ? ((AccessPredicate) page).group.getSelectedStep() : null;
        }

        @Override
        public WizardStep previous() {
            return null;
        }

        @Override
        public boolean isLast() {
            return false;
        }

        @Override
        public holidaysKey create() {
            return new AccessPredicate();
        }
    };

    private final OptionGroup group = new OptionGroup(new ForwardingActionListener(this));
    private boolean loading;

    private AccessPredicate() {
        super(titleOf(Tags.TYPE));
        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.PAGE_AXIS));
        for (AlertCreator<?> kind : KINDS) {
            if (kind.isAvailable()) {
                ExpiryFilter option = new ExpiryFilter(kind);
                group.add(option);
                getContentPanel().add(option);
            }
        }
    }

    /** Whether a click on an option is the user's, so the wizard is told of it. */
    static boolean shouldForward(AccessPredicate page, ActionEvent event) {
        return !page.loading && event != null;
    }

    @Override
    public void loadFrom(AlertCondition alert, boolean editing, feature.wizard.WizardContext controller) {
        setContext(controller);
        loading = true;
        try {
            group.enable(alert, editing);
            group.select(alert, editing);
        } finally {
            loading = false;
        }
    }

    @Override
    public AlertCondition saveTo(AlertCondition alert) throws ValidationException {
        AlertCondition result = group.build(alert);
        if (result == null) {
            throw new ValidationException(Tags.TYPE);
        }
        updateState();
        return result;
    }
}
