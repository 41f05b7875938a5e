package feature.blotter;

import belvalio.AbstractContent;
import belvalio.IContentProvider;
import belvalio.WindowGroup;

import jcolumn.Layout;

import trader.tab.Tab;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * The tab of a blotter window: it holds the window's content (whose orders it shows, its filters
 * and colours), its configuration, its filter state and the panel with its sections.
 */
public class BlotterModel extends Tab implements TicketsBlotterContext, IContentProvider {
    private static final long serialVersionUID = 1L;

    private final BlotterContent blotterContent;
    private final BlotterWindowTracker windowTracker;
    private final FilterState filterState;
    private FilterPanelFactory panel;
    private WindowGroup windowGroup = WindowGroup.GROUP_NONE;

    public BlotterModel(BlotterContent content) {
        super(content);
        this.blotterContent = content;
        this.windowTracker = new BlotterWindowTracker(content == null ? null : content.getWindowType());
        this.filterState = new FilterState(content == null ? null : content.getFilterSettings());
        setConfig(new BlotterConfig());
    }

    /** The colour schema blotters start with. */
    public static WintabColorSchemaStyle defaultStyle() {
        return WintabColorSchemaStyle.DEFAULT;
    }

    /** The colour schema new blotter windows are set up with. */
    public static WintabColorSchemaStyle defaultSettings() {
        return defaultStyle();
    }

    /** The panel with the window's sections, made on first use. */
    public synchronized FilterPanelFactory panel() {
        if (panel == null) {
            panel = new FilterPanelFactory(this);
            setTabContent(panel);
        }
        return panel;
    }

    /** The tab's content is its panel, made when the window first places the tab. */
    @Override
    public trader.tab.TabContent getTabContent() {
        return panel();
    }

    @Override
    public BlotterConfig getConfig() {
        return (BlotterConfig) super.getConfig();
    }

    @Override
    public pelbetec.HotkeyMgr getHotkeyManager() {
        return getConfig().getHotkeyMgr();
    }

    /** The tab window the blotter shows in, found from its window up; null while it is in none. */
    public trader.tab.TabWindow getFrame() {
        for (java.awt.Component c = getWindow(); c != null; c = c.getParent()) {
            if (c instanceof trader.tab.TabWindow) {
                return (trader.tab.TabWindow) c;
            }
        }
        return null;
    }

    /** The window that selects among the window's tabs, and redraws this one; null while it is in none. */
    public trader.tab.ActivatableContainer selectionHandler() {
        return getContainer();
    }

    public FilterState getFilterState() {
        return filterState;
    }

    @Override
    public BlotterWindowTracker getWindowTracker() {
        return windowTracker;
    }

    /** The group of linked windows the blotter is in; none until it joins one. */
    @Override
    public WindowGroup getWindowGroup() {
        return windowGroup;
    }

    public void setWindowGroup(WindowGroup group) {
        windowGroup = group == null ? WindowGroup.GROUP_NONE : group;
    }

    @Override
    public Layout getColumnLayout() {
        return blotterContent == null ? Layout.DEFAULT : blotterContent.getPrimaryLayout();
    }

    @Override
    public BlotterSettings getSettings() {
        return blotterContent;
    }

    /** The settings cross orders opened from this blotter take: the blotter's own. */
    public BlotterSettings crossSettings() {
        return getSettings();
    }

    @Override
    public AbstractContent getOrMakeContent() {
        return blotterContent;
    }
}
