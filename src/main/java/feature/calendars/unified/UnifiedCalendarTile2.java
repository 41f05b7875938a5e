package feature.calendars.unified;

import feature.calendars.unified.ui.CalendarContainerPanel;
import feature.calendars.unified.ui.CalendarFilterArea;
import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Font;

import belvalio.ExtendedConfiguration;

import veldaren.SettingsComponent;
import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.Tab;

/**
 * Main tile panel for the unified calendar: a split pane with the filter area on the west side and the calendar
 * container next to it.
 */
public class UnifiedCalendarTile2 extends TileContent {

    private SettingsComponent splitPane;

    private CalendarFilterArea westPanel;
    private CalendarContainerPanel eastPanel;
    private boolean refreshing;

    /**
     * Casts the tile given to the constructor; the constructor only accepts a UnifiedCalendarTile,
     * so the cast holds.
     */
    public UnifiedCalendarTile getContent() {
        return ((UnifiedCalendarTile) super.getTile());
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return getContent().getHotkeyHandler();
    }

    /**
     * Layout must be built before applyFont runs, because applyFont dereferences both panels,
     * which are null until initLayout assigns them.
     */
    public UnifiedCalendarTile2(UnifiedCalendarTile content) {
        super(content);
        initLayout();
        applyFont(FontType.UNIFIED_CALENDAR.font());
    }

    @Override
    protected void applyFont(Font font) {
        eastPanel.applyFont(font);
        westPanel.applyFont(font);
    }

    private void initLayout() {
        //Assign the calendar wrapper as the main layout panel
        setLayout(new BorderLayout());

        // Stored settings are applied only when a non-empty configuration exists under this
        // component's key, so a first open keeps the defaults.
        splitPane = new SettingsComponent(getContent(), "calendar_main", 1, false, 0);

        //Restore the stored split pane settings, if there are any
        ExtendedConfiguration configuration = getContent().getSettings().getConfiguration(splitPane.getSettingsKey());
        if (configuration != null && !configuration.isEmpty()) {
            splitPane.applySettings();
        }

        // The filter area is created first because the calendar container takes it as a
        // constructor argument.
        westPanel = new CalendarFilterArea(getContent());

        // Add order sets the split sides: the wrapped filter area goes in first, the calendar
        // container second.
        splitPane.add(ComponentUtils.wrap(westPanel, "West"));

        eastPanel = new CalendarContainerPanel(getContent(), westPanel);
        splitPane.add(eastPanel);

        //Add the main split pane to the center of the main wrapper
        add(splitPane, BorderLayout.CENTER);

        //Set the tile background and split pane backgrounds to main background
        splitPane.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
        setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    }

    /** Shows that the calendar is being filled again, until refresh asks for its events. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setCursor(refreshing ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Asks the calendar's events again and shows the tile anew. */
    public void refresh() {
        getContent().getModel().getContext().requestCalendarData();
        setRefreshing(false);
        revalidate();
        repaint();
    }

    public void storeLayout() {
        splitPane.getDividerLocation();

        // Captures the split state into settings before the container saves its own state.
        splitPane.scrapeSettings();

        eastPanel.saveState();
    }

    public void updateDividerLocation(boolean force) {
        // The emptiness of the stored configuration is read now, before the adjuster is queued,
        // and passed to it as its keepWidth flag.
        ExtendedConfiguration config = getContent().getSettings().getConfiguration(splitPane.getSettingsKey());
        boolean configEmpty = config == null || config.isEmpty();
        StringUtils.invokeLater(new DividerAdjuster(this, force, configEmpty));
    }

    public void collapseDivider() {
        StringUtils.invokeLater(new DividerCollapser(this));
    }

    /**
     * The tile base is torn down before the calendar container.
     */
    @Override
    public void destroy() {
        super.destroy();
        eastPanel.destroy();
    }

    @Override
    public TileBase getTile() {
        return getContent();
    }

    @Override
    public Tab getTab() {
        return getContent();
    }

    /**
     * Package-level accessors let the divider helpers reach the private panels.
     */
    static CalendarFilterArea westPanelOf(UnifiedCalendarTile2 tile) {
        return tile.westPanel;
    }

    static SettingsComponent splitPaneOf(UnifiedCalendarTile2 tile) {
        return tile.splitPane;
    }

    static CalendarContainerPanel eastPanelOf(UnifiedCalendarTile2 tile) {
        return tile.eastPanel;
    }
}
