package feature.rss.topnews;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * The tab a top news window is shown in: it shows the window's wintab under the top news title,
 * and keeps the window in the session's window registry while the tab is open.
 */
class TopNewsPage extends Tab {

    private final TopNewsTabWindow owner;

    TopNewsPage(TopNewsTabWindow owner) {
        super(owner.getOrMakeContent());
        this.owner = owner;
        setTitle(TopNewsFactory.TITLE);
        setPanel(owner.getWintab().getComponent());
        TopNewsFactory.clientAccess().windowRegistry().register(owner);
    }

    @Override
    public void onClose(ActivatableContainer container) {
        super.onClose(container);
        TopNewsFactory.clientAccess().windowRegistry().unregister(owner);
    }

    /** Releases the window's model along with the tab. */
    @Override
    public void destroy() {
        super.destroy();
        owner.destroy();
    }
}
