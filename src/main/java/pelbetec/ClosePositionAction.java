package pelbetec;

import java.awt.Component;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;

import jalrotor.def.AccountSpec;

import jclient.ClosePosition;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ClosePositionDialogContext;

/** The steps of closing positions shared by the windows that offer it: logging, the percent and the confirmation. */
public final class ClosePositionAction {

    private static final Logger LOG = LogManager.getLogger(ClosePositionAction.class);

    private ClosePositionAction() {
    }

    /**
     * Whether positions may be closed now: there is a session and it may place orders (it is not
     * read-only or restricted).
     */
    public static boolean isAllowed() {
        return jclient.ClientContext.hasInstance()
                && jclient.ClientContext.getInstance().getPermissions().allowsTradingAction();
    }

    /** Logs a step of a close, with where it happened. */
    public static void log(String message, String where) {
        LOG.info("{} [{}]", message, where);
    }

    /** Logs an action the user started towards a close. */
    public static void logAction(String action, String where) {
        log("action: " + action, where);
    }

    /** The percent to close, within 1 to 100; -1 for a value that is not a percent. */
    public static int normalizePercent(int percent) {
        if (percent == Integer.MAX_VALUE || percent < 0) {
            return -1;
        }
        return Math.max(1, Math.min(100, percent));
    }

    /**
     * Asks the user to confirm the close, unless the close of all of several positions was already
     * confirmed in the dialog (confirmed). The future gets the answer.
     */
    public static CompletableFuture<Boolean> confirmClose(ClosePositionDialogContext ctx, ClosePosition kind,
            int percent, boolean confirmed, AccountSpec account) {
        if (confirmed) {
            return CompletableFuture.completedFuture(Boolean.TRUE);
        }
        String what = kind == ClosePosition.CLOSE_MULTI_POSITIONS ? "the selected positions" : "the selected position";
        String message = "Close " + percent + "% of " + what
                + (account == null ? "" : " in account " + account.getAccountCode()) + "?";
        Component parent = ctx == null ? null : ctx.getParent();
        int answer = JOptionPane.showConfirmDialog(parent, message, "Close Position", JOptionPane.YES_NO_OPTION);
        boolean yes = answer == JOptionPane.YES_OPTION;
        log("close confirmed=" + yes + " percent=" + percent, "ClosePositionAction.confirmClose()");
        return CompletableFuture.completedFuture(yes);
    }
}
