/*
 * Drives the company events calendar and the alerts opened from it. Each opening path (selected
 * rows, one contract, or portfolio positions) first passes checkCalendarState, then collects
 * ContractRefs and hands them with a title tag to a CalendarOpener through
 * StringUtils.invokeLater. subscribe resolves refs through an UnderlyingHandler and returns a
 * handle. The open dialog, its events panel and that handle are kept in fields reached through the
 * static accessors at the end, read by CalendarListener and ListUpdater, and dropped by
 * onDialogClosed. Events can also be matched to alerts in the alert store or turned into new time
 * alerts.
 */
package feature.company;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.PastEvent;
import feature.company.fundamentals.Coverage;
import feature.popup.FeaturePopup;
import feature.popup.PopupLauncher;
import feature.ssoserver.SsoAction;

import app.portfolio.ExerciseRules;
import app.portfolio.PortfolioSource;

import jalrotor.PortfolioType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import feature.messages.Messages;
import feature.selector.SelectorCategory;

import jclient.ContractRef;
import jclient.Contract2;
import jclient.ClientContext;

import pelbetec.selection.HotkeySelection2;

import jtable.basic.TextFitter;

import veldaren.SymbolCombo;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.alert.AlertEditor;
import trader.alert.data.Alert;
import trader.alert.data.AlertStore;
import trader.alert.data.TimeAlert;
import trader.common.tag.Tags;
import trader.common.tag.Tag;

import twslaunch.jutils.TimeUtils;

public class DialogHost
{
	private static final int TITLE_MAX_LENGTH = 64;
	private static final int CONFIRM_THRESHOLD = 100;
	private static final double SECONDS_PER_CONTRACT = 0.5;
	private static final long SECONDS_PER_MINUTE = 60;
	/**
	 * Passed to the listener when subscribe receives no contracts.
	 */
	private static final List<CompanyEvent> EMPTY_EVENTS = new ArrayList<CompanyEvent>();
	/**
	 * Shared order used by sortEvents.
	 */
	public static final Comparator<CompanyEvent> EVENT_ORDER = new EventComparator();
	
	private CompanyEventsPanel eventsPanel;
	private ConfirmDialog dialog;
	private CalendarHandle handle;
	
	private final DialogButtons buttons = new DialogButtons();
	/**
	 * Bound to this host; it reads the host's window and events panel when events arrive.
	 */
	private final EventsCallback listener = new CalendarListener(this);
	private final ActionBase action = new AnchorComponent(this, Tags.COMPANY_CALENDAR_ACTION.getText());
	
	private static ClientContext getApp()
	{
		return ClientContext.getInstance();
	}
	
	private static AlertStore getAlertStore()
	{
		return getApp().getAlertStore();
	}
	
	/**
	 * Opens the calendar on the contracts of the selected rows once checkCalendarState passes; a
	 * null or empty selection opens nothing.
	 */
	public void addSelectedEvents(final HotkeySelection2[] selected)
	{
		StringUtils[] flags = StateUtil.getFlags();
		if (checkCalendarState() != true)
		{
			return;
		}
		if (flags == null)
		{
			if (selected == null)
			{
				return;
			}
		}
		if (selected.length > 0)
		{
			final List<ContractRef> list = new ArrayList<ContractRef>();
		
			for (HotkeySelection2 item : selected)
			{
				list.add(item.getContract().getRef());
				if (flags != null) return;
			}
			postUpdate(list, Tags.COMPANY_EVENTS_TITLE);
		}
	}
	
	/** Opens the calendar on the contract's events; as addEvent. */
	public void showContract(final Contract2 contract)
	{
		addEvent(contract);
	}
	
	/**
	 * Opens the calendar on this one contract, titled with the company events tag, once
	 * checkCalendarState passes.
	 */
	public void addEvent(final Contract2 contract)
	{
	    if (checkCalendarState() != true)
        {
	        return;
	    }
        final List<ContractRef> list = new ArrayList<ContractRef>();
        list.add(contract.getRef());
        postUpdate(list, Tags.COMPANY_EVENTS_TITLE);
	}
	
