package trader.permticket;

import jclient.ClientContext;

import jcolumn.Layout;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.TicketFlavor;

/**
 * Settings of a persistent order ticket: how orders are entered, the quotes shown above the
 * order line, whether the ticket hides after an execution or is read only, and its hotkeys.
 */
public class PersistentOrderTicketConfig {

	/** Tag name the ticket's settings are saved under. */
	public static final String TAG_NAME = "PersistentOrderTicket";

	private final TicketFlavor flavor;
	private OrderEntryMode orderEntryMode = OrderEntryMode.MODE_1_BUY_SELL_ACTION;
	private ArQuoteElements quoteElements = new ArQuoteElements();
	private boolean hideAfterExecution = true;
	private boolean readOnly;
	private Layout customLayout;
	private HotkeyMgr hotkeyMgr;
	private ClientContext clientContext;
	private Settings settings;

	public PersistentOrderTicketConfig() {
		this(null);
	}

	public PersistentOrderTicketConfig(TicketFlavor flavor) {
		this.flavor = flavor;
	}

	/** The tool the ticket was opened for; null for the plain ticket. */
	public TicketFlavor getFlavor() {
		return flavor;
	}

	/** Makes the hotkeys of the ticket; saved under the tag name. */
	protected HotkeyMgr createHotkeyMgr() {
		return new HotkeyMgr(getTagName());
	}

	public synchronized HotkeyMgr getHotkeyMgr() {
		if (hotkeyMgr == null) {
			hotkeyMgr = createHotkeyMgr();
		}
		return hotkeyMgr;
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/** The quotes shown above the order line. */
	public ArQuoteElements getQuoteElements() {
		return quoteElements;
	}

	public void setQuoteElements(ArQuoteElements quoteElements) {
		this.quoteElements = quoteElements == null ? new ArQuoteElements() : quoteElements;
	}

	public boolean isHideAfterExecution() {
		return hideAfterExecution;
	}

	public void setHideAfterExecution(boolean hideAfterExecution) {
		this.hideAfterExecution = hideAfterExecution;
	}

	/** Whether orders can be entered in the ticket: it is not read only. */
	public boolean isEnabled() {
		return !readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public OrderEntryMode getOrderEntryMode() {
		return orderEntryMode;
	}

	public void setOrderEntryMode(OrderEntryMode orderEntryMode) {
		this.orderEntryMode = orderEntryMode == null ? OrderEntryMode.MODE_1_BUY_SELL_ACTION : orderEntryMode;
	}

	/** How orders are entered, as getOrderEntryMode. */
	public OrderEntryMode getMode() {
		return getOrderEntryMode();
	}

	/** How orders are entered, as getOrderEntryMode. */
	public OrderEntryMode getEntryMode() {
		return getOrderEntryMode();
	}

	/** The columns the user laid out for the CUSTOM layout; the entry mode's own layout until then. */
	public Layout getCustomLayout() {
		return customLayout != null ? customLayout : orderEntryMode.layoutType().createLayout();
	}

	public void setCustomLayout(Layout customLayout) {
		this.customLayout = customLayout;
	}

	/** Ties the settings to the session and the settings they are kept in. */
	public void init(ClientContext clientContext, Settings settings) {
		this.clientContext = clientContext;
		this.settings = settings;
		if (quoteElements == null) {
			quoteElements = new ArQuoteElements();
		}
	}

	public ClientContext getClientContext() {
		return clientContext;
	}

	public Settings getSettings() {
		return settings;
	}
}
