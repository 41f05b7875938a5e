package feature.mutualfundcomparison;

import java.awt.Component;
import java.awt.event.ActionEvent;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * Opening the mutual fund comparison: offered only where the session's features include it.
 * Menus build their item from the shared action INSTANCE.
 */
public final class ShowMutualFundComparisonAction {

    /** Name of the session feature that enables the comparison. */
    public static final String FEATURE = "MutualFundComparison";

    /** Window type the comparison is registered under. */
    public static final String WINDOW_TYPE = "Mutual_Fund_Comparison";

    /** The shared action that opens the comparison for the window it runs in. */
    public static final OpenAction INSTANCE = new OpenAction(MutualFundComparisonTags.getMenuTag());

    private ShowMutualFundComparisonAction() {
    }

    /** Whether the session may open the comparison. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }

    /** Whether comparison views are shown: the same as whether the session has the comparison. */
    public static boolean isEnabled() {
        return isAvailable();
    }

    /** Opens the comparison window through the window action registered for it. */
    public static final class OpenAction extends HotkeyAction {
        private static final long serialVersionUID = 1L;

        OpenAction(Tag tag) {
            super(tag, ApplicationMode.FINANCIAL_DATA);
        }

        @Override
        public void execute(ClientContext context, Component comp) throws ActionException {
            ClientContext session = context != null ? context : ClientContext.getInstance();
            WindowAction action = session.getActionRegistry().getWindowAction(WINDOW_TYPE, "", null, session.getApplicationMode());
            if (action.isEnabled()) {
                action.actionPerformed(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, WINDOW_TYPE));
            }
        }
    }
}
