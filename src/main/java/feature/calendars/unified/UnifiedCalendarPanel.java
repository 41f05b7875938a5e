/*
 * Connects one calendar content to its window: the calendar model, the data context the view
 * reads, analyst action data, the view, hotkey handling and the clearing handler. The constructor
 * reads the calendar web app flag once. When the flag is on, no model, data context or analyst
 * data is built, and the view gets a null data context. Owned parts are collected in subcomponents
 * and torn down in destroy before the view. Selections go to the web app or to the shared
 * factory's openCalendar, and refresh requests are throttled.
 */
package feature.calendars.unified;

import feature.analystaction.data.AnalystActionData;
import feature.calendars.CalendarProvider;
import feature.calendars.webapp.ShowCalendarWebappAction;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionInfo;

import belvalio.AbstractContent;

import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabTab;
import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabViewTab;
import veldaren.TitleBar;

import jutils.StringUtils;
import jutils.thread.Throttle;

import trader.action.ActionCheckException;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

import twslaunch.trader.common.Disposable;

public class UnifiedCalendarPanel implements PercentLookupImpl, Disposable {
    private UnifiedCalendarContent	content;
    private ClearingHandler			delegate;
    private UnifiedCalendarModel	mainPanel;
    private CalendarProvider		calendarProvider;
    private boolean					linked;
    private AnalystActionData		analystData;
    /**
     * Always true, so the constructor always builds the view, the hotkey handler and the clearing
     * handler.
     */
    private final boolean			enabled		= true;

    /**
     * Parts owned by this panel, destroyed in insertion order: analyst data first, then the model.
     */
    private List<Disposable>		subcomponents = new ArrayList<>();

    private CalendarContext			dataSource;

    protected AbstractWintabView	tabPane;
    private WintabColorSchemaStyle	colorScheme;
    private HotkeyHandler2			hotkeyHandler;


    @Override
    public WintabTab getTabComponent() {
        // Each call wraps the view in a new WintabViewTab; the result is null only when no view
        // was built, as with the protected constructor.
        return tabPane == null ? null : new WintabViewTab(tabPane);
    }

    /** The view the window's tab shows. */
    public AbstractWintabView getTabPane() {
        return tabPane;
    }

    /** Registers a view for the calendar model's events; none while the web calendar is used. */
    public void addListener(WintabEventListener listener) {
        if (mainPanel != null) {
            mainPanel.addListener(listener);
        }
    }

    public void removeListener(WintabEventListener listener) {
        if (mainPanel != null) {
            mainPanel.removeListener(listener);
        }
    }

    public WintabColorSchemaStyle getColorScheme() {
        return colorScheme;
    }


    @Override
    public UnifiedCalendarModel getMainPane() {
        return mainPanel;
    }


    /** The calendar model of the window, as getPanel; null while the web calendar is used. */
    public UnifiedCalendarModel getModel() {
        return getPanel();
    }

    public UnifiedCalendarModel getPanel() {
        return mainPanel;
    }


    public ClearingHandler getDelegate() {
        return delegate;
    }

