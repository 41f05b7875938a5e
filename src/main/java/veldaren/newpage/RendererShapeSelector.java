/*
 * Mutable holder of one page definition, filled and read by the new-page dialog through plain
 * getters and setters, with no checks. An empty instance has an editable name, shows all orders
 * and offers the order options; the other fields start as null, false or 0.
 * FinancialsPeriod.attach reads the account and clearing from it.
 */
package veldaren.newpage;

import belvalio.NamedDefaultKey;
import belvalio.ShowOrderType;

/**
 * Definition of an order page as edited in the new-page dialog: its name, account, order type,
 * layout, preset, order default, which orders it shows and its filter options.
 */
public class RendererShapeSelector {

	private String name;
	/**
	 * True by default, so the no-argument constructor gives a page whose name can be edited.
	 */
	private boolean nameEditable = true;
	private String account;
	private String orderType;
	private String layoutName;
	private String preset;
	private boolean tags;
	private int ordersMode;
	private ShowOrderType showOrderType = ShowOrderType.SHOW_ALL_ORDERS;
	private NamedDefaultKey orderDefaultKey;
	/**
	 * Typed as Object; FinancialsPeriod.attach uses it only when it is a Clearing and keeps its
	 * own clearing otherwise.
	 */
	private Object clearing;
	private boolean filterEnabled;
	private boolean extraOption;
	private boolean flagged;
	/**
	 * True by default, so the dialog offers the order options unless it is told not to.
	 */
	private boolean orderOptions = true;

	public RendererShapeSelector() {
	}

	/**
	 * No setter exists for nameEditable, so it is fixed once the object is built.
	 */
	public RendererShapeSelector(String name, boolean nameEditable) {
		this.name = name;
		this.nameEditable = nameEditable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNameEditable() {
		return nameEditable;
	}

	/**
	 * FinancialsPeriod.attach takes this account only when it is not empty.
	 */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getPreset() {
		return preset;
	}

	public void setPreset(String preset) {
		this.preset = preset;
	}

	/** Whether the page filters its orders by tags. */
	public boolean getTags() {
		return tags;
	}

	public void setTags(boolean tags) {
		this.tags = tags;
	}

	public int getOrdersMode() {
		return ordersMode;
	}

	public void setOrdersMode(int ordersMode) {
		this.ordersMode = ordersMode;
	}

	public ShowOrderType getShowOrderType() {
		return showOrderType;
	}

	public void setShowOrderType(ShowOrderType showOrderType) {
		this.showOrderType = showOrderType;
	}

	public NamedDefaultKey getOrderDefaultKey() {
		return orderDefaultKey;
	}

	public void setOrderDefaultKey(NamedDefaultKey orderDefaultKey) {
		this.orderDefaultKey = orderDefaultKey;
	}

	/** Key of the page's order default. */
	public NamedDefaultKey getKey() {
		// Returns the same field as getOrderDefaultKey, so setOrderDefaultKey changes both.
		return orderDefaultKey;
	}

	/** Clearing selection of the page. */
	public Object getClearing() {
		return clearing;
	}

	public void setClearing(Object clearing) {
		this.clearing = clearing;
	}

	public boolean isFilterEnabled() {
		return filterEnabled;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	public boolean isExtraOption() {
		return extraOption;
	}

	public void setExtraOption(boolean extraOption) {
		this.extraOption = extraOption;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	/** Whether the dialog offers the order options of the page. */
	public boolean showsOrderOptions() {
		return orderOptions;
	}

	public void setShowsOrderOptions(boolean orderOptions) {
		this.orderOptions = orderOptions;
	}
}
