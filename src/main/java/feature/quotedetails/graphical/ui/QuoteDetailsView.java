package feature.quotedetails.graphical.ui;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The panel that hosts quote tiles: the contract shown and the client context.
 */
public interface QuoteDetailsView {

    Contract2 getContract();

    ClientContext getContext();

    /** The header tools of the view. */
    QuoteDetailsToolbar getToolbar();

    /** The icon theme the view's icons are drawn in: the current look's theme. */
    default Object getIconTheme() {
        return veldaren.plaf.ThemeManager.getThemeName();
    }
}