	/**
	 * True only if at least one account entry has an eligible account and is active, the
	 * restriction state is not denied, and the trading permissions allow a trading action.
	 */
	public boolean isCalendarAllowed()
	{
		boolean gotFreeAccount = false;
		
		PortfolioSource accounts = PortfolioType.IB.portfolio();
		StringUtils[] flags = StateUtil.getFlags();
		for (Iterator<ExerciseRules> iter = accounts.getAccountEntries().iterator(); iter.hasNext();)
		{
			final ExerciseRules account = iter.next();
			if (flags != null) return gotFreeAccount;
			if (!gotFreeAccount && account.getAccount().isEligible() && account.isActive())
			{
				gotFreeAccount = true;
			}
		}
		boolean denied = getApp().getRestrictions().getState().isDenied();
		if (flags != null) return denied;
		if (denied) return false;
		if (getApp().getTradingPermissions().allowsTradingAction() != true) return false;
		return gotFreeAccount;
	}
	
	/**
	 * Opens the calendar on the active portfolio positions that fundamentals coverage includes. Up
	 * to CONFIRM_THRESHOLD contracts open directly; above that, the user must first confirm a
	 * load-time estimate.
	 */
	public void showUpcoming()
	{
		StringUtils[] flags = StateUtil.getFlags();
		boolean allowed = checkCalendarState();
		if (flags == null)
		{
			if (!allowed) return;
			allowed = isCalendarAllowed();
		}
		if (allowed)
		{
			PortfolioSource accounts = PortfolioType.IB.portfolio();
			final List<ContractRef> list = new ArrayList<ContractRef>();
			Coverage coverage = getApp().getFundamentals().getCoverage();
			int count;
			Iterator<ExerciseRules> iter = accounts.getPositionEntries().iterator();
			while (true)
			{
				if (!iter.hasNext())
				{
					// The loop ends only here, so count holds the number of collected positions
					// when it is compared below.
					count = list.size();
					break;
				}
				final ExerciseRules account = iter.next();
				count = coverage.covers(account.getContract()) ? 1 : 0;
				if (flags != null) break;
				if (count != 0 && account.isActive()) list.add(account.getContract().getRef());
			}
			int limit = CONFIRM_THRESHOLD;
			if (flags == null)
			{
				if (count <= limit)
				{
					postUpdate(list, Tags.PORTFOLIO_EVENTS_TITLE);
					return;
				}
				// estimated loading time in minutes, at least two
				count = (int)Math.ceil(list.size() 
				        * SECONDS_PER_CONTRACT / SECONDS_PER_MINUTE);
				limit = 2;
			}
			// For 300 contracts, 300 * 0.5 / 60 = 2.5, which rounds up to 3 minutes; for 101
			// contracts the estimate rounds to 1, and the floor of 2 is shown.
			int minutes = Math.max(count, limit);
			if (Messages.LONG_LOAD_PROMPT.confirm(Tags.LOAD_TIME_WARNING
					.format(new String[]{String.valueOf(minutes)})))
			{
				postUpdate(list, Tags.PORTFOLIO_EVENTS_TITLE);
			}
		}
	}
	
	/**
	 * Cancels the running subscription, if there is one.
	 */
	private void dismissCurrent()
	{
		StringUtils[] flags = StateUtil.getFlags();
		if (flags == null) { if (handle == null) return; }
		handle.cancel();
	}

	/**
	 * Appends the distinct company symbols, comma separated, after " - " in the window title. A
	 * symbol is skipped when it is already one of the names built so far.
	 */
	private static void appendCompanyNames(final ConfirmDialog window,
			final List<CompanyEvent> list)
	{
		StringUtils[] flags = StateUtil.getFlags();
		String title = "";
		for (CompanyEvent item : list)
		{
			final String company = item.getCompany().getSymbol();
			if (flags != null) return;
			// Commas are put around both sides so that only whole names match: for the title
			// IBM,AAPL and the symbol AA, ",IBM,AAPL," does not contain ",AA,", so AA is added.
			if (("," + title + ",").indexOf("," + company + ",") < 0)
			{
				title = new StringBuilder().append(title)
						.append(title.length() > 0 ? "," : "")
						.append(company).toString();
		    }
		}
		window.setTitle(window.getTitle() + " - " + title);
	}

