package portfolio;

import javax.swing.JButton;
import javax.swing.JToolBar;

import trader.common.ContextKey;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Tool bar of the portfolio window: its buttons switch the window's flags off.
 */
class PortfolioToolbar extends JToolBar {
    private static final long serialVersionUID = 1L;

    private final transient PortfolioConfig config;
    private final transient ConfigHolder configHolder;

    PortfolioToolbar(PortfolioConfig config) {
        this.config = config;
        this.configHolder = new ConfigHolder(config);
        setFloatable(false);
    }

    /** The settings the buttons change. */
    PortfolioConfig getConfig() {
        return config;
    }

    /** Adds the button that switches the trades flag off. */
    JButton addDisableTradesButton(Tag tag, ContextKey key) {
        return add(new DisableFlagAction(this, tag, key, config));
    }

    private LayoutMenu layoutMenu;

    /** The layout menu of the tool bar, added at its end on first use. */
    LayoutMenu getLayoutMenu() {
        if (layoutMenu == null) {
            layoutMenu = new LayoutMenu(Tags.LAYOUT);
            add(layoutMenu);
        }
        return layoutMenu;
    }

    /** Adds the button that switches the market value flag off. */
    JButton addResetMarketValueButton(Tag tag, ContextKey key) {
        return add(new ResetFlagAction(configHolder, tag, key));
    }
}
