/*
 * Hotkey action that opens the market data subscription manager for a contract. perform passes the
 * component's selections to an MdSubscriptionListener, and the static openSubscriptionManager
 * methods find the subscription type for the contract's security type. When no type is found yet,
 * the contract details are loaded first and the lookup is repeated. The action is offered only for
 * a contract that has no market data.
 */
package pelbetec;

import java.awt.Component;
import java.util.function.Consumer;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionDependent;
import pelbetec.selection.SelectionFilter;
import pelbetec.selection.SelectionGroup;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/**
 * Hotkey action that opens the market data subscription manager for the selected contract.
 */
public class LaunchMdSubscriptionAction extends HotkeyAction implements SelectionDependent {
    private static final Logger LOG = LogManager.getLogger(LaunchMdSubscriptionAction.class);

    public static final ActionDescriptor ACTION = new ActionDescriptor(LaunchMdSubscriptionAction.class,
            Tags.LAUNCH_MD_SUBSCRIPTION);

    public LaunchMdSubscriptionAction() {
        super(Tags.LAUNCH_MD_SUBSCRIPTION, ApplicationMode.TRADING);
    }

    @Override
    public String getTitle() {
        return Tags.LAUNCH_MD_SUBSCRIPTION.getText();
    }

    @Override
    public boolean isAlwaysEnabled() {
        return false;
    }

    @Override
    public void perform(ClientContext context, Component component) throws ActionException {
        invokeHandler(component, new MdSubscriptionListener(this));
    }

    public static void openSubscriptionManager(Contract2 contract) {
        if (Contract2.isInvalid(contract)) {
            LOG.debug("No contract provided for opening subscription manager via LaunchMdSubscriptionAction");
            return;
        }
        // An empty type means the lookup cannot decide yet, so the manager is opened from the
        // details callback instead of here.
        String subsctiprionType = client().subscriptions().findSubscription(false, null, contract.getSecType());
        if (StringUtils.isEmpty(subsctiprionType)) {
            // load the contract details first, then open the manager
            client().contractDetails().load(contract, () -> showSubscriptionManager(contract));
            return;
        }
        LOG.debug("Open subscription manager: [" + subsctiprionType + "]");
        client().subscriptionManager().open(subsctiprionType);
    }

    /** Opens the manager for a contract a row holds. */
    public static void openSubscriptionManager(jclient.Contract contract) {
        openSubscriptionManager(Contract2.of(contract));
    }

    @Override
    public boolean isAvailableFor(SelectionGroup group) {
        HotkeySelection2[] selection = group.getSelections();
        boolean result = false;
        // When the context allows launching, there is exactly one selection and the context is
        // ORDER_ENTRY, the contract check below is skipped. Otherwise every selection must match
        // SelectionFilter.CONTRACT, or the action is unavailable.
        if (!(group.getContext().canLaunchMdSubscription() && selection.length == 1
                && group.getContext() == Context.ORDER_ENTRY)) {
            if (!GroupSelector.allMatch(group.getSelections(), SelectionFilter.CONTRACT)) {
                return result;
            }
        }
        Contract2 contract2 = selection[0].getContract();
        selection[0].getConnectionType();
        // Only the first selection's contract is checked; a contract that already has market data
        // makes the action unavailable.
        result = !Contract2.hasMarketData(contract2);
        return result;
    }

    @Override
    public boolean isEnabledFor(SelectionGroup selectionGroup) {
        return isAvailableFor(selectionGroup);
    }

    /**
     * Repeats the subscription lookup after the details have loaded and opens whatever type it
     * returns.
     */
    private static void showSubscriptionManager(Contract2 contract) {
        String subsctiprionType = client().subscriptions().findSubscription(false, null, contract.getSecType());
        LOG.debug("Open subscription manager: [" + subsctiprionType + "]");
        client().subscriptionManager().open(subsctiprionType);
    }

    /**
     * Exposes the private logger to other classes in the package.
     */
    static Logger getLog() {
        return LOG;
    }

    /** Hands what is selected in the component's window to the handler. */
    private static void invokeHandler(Component source, Consumer<HotkeySelection2[]> handler) {
        handler.accept(getSelections(source));
    }
}
