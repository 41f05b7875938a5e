/*
 * Global hotkey action that tells the rebalance window to create its orders. execute acts only
 * when the component's hotkey handler is a RebalanceWindow and logs a warning otherwise.
 * Enablement follows whether the client's rebalance model has orders to create, and the tooltip
 * key is chosen from account and feature settings.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import ji18n.Language;

import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.rebalance.RebalanceWindow;

/**
 * Hotkey action that creates orders from the rebalance window.
 */
public class CreateOrdersAction extends HotkeyAction implements HotkeyTarget {
	public  static final String		NAME = Tags.CREATE_ORDERS.getKey();
	/**
	 * This and the next two constants are keys that getTooltip resolves through Language.get.
	 */
	public  static final String		TOOLTIP = "Create_Rebalance_Orders_tooltip";
	public  static final String		MODEL_TOOLTIP = "Create_Rebalance_Orders_model_tooltip";
	public  static final String		HF_SLEEVE_TOOLTIP = "Create_Rebalance_Orders_hfSleeve_tooltip";

	@Override
	public boolean isGlobal() {
		return true;
	}

	public CreateOrdersAction() {
		super(NAME, NAME, ApplicationMode.TRADING);
	}

	@Override
	public String getTooltip() {
		boolean hf = client().getSettings().hedgeFundEnabled();
		// Sleeves are checked only when hedge-fund settings are on.
		if (hf) hf = client().getRebalance().getModel().hasSleeves();
		
		boolean advisorModels = client().getAccount().isAdvisor();
		// Models count only for an advisor account whose features have models enabled.
		if (advisorModels) advisorModels = client().getFeatures().modelsEnabled();
		
		String tooltip;
		// Advisor models win: an advisor with models enabled gets MODEL_TOOLTIP even when sleeves
		// exist. Otherwise sleeves give HF_SLEEVE_TOOLTIP and every other case gets TOOLTIP.
		if (advisorModels)
			tooltip = MODEL_TOOLTIP;
		else if (hf)
			tooltip = HF_SLEEVE_TOOLTIP;
		else
			tooltip = TOOLTIP;
		return Language.get(tooltip);
	}

	@Override
	public void execute(ClientContext clientCtx, Component component) {
		HotkeyHandler2 handler = getHotkeyHandler(component);
		if (handler==null) {
			StringUtils.warn(
					"can't find hotkey handler");
			return;
		}
		// Any other handler type is only logged, and no orders are created.
		if (handler instanceof RebalanceWindow) {
			((RebalanceWindow) handler).createOrders();
		} else {
			StringUtils.warn(
					"this action could be working with rebalance window only");
			return;
		}
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {
		return 
				client().getRebalance().getModel().hasOrdersToCreate();
	}

	@Override
	public boolean isApplicable(SelectionGroup group) {
		return true;
	}

}