    public UnifiedCalendarContent getContent() {
        return content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UnifiedCalendarConfig getConfig() {
        // Read from the current configuration on each call, so the hotkeys and the trader config
        // follow configuration changes.
        return getClient().getConfigManager().getCurrentConfig().getUnifiedCalendarConfig();
    }

    @Override
    public HotkeyMgr getHotkeyMgr() {
        HotkeyMgr itc = getConfig().getHotkeyManager();
        return itc;
    }


    public UnifiedCalendarFactory getSettings() {
        return UnifiedCalendarFactory.getInstance();
    }



    public CalendarProvider getCalendarProvider() {
        return calendarProvider;
    }

    public boolean isLinked() { return linked;	}


    public AnalystActionData getAnalystData() {
        return analystData;
    }


    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    protected UnifiedCalendarPanel() {
        // Leaves every part null for subclasses; getTabComponent then returns null and
        // getSelectionProvider returns NONE.
        colorScheme = null;
        content = null;
        mainPanel = null;
        dataSource = null;
        tabPane = null;
        hotkeyHandler	= null;
        delegate = null;
        calendarProvider = null;
        linked = false;
        analystData = null;
    }

    public UnifiedCalendarPanel(UnifiedCalendarContent content, WintabColorSchemaStyle colorScheme, CalendarProvider calendarProvider, boolean linked) {
        this.calendarProvider = calendarProvider;
        this.linked	= linked;

        this.colorScheme = colorScheme;
        this.content = content;

        // Read once, at construction, so later changes to the flag do not change this panel's
        // parts.
        boolean homePage = getClient().getFeatureFlags().isCalendarWebappEnabled();

        this.mainPanel = homePage ? null :  new UnifiedCalendarModel(content);

        if(enabled) {
            if(!homePage) {
                // The model is activated before the data context is built over it from the
                // content's calendar type, selected date and view mode.
                mainPanel.setActive(true);
                dataSource = new CalendarContext(mainPanel, content.getCalendarType(), content.getSelectedDate(), content.getViewMode(), false);
                analystData = new AnalystActionData();
                subcomponents.add(analystData);
                // Analyst data and the model are both registered so that destroy tears them down,
                // and analyst data is started only after its listener is attached.
                analystData.addListener(new AnalystDataListener(this));
                analystData.start();
                subcomponents.add(mainPanel);
            }
            tabPane = new EventCalendarPane(this, isEnabled(), dataSource);
            hotkeyHandler	= new CalendarHotkeyHandler(this);
            delegate = new ClearingHandler(this);
        }

    }

    /**
     * Field initializers run before the constructor body, so the throttle exists before any
     * refresh call; the 1000 passed here sets the one-second spacing.
     */
    private final Throttle			refreshThrottle = Throttle.create(1000, new ThrottleTask(this));

    /** Redraws the views, at most once a second. */
    @Override
    public void refresh() {
        refreshThrottle.request();
    }

    @Override
    public void destroy() {
        for(Disposable child : subcomponents) {
            child.destroy();
        }
        tabPane.destroy();
    }


    public ActivatableContainer getWindow() {
        // Walks up from the view's component to its window; returns null when that window is not
        // an ActivatableContainer, including when none is found.
        Window w = StringUtils.getWindowAncestor(tabPane.getComponent());
        if (w instanceof ActivatableContainer)
            return (ActivatableContainer) w;
        return null;
    }

    @Override
    public void validate() throws ActionCheckException {

    }

    @Override
    public AbstractContent getOrMakeContent() {
        return content;
    }

    @Override
    public ApplicationMode getApplicationMode() {
        return ApplicationMode.FINANCIAL_DATA;
    }

    @Override
    public HotkeySelection getSelectionProvider() {
        // instanceof is false for a null view, so a panel without an EventCalendarPane reports
        // HotkeySelection.NONE.
        return tabPane instanceof EventCalendarPane ? ((EventCalendarPane) tabPane).getView().getSelection() : HotkeySelection.NONE;
    }

    @Override
    public HotkeyHandler2 getHotkeyHandler() {
        return hotkeyHandler;
    }

    @Override
    public Context getContext() {
        return Context.RSE_CALENDAR;
    }


    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    public TransferHandler getTransferHandler() {
        return null;
    }

    @Override
    public void onSelection(SelectionInfo selection) {
        ClientContext context = getClient();
        // With the web app flag on, the selection's source is shown in the web app; otherwise the
        // factory opens a calendar tile for this content at the selection.
        if (context.getFeatureFlags().isCalendarWebappEnabled()) {
            ShowCalendarWebappAction.showCalendarWebapp(selection.getSource());
            return;
        }
        UnifiedCalendarFactory.getInstance().openCalendar(content, selection);
    }



    @Override
    public TraderConfig getTraderConfig() {
        return getConfig();
    }


}