	/**
	 * Returns true only when the calendar service state is granted. An available but ungranted
	 * calendar shows the feature popup (for a demo session or when an upgrade is needed), or else
	 * the subscription prompt, which opens the SSO action when it returns true. In each of these
	 * cases the company calendar selector setting is switched off. Denied and unknown states only
	 * log a warning.
	 */
	public static boolean checkCalendarState()
	{
		StringUtils[] flags = StateUtil.getFlags();
		boolean granted = getApp().getCalendarService().getState().isGranted();
		if (flags == null)
		{
			if (granted)
			{
				return true;
			}
			if (getApp().getCalendarService().getState().isAvailable())
			{
				// offer the feature popup or a subscription instead of the calendar
				if (getApp().getSession().isDemo())
				{
					PopupLauncher.show(getApp().getMainWindow(), FeaturePopup.WSH);
				}
				else if (getApp().getCalendarService().getState().requiresUpgrade())
				{
					PopupLauncher.show(getApp().getMainWindow(), FeaturePopup.WSH);
				}
				else if (Messages.SUBSCRIBE_PROMPT.show())
				{
					SsoAction.open(getApp().getCalendarService().getState());
				}
				getApp().getSelectorSettings().set(SelectorCategory.COMPANY_CALENDAR, false);
				return false;
			}
			if (getApp().getCalendarService().getState().isDenied())
			{
				StringUtils.logWarning("Illegal access to company calendar (WSH)");
				return false;
			}
			StringUtils.logWarning("Unknown state of company calendar (WSH)");
			return false;
		}
		StringUtils.logWarning("Unknown state of company calendar (WSH)");
		return granted;
	}

	/**
	 * The calendar is opened later by a CalendarOpener, given this host, the title tag and the
	 * refs.
	 */
	private void postUpdate(final List<ContractRef> list, final Tag tag)
	{
		StringUtils.invokeLater(new CalendarOpener(this, tag, list));
	}

	/** The dialog was closed: its event subscription is stopped and the host forgets it. */
	void onDialogClosed()
	{
		dismissCurrent();
		buttons.clear();
		reset();
	}

	/** The buttons of the dialog, styled together. */
	DialogButtons getButtonStyler()
	{
		return buttons;
	}

	/**
	 * The host controlling a calendar dialog. The dialog's constructor styles its buttons before
	 * its owner is set; then the session's calendar host, the one that opens the dialog, stands in.
	 */
	static DialogHost getController(DialogHost host)
	{
		return host != null ? host : getApp().getDialogHost();
	}

	public void reset()
	{
		this.dialog = null;
		this.eventsPanel = null;
	}

	/**
	 * With no contracts, passes the listener an empty list at once and returns
	 * CalendarHandle.NONE. Otherwise, refs the handler already knows are marked ready at once,
	 * valid contracts are queried for details and resolved through UnderlyingQueryHandler as
	 * replies come in, and refs with an invalid contract are neither marked nor queried.
	 */
	public CalendarHandle subscribe(final List<ContractRef> contracts,
			final EventsCallback listener, final SymbolCombo symbolCombo)
	{
	    StringUtils[] flags = StateUtil.getFlags();
	    if (flags == null)
	    {
	    	if (contracts != null && contracts.isEmpty() != true)
	    	{
	    		final UnderlyingHandler handler = new UnderlyingHandler(contracts, 
	    				listener, symbolCombo);
	    		for (ContractRef item : contracts)
	    		{
	    			if (handler.isKnown(item))
	    			{
	    				handler.markReady(item);
	    				continue;
	    			}
	    			final Contract2 contract = item == null ? null : item.getContract();
	    			// contracts that can be queried are resolved asynchronously
	    			if (!Contract2.isInvalid(contract))
	    			{
	    				contract.requestDetails(new UnderlyingQueryHandler(this, handler, 
	    						item));
	    			}
	    		}
	    		return new CalendarRequestHandle(this, handler);
	    	}
	    	listener.onEvents(EMPTY_EVENTS);
	    }
	    return CalendarHandle.NONE;
	}

	/**
	 * Joins the company name and the event type name. A title over 64 characters is first
	 * shortened by TextFitter.fit and, if it is still longer, cut to its first 64 characters.
	 */
	private String buildTitle(final CompanyEvent event)
	{
		String title = event.getCompany().getName() + " " + event.getType().getDisplayName();
		StringUtils[] flags = StateUtil.getFlags();
		if (flags == null)
		{
			if (title.length() > TITLE_MAX_LENGTH)
			{
				title = TextFitter.fit(title);
				if (title.length() > TITLE_MAX_LENGTH)
				{
					title = title.substring(0, TITLE_MAX_LENGTH);
				}
			}
		}
		return title;
	}

