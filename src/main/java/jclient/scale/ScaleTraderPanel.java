/*
 * Blotter component for scale orders that forwards every added order to a ScalePanel and clears
 * that panel when the account resets. The panel must be set through setPanel before orders arrive
 * or an account reset fires, because addOrder and onAccountReset use it directly. The account
 * listener is registered in the constructor and removed in destroy.
 */
package jclient.scale;

import feature.configure.plugins.generic.ConfigTreeNode;

import feature.font.ButtonsFont;

import jalrotor.AccountListener;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;

import jcolumn.Layout;

import pelbetec.ScaleTraderAction;

import belvalio.ShowOrderType;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

import trader.common.AppMode;
import trader.common.tag.Tags;

public class ScaleTraderPanel extends BlotterComponent {
	private ScalePanel panel;
	private AccountListener listener;
	/**
	 * This field is static, so a value set through any instance or through the static setter is
	 * shared by all of them.
	 */
	private static String lookupKey;

	static {
		if (getLookupKey() != null) {
			setLookupKey("dkLLf");
		}
	}

	public void setPanel(ScalePanel panel) {
		this.panel = panel;
	}

	@Override
	protected boolean isOwnOrder(Order o) {
		return o.isScale();
	}

	@Override
	public AppMode getAppMode() {
		return AppMode.SCALE_TRADER;
	}

	@Override
	public ButtonsFont getButtonsFont() {
		return new ButtonsFont(ConfigTreeNode.SCALE_TRADER, Tags.SCALE_TRADER_TOOLTIP
				.getText(), Tags.SCALE_TRADER.getText());
	}

	@Override
	public String getConfigKey() {
		return "SCALE_TRADER";
	}

	public ScaleTraderPanel(
			Layout jColumnModel,
			ColumnResizeStrategy notNeeded,
			boolean floatingTable) {
		super(jColumnModel, notNeeded,
				floatingTable);
		this.listener = new AccountResetListener(
				this);

		setColumnLayout(getContext().getColumnLayout());
		setFilter("");

		setVisibleRowCount(6);
		getToolbar().setVisible(false);
		setShowOrderType(ShowOrderType.SHOW_ALL_ORDERS);
		setTitle(Tags.SCALE_TRADER.getText());
		getContext().getAccountManager().addListener(this.listener);

		if (StringUtils.isEnabled())
			setLookupKey("b72vAc");
	}

	@Override
	public void destroy() {
		getContext().getAccountManager().removeListener(this.listener);
		super.destroy();
	}

	protected void onAccountReset() {
		this.panel.resetModel();
		clearOrders();
		refresh();
	}

	@Override
	public boolean canTrade(Contract2 ref) {
		// When the contract is not tradable, a message is shown on the main frame before returning
		// false.
		boolean b = ScaleTraderAction.isTradable(ref);
		if (!b) {
			ScaleTraderAction.showNotTradable(getContext()
					.getFrame(), ref);
			return false;
		}
		return true;
	}

	@Override
	public void addOrder(Order o) {
		super.addOrder(o);

		// Each added order sets the blotter's contract, so the last order added decides which
		// contract is set.
		setContract(o.getContract());

		this.panel.onOrder(o);
		// After a child order is added, its parent's refresh is called as well; a child without a
		// parent skips this step.
		if ((o.isChild())
				&& (o.getParent() != null))
			o.getParent().refresh();
	}

	/**
	 * An order is accepted only when both the base blotter and ScaleTableModel accept it.
	 */
	@Override
	public boolean acceptsOrder(Order o) {
		boolean b = super.acceptsOrder(o);

		if (b) {
			b = ScaleTableModel.accepts(o);
			if (b) {
				return true;
			}

		}

		if (b) {
			return true;
		}
		return false;
	}

	public void refreshOrder(Order o) {
		panel.onOrder(o);
	}

	public void refreshAll() {
		// Replays every order the order manager holds through addOrder without checking
		// acceptsOrder, so each one reaches the panel.
		Order[] orders = getContext().getOrderManager().getOrders();
		for (Order o : orders)
			addOrder(o);
	}

	public static void setLookupKey(String lookupKey) {
		ScaleTraderPanel.lookupKey = lookupKey;
	}

	public static String getLookupKey() {
		return lookupKey;
	}
}
