/*
 * Opens and builds unified calendar windows as tiles, as tabs attached to an existing container,
 * or as restored workspace windows. Callers share one instance. When the calendar web app flag is
 * on, openCalendar hands off to the web app, and panels are built without a calendar model. Both
 * attach methods end in configureWindow, which resets the container's structure events and tags
 * its section flags and button font with the unified calendar key. Restored windows keep their
 * content in the workspace map under a key built from the factory name and the content key.
 */
package feature.calendars.unified;

import feature.calendars.CalendarProviders;
import feature.calendars.StreetCalendarContent;
import feature.calendars.webapp.ShowCalendarWebappAction;
import feature.configure.plugins.custom.section.SectionFlags;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.desktop.tiles.TileBase;
import feature.font.ButtonsFont;

import jclient.ClientContext;

import pelbetec.selection.SelectionInfo;

import belvalio.IWintabConfigurationMap;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabWindow;
import veldaren.wintab.grid.WintabGridContent;
import veldaren.wintab.grid.WintabViewMode;

import jutils.ArString;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.StructureEventHandler;
import trader.common.factory.TabFactory;
import trader.tab.PlacementStrategy;
import trader.tab.ActivatableContainer;

public class UnifiedCalendarFactory implements TabFactory
{
    public static final String UNIFIED_CALENDAR_NAME					= "UnifiedCalendar";
    private static final Logger logger									= LogManager.getLogger(UnifiedCalendarFactory.class);
    /**
     * Eager shared instance returned by getInstance; the panel's getSettings and onSelection use
     * it too.
     */
    private static final UnifiedCalendarFactory INSTANCE = new UnifiedCalendarFactory();

    /** The factory the calendar windows open their calendars through. */
    public static UnifiedCalendarFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName()
    {
        return UNIFIED_CALENDAR_NAME;
    }

    private ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public void openCalendar(UnifiedCalendarContent content, SelectionInfo selection) {
        ClientContext client = getClient();
        // With the web app flag on, the content and the selection are ignored and the web app
        // opens instead.
        if (client.getFeatureFlags().isCalendarWebappEnabled()) {
            ShowCalendarWebappAction.openCalendarWebapp(client.getMainFrame(), null, null, true, false);
            return;
        }
        TileBase tile = content.createTileHandler();
        // The tile is initialized before it goes to the tab manager, together with a button
        // handler bound to this factory and this tile.
        tile.initialize();
        ButtonActionHandler clearingHandler = new ButtonActionHandler(this, tile);
        ActivatableContainer tileInstance = getClient().getTabManager().openTile(tile, ShowUnifiedCalendarAction.DEFAULT_SIZE, clearingHandler, selection.getContext());
        // A null instance means no tile window was opened, so there is nothing to apply the
        // selection location to.
        if (tileInstance == null)
            return;
        tileInstance.applySelection(selection.getLocation());
    }

    public void attachUnifiedCalendar(ActivatableContainer container, UnifiedCalendarContent content) {
        UnifiedCalendarPanel newUnifiedCalendarPanel = new UnifiedCalendarPanel(content, WintabColorSchemaStyle.IBIS_BLACK, CalendarProviders.UNIFIED, true);
        // The model is null while the web app flag is on, so activation is skipped then.
        if (newUnifiedCalendarPanel.getPanel() != null)
            newUnifiedCalendarPanel.getPanel().setActive(true);
        // The cast holds because the panel's public constructor builds an EventCalendarPane as its
        // view. The applied settings come from a WintabViewTab that wraps that same view.
        container.addTab((EventCalendarPane) newUnifiedCalendarPanel.getTabPane(), PlacementStrategy.APPEND);
        container.applySettings(newUnifiedCalendarPanel.getTabComponent().getSettings());
        container.arrangeTabs();
        configureWindow(container);
    }

    public void attachStreetCalendar(ActivatableContainer container, StreetCalendarContent content)
    {
        // Same steps as attachUnifiedCalendar, except that the street content is wrapped into
        // unified content and the tab is placed on the left instead of appended.
        UnifiedCalendarContent unifiedCalendarContent = new UnifiedCalendarContent(content);
        UnifiedCalendarPanel newUnifiedCalendarPanel = new UnifiedCalendarPanel(unifiedCalendarContent, WintabColorSchemaStyle.IBIS_BLACK, CalendarProviders.UNIFIED, true);
        if (newUnifiedCalendarPanel.getPanel() != null)
            newUnifiedCalendarPanel.getPanel().setActive(true);
        container.addTab((EventCalendarPane) newUnifiedCalendarPanel.getTabPane(), PlacementStrategy.TAB_LEFT);
        container.applySettings(newUnifiedCalendarPanel.getTabComponent().getSettings());
        container.arrangeTabs();
        configureWindow(container);
    }

    void configureWindow(ActivatableContainer container) {
        StructureEventHandler eventHandler = container.getStructureEventHandler();
        // Called last by both attach methods, after the tabs are added and arranged.
        eventHandler.clear();
        eventHandler.refresh();
        container.setTabTitle("");
        container.setSectionFlags(new SectionFlags(ConfigTreeNode.DEFAULT, "",  trader.common.tag.Tags.UNIFIED_CALENDAR.getKey()));
        container.setButtonsFont(new ButtonsFont(ConfigTreeNode.DEFAULT, "",  trader.common.tag.Tags.UNIFIED_CALENDAR.getKey()));
    }

    @Override
    public WintabWindow createWintabComponent(ArString layoutName, String contentKey, IWintabConfigurationMap workspace)
    {
        String settingsKey = WintabGridContent.createKey(UNIFIED_CALENDAR_NAME, contentKey);
        Object obj = workspace.get(settingsKey);
        UnifiedCalendarContent content = null;
        if (obj instanceof UnifiedCalendarContent) {
            content = (UnifiedCalendarContent)obj;
        } else if (obj != null) {
            logger.debug("Unexpected content class:"+obj);
        }
        if (content == null) {
            content = new UnifiedCalendarContent();
            // EarningsCalendar and EconomicEventsCalendar, matched ignoring case, pick the
            // calendar type with compact rows; other keys keep the defaults and are logged.
            if (StringUtils.equalsIgnoreCase(contentKey, "EarningsCalendar")) {
                content.setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.EARNINGS) ;
                content.setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);
            } else if (StringUtils.equalsIgnoreCase(contentKey, "EconomicEventsCalendar")) {
                content.setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.ECONOMIC_EVENTS);
                content.setViewMode(UnifiedCalendarContent.ViewMode.COMPACT);
            } else {
                logger.warn("cannot resolve unified calendar type for : "+contentKey);
            }
            // Stored so that the next window built with the same key reuses this content instead
            // of building it again.
            workspace.put(settingsKey, content);
        }

        // The date is reset to today even for reused content, so saved settings never pin an old
        // day.
        CalendarDate calendarDate = CalendarDate.today();
        content.setDate(calendarDate);

        UnifiedCalendarPanel unifiedCalendarPanel = new UnifiedCalendarPanel(content, WintabColorSchemaStyle.IBIS_BLACK, CalendarProviders.UNIFIED, true);

        unifiedCalendarPanel.getTabComponent().setViewMode(WintabViewMode.COMPACT);
        return unifiedCalendarPanel;
    }

}