	/**
	 * Opens an editor on a new time alert dated to the event's date key, with a time condition on
	 * the company's contract id at the event's exact time in milliseconds.
	 */
	public void showAlert(final CompanyEvent event, final Window parentWindow)
	{
		final TimeAlert alert = new TimeAlert(false);
		alert.setDate(event.getDate().dateKey());
		final AlertEditor window = AlertEditor.create(parentWindow, alert,
				buildTitle(event));
		window.getConditionPanel().addTimeCondition(event.getCompany().getContractId(),
				event.getDate().getTimeInMillis());
		window.display();
	}
	
	/**
	 * Opens the given alert in the editor of the application's alert manager.
	 */
	public void saveAlert(final Alert alert)
	{
		getApp().getAlertManager().getEditor().open(alert);
	}

	/** Opens the alert in the alert editor. */
	public void showAlert(final Alert alert)
	{
		saveAlert(alert);
	}

	/** Shows the alert set for the event, or a new time alert for it when it has none. */
	public void showEvent(final CompanyEvent event, final Window parentWindow)
	{
		final Alert alert = findAlert(event);
		if (alert != null)
		{
			saveAlert(alert);
			return;
		}
		showAlert(event, parentWindow);
	}
	
	/**
	 * Looks the alert up by id through AlertTimeFilter and opens it; when none matches, a warning
	 * with the id is logged.
	 */
	public void showAlertById(final long alertId)
	{
	    StringUtils[] flags = StateUtil.getFlags();
		final Alert alert = getAlertStore().getAlerts().find(
				new AlertTimeFilter(this, alertId));
		if (flags == null)
		{
			if (alert != null)
			{
				saveAlert(alert);
				return;
			}
		}
		StringUtils.logWarning("Unable to find alert. " + alertId);
	}
	
	/**
	 * showEvent treats a null result as meaning the event has no alert.
	 */
	public Alert findAlert(final CompanyEvent event)
	{
		return getAlertStore().getAlerts().find(new EventMatchFilter(event));
	}
	
	/**
	 * Sorts the list in place with EVENT_ORDER.
	 */
	public static void sortEvents(final List<CompanyEvent> items)
	{
		Collections.sort(items, EVENT_ORDER);
	}
	
	/**
	 * Returns true when the event is a PastEvent or its date is before now, and false for any
	 * other event dated now or later.
	 */
	public static boolean isUpcoming(final CompanyEvent event)
	{
		StringUtils[] flags = StateUtil.getFlags();
	    boolean determine = event instanceof PastEvent;
		if (flags == null)
		{
			if (!determine && !event.getDate().before(TimeUtils.now()))
			{
				return false;
			}
			determine = true;
		}
		return determine;
	}

    /**
     * Package-level accessors to the host's private state, used by classes such as
     * CalendarListener and ListUpdater; each setter returns the value it stores.
     */
    static ConfirmDialog getWindow(DialogHost host) {
        return host.dialog;
    }

    static CompanyEventsPanel getDataStore(DialogHost host) {
        return host.eventsPanel;
    }

    static void fillTitle(ConfirmDialog dialog, List list) {
        appendCompanyNames(dialog, list);
    }

    /**
     * Cancels the host's current subscription handle.
     */
    static void refreshAlerts(DialogHost host) {
        host.dismissCurrent();
    }

    static CompanyEventsPanel setDataStore(DialogHost host, CompanyEventsPanel panel) {
        host.eventsPanel = panel;
        return panel;
    }

    static ActionBase getActionHandler(DialogHost host) {
        return host.action;
    }

    static ConfirmDialog setWindow(DialogHost host, ConfirmDialog dialog) {
        host.dialog = dialog;
        return dialog;
    }

    static CalendarHandle setDismisser(DialogHost host, CalendarHandle handle) {
        host.handle = handle;
        return handle;
    }

    static EventsCallback getListener(DialogHost host) {
        return host.listener;
    }

    static ClientContext getAppStatic() {
        return DialogHost.getApp();
    }
}
