/*
 * A standalone, non-detachable calendar tab whose visible component is the single view built by
 * createView. That view is a webapp view when the feature flag is on, otherwise a
 * UnifiedCalendarView. The host panel supplies the calendar model, the content type and the
 * facade. Each time the tab is shown, the delegate content of the base UnifiedCalendarContent is
 * cached, and from then on getContent returns it, which also affects getTitle. Attaching to a
 * container schedules a delayed refresh, and destroy tears down a webapp view before the base
 * class.
 */
package feature.calendars.unified;

import feature.calendars.StreetCalendarContent;
import feature.calendars.webapp.CalendarWebappView;
import feature.font.FontType;

import java.awt.Component;

import belvalio.AbstractContent;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.grid.WintabViewMode;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

public class EventCalendarPane extends AbstractWintabView {
	private final BaseParser view3;
	public CalendarContext getCalendarInfo() { return calendarInfo; }
	@Override public boolean isStandalone() { return true; }
	@Override public FontType getFontType() { return FontType.DAILY_LINEUP; }
	private final UnifiedCalendarPanel host;
	public UnifiedCalendarPanel getHost() { return host; }
	public BaseParser getView() {
		return view3;
	}

	@Override public boolean isDetachable() {
		return false;
	}
	private final WintabTabType viewHandler = new EventCalendarViewModel(this);
	private final CalendarContext calendarInfo;

	@Override public WintabTabType getViewModel() { return viewHandler; }

	public static String getConfigKey() { return "EVENT_CALENDARS"; }

	/**
	 * Before the tab is first shown, cachedContent is null and the base content is returned.
	 */
	@Override
	public AbstractContent getContent () {
	    if (cachedContent != null) return cachedContent;
	    else return super.getContent();
	}
	
	@Override
	public void setViewMode(WintabViewMode viewMode) {
	    view3.setViewMode(viewMode);
		
        // Only COMPACT changes the pane's own view setup; other modes are just passed to the view.
        if (viewMode == WintabViewMode.COMPACT) {
            setCompactView(view3);
        }
	}

	@Override public TraderConfig getTraderConfig() {
        return getDesktopRegistry().getSession().getConfigManager().getCurrentConfig().getEventCalendarConfig();
    }

    public UnifiedCalendarModel getCalendarModel() {
        return host.getModel();
    }

    /**
     * The host must be assigned before createView, since the new view reads the host and, through
     * getCalendarModel, its model.
     */
    public EventCalendarPane(UnifiedCalendarPanel host, boolean primary, CalendarContext calendarInfo) {
		super(host, primary);
		this.host = host;
		this.calendarInfo = calendarInfo;
		this.view3 = createView();
        setView(view3);

		ComponentUtils.applyFont(FontType.DAILY_LINEUP.font(), view3);
	}
	
	private BaseParser createView() {
        if (getDesktopRegistry().getFeatureFlags().isWebappCalendarEnabled()) {
            return new CalendarWebappView(host, this);
        }
        return new UnifiedCalendarView(host, this);
    }
	
	@Override public void onTabableReady() {
        // Configuration data is re-read before the tab is made visible, brought to front and given
        // focus back.
        onActiveConfigurationDataChanged();
        
        ActivatableContainer tabable = getDesktopRegistry().getTabFactory().findTab(this);
        tabable.setVisible(true);
        tabable.toFront();
        restoreFocus();
    }

	private final Runnable refreshTask = new RefreshTask(this); 
	
	@Override
	protected void onContainerAttached(ActivatableContainer tabable, boolean focusTab)
	{
		super.onContainerAttached(tabable, focusTab);
		// The refresh is deferred through DelayedTask with a delay of 100 instead of running
		// during the attach call.
		twslaunch.jutils.thread.DelayedTask.schedule(100, refreshTask);
		
		tabable.setSubtitle("");
	}

    private AbstractContent cachedContent;

	@Override
	public void setActive(boolean active) {
		// Activation is passed straight to the view; the base implementation is not called.
		view3.setActive(active);
	}

	@Override
	protected void onTabShown(ActivatableContainer container) {
	    super.onTabShown(container);

	    // Refreshed every time the tab is shown; the base content must be an UnifiedCalendarContent
	    // or this cast throws.
	    cachedContent = ((UnifiedCalendarContent) super.getContent()).getDelegateContent();
	}

	@Override public ContextKey getContextKey() {
	    return Icons.DAILY_LINEUP;
	}

	/**
	 * UnifiedCalendarContent's name is tried first, and StreetCalendarContent's replaces it if the
	 * content is that type; an empty result falls back to the host's calendar type event name.
	 */
	@Override public String getTitle() {
		String actualTitle = StringUtils.EMPTY;

		if (getContent() instanceof UnifiedCalendarContent) {
			actualTitle = ((UnifiedCalendarContent) getContent()).getDisplayName();
		}
		
		if (getContent() instanceof StreetCalendarContent) {
			actualTitle = ((StreetCalendarContent) getContent()).getDisplayName();
		}

		// Fall back to the calendar type's event name
		if (StringUtils.areEqual(actualTitle, StringUtils.EMPTY)) {
			actualTitle = getHost().getContent().getCalendarType().eventName();
		}

		return actualTitle;
	}

	@Override public void destroy() {
        if (view3 instanceof CalendarWebappView) {
            ((CalendarWebappView) view3).destroy();
        }
		super.destroy();
	}
	@Override
    public Component getComponent()
    {
        return getView();
    }

	@Override
    public PercentLookupImpl getFacade()
    {
        return getHost();
    }
}
