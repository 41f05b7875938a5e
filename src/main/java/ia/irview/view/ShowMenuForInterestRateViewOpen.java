package ia.irview.view;

import jclient.ClientContext;

/**
 * Whether the option model view's chart menu offers to open the interest rate view: only when the
 * session has the interest rate view window.
 */
public final class ShowMenuForInterestRateViewOpen {

    private ShowMenuForInterestRateViewOpen() {
    }

    public static boolean isEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().b3() != null
            && ClientContext.getInstance().b3().getIrView() != null;
    }
}
