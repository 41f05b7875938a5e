package ia.dvdview.view;

import jclient.ClientContext;

/**
 * Whether the option model view's chart menu offers to open the dividend view: only when the
 * session has the dividend view window.
 */
public final class ShowMenuForDividendViewOpen {

    private ShowMenuForDividendViewOpen() {
    }

    public static boolean isEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().b3() != null
            && ClientContext.getInstance().b3().getDvdView() != null;
    }
}
