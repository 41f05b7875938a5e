package feature.performance;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.action.WindowAction;
import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Opens the performance details window for the contract selected in the window the action runs in.
 */
public class ShowPerformanceDetailsAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    /** Window type the performance details window is registered under. */
    public static final String WINDOW_TYPE = "Performance_Details";

    public static final Tag tag = Tags.SHOW_PERFORMANCE;

    public static final ActionDescriptor ACTION = new ActionDescriptor(ShowPerformanceDetailsAction.class, tag);

    /** The shared instance menus build their item from. */
    public static final ShowPerformanceDetailsAction INSTANCE = new ShowPerformanceDetailsAction();

    public ShowPerformanceDetailsAction() {
        super(tag, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute(ClientContext context, Component comp) throws ActionException {
        List<Contract2> contracts = getSelectedContracts(comp, true);
        Contract2 contract = contracts.isEmpty() ? null : contracts.get(0);
        // without selected rows, a selection that shows one contract (quote details) names it
        if (contract == null && getSelection(comp) instanceof trader.common.ContractSource) contract = ((trader.common.ContractSource) getSelection(comp)).getContract();
        if (!Contract2.isNull(contract)) {
            open(context != null ? context : ClientContext.getInstance(), comp);
        }
    }

    /** Runs the window action that opens performance details for the selection of the component. */
    public static void open(ClientContext session, Component source) {
        WindowAction action = session.getActionRegistry().getWindowAction(WINDOW_TYPE, "", null, session.getApplicationMode());
        if (action.isEnabled()) {
            action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, WINDOW_TYPE));
        }
    }
}
