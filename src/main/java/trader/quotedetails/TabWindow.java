package trader.quotedetails;

import java.awt.Font;

import trader.tab.ActivatableContainer;

/**
 * The window side of a quote details tab. It exists from the tab's start; a font reaches the
 * container showing the tab's view, and waits for none while the tab is in no window yet.
 */
class TabWindow {

    private final QuoteDetailsTab tab;

    TabWindow(QuoteDetailsTab tab) {
        this.tab = tab;
    }

    /** The container hosting the tab's view now, or null when it is not hosted. */
    ActivatableContainer getContainer() {
        return feature.desktop.Desktops.findContainer(QuoteDetailsTab.getViewOf(tab));
    }

    /** Shows the font in the container hosting the tab, when there is one. */
    void applyFont(Font font) {
        ActivatableContainer container = getContainer();
        if (container != null) {
            container.applyFont(font);
        }
    }
}
