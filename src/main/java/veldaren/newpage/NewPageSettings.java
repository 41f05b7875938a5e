/*
 * Holds, as plain mutable fields, what the Page Settings dialog collects for a new page, from
 * account and quantity through display options to the account request, named default key and
 * hotkey context. Getters and setters only store and return values, with no checks. NewPageDialog
 * builds one with defaults, hands it to the panel and reads it back in onOk to create the page.
 */
package veldaren.newpage;

import jalrotor.AccountRequest;

import belvalio.NamedDefaultKey;
import belvalio.ShowOrderType;

import pelbetec.selection.SelectionContext;

import jutils.Utils;

/**
 * Class that is used for holding values defined on "Page Settings" dialog.
 * 
 */
public class NewPageSettings {
	private String account;
	private String portfolio;
	private String tag;
	private boolean selectable;
	private int quantity;
	private String label;
	private boolean grouped;
	private boolean hidden;
	/**
	 * Which orders the page shows; the dialog's default is SHOW_ALL_ORDERS.
	 */
	private ShowOrderType orderType;
	private boolean preset;
	private boolean confirmed;
	private boolean locked;
	private String note;
	private NamedDefaultKey defaultKey;
	/**
	 * Account request the page is opened for; the dialog's default is AccountRequest.DEFAULT.
	 */
	private AccountRequest request;
	/**
	 * Selection context for an immediate page opened from a group frame; null unless setHotkey is
	 * called.
	 */
	private SelectionContext hotkey;

	public String getAccount() {
		return account;
	}
	public String getPortfolio() {
		return portfolio;
	}
	public String getTag() {
		return tag;
	}
	public boolean isSelectable() {
		return selectable;
	}
	public int getQuantity() {
		return quantity;
	}
	public String getLabel() {
		return label;
	}
	public boolean isGrouped() {
		return grouped;
	}
	public boolean isHidden() {
		return hidden;
	}
	public ShowOrderType getOrderType() {
		return orderType;
	}
	public boolean isPreset() {
		return preset;
	}
	public boolean isConfirmed() {
		return confirmed;
	}
	public boolean isLocked() {
		return locked;
	}
	public AccountRequest getRequest() {
		return request;
	}
	public String getNote() {
		return note;
	}
	public NamedDefaultKey getDefaultKey() {
		return defaultKey;
	}
	public SelectionContext getHotkey()
	{
		return hotkey;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	public void setPortfolio(String portfolio) {
		this.portfolio = portfolio;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public void setOrderType(ShowOrderType orderType) {
		this.orderType = orderType;
	}
	public void setPreset(boolean preset) {
		this.preset = preset;
	}
	public void setRequest(AccountRequest request) {
		this.request = request;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setDefaultKey(NamedDefaultKey key) {
		this.defaultKey = key;
	}
	public void setHotkey(SelectionContext hotkey)
	{
		this.hotkey = hotkey;
	}
	public NewPageSettings(String account, String portfolio, String tag, boolean selectable,
			int quantity, String label, boolean grouped, boolean hidden,
			ShowOrderType orderType, boolean preset, AccountRequest request, String mnemonic, NamedDefaultKey defaultKey,
			boolean confirmed, boolean locked) {
		// initializing fields
		this.request = AccountRequest.DEFAULT;
		this.request = request;
		this.hidden = hidden;
		this.portfolio = portfolio;
		this.preset = preset;
		this.tag = tag;
		this.selectable = selectable;
		this.label = label;
		this.account = account;
		this.quantity = quantity;
		this.grouped = grouped;
		this.orderType = orderType;
		// The mnemonic argument is kept as the note that getNote returns.
		this.note = mnemonic;
		this.defaultKey = defaultKey;
		this.confirmed = confirmed;
		this.locked = locked;

		// Building settings while Utils.getFlag() is false sets the panel-wide guard that
		// AllocationModel, DefaultKeyProvider, EnableStateListener and NewPageDialog branch on.
		if(!Utils.getFlag()) {
			NewPagePanel.setGuard("JtNKLc");
		}
	}
}
