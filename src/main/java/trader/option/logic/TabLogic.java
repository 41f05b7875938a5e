package trader.option.logic;

import trader.option.OptionTraderFacade;
import trader.option.gui.OptionTraderPage;

/** Keeps an option trader's tab (its title and pinned state) in line with the window's content. */
public class TabLogic {
    private final OptionTraderFacade facade;
    private boolean destroyed;

    public TabLogic(OptionTraderFacade facade) {
        this.facade = facade;
    }

    /** Whether the tab is pinned: it shows every account. */
    public boolean c() {
        return facade.getContent() != null && facade.getContent().isShowAllAccounts();
    }

    /** Gives the tab the window's current title. */
    public void a() {
        OptionTraderPage page = facade.getOptionPanel();
        if (!destroyed && page != null) {
            page.setTitle(facade.getTitle());
            page.setPinnedChecked(c());
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
