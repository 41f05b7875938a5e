/*
 * Hotkey action that opens order-default settings for the selected contracts by applying a shared
 * BaseOrderSetting handler to the selection. It is enabled only when there is at least one
 * selection and the first contract is a non-empty derivative. Every selection must also have a
 * non-empty contract with the same security type and instrument name. isApplicable always returns
 * true, so isEnabled does all the gating.
 */
package pelbetec;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import jfix.ColumnFilter;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ConfigureOrderDefaultsAction extends OrderHotkeyAction implements HotkeyTarget {
	public	static final Tag				TAG = Tags.CONFIGURE_ORDER_DEFAULTS;

	public	static final ActionDescriptor	ACTION = new ActionDescriptor(
			ConfigureOrderDefaultsAction.class,
			TAG
			);

	/**
	 * One handler, built with a null argument, is shared by all instances and reused on every
	 * execute.
	 */
	private	static final SelectedRow DEFAULT_HANDLER = new BaseOrderSetting(null);

	public ConfigureOrderDefaultsAction() {
		super(Tags.ORDER_DEFAULTS, TAG);
	}

	@Override
	public String getTooltip() {
		return Tags.ORDER_DEFAULTS.getText();
	}

	@Override
	public SelectorKind getSelectorKind() {
		return SelectorCategory.ORDER_DEFAULTS;
	}

	@Override
	public void execute(ClientContext clientCtx, Component component) {
		// Create simple selection handler
		try {
			applyToSelection(
					component, 
					DEFAULT_HANDLER);
		} catch (ActionException ex) {
			// An ActionException from the handler is logged and not rethrown, so execute declares
			// no checked exception.
			StringUtils.error(ex);
		}
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {		
		if (group==null) return false;
		if (group.getSelections()==null) return false;
		if (group.getSelections().length==0) return false;

		Contract2 contract = group.getSelections()[0].getContract();

		if (Contract2.isEmpty(contract)) return false;
		if (!contract.isDerivative()) return false;

		// Every selection must share the first contract's type and instrument
		for (HotkeySelection2 selection : group.getSelections()) {
			if (!matchesOrderTarget(selection, contract.getSecType(),
					contract.getInstrumentName())) return false;
		}

		return true;
	}

	/**
	 * Security types are compared by identity, while instrument names go through
	 * CollectionUtils.equal.
	 */
	private boolean matchesOrderTarget(HotkeySelection2 selection,
			ColumnFilter target, String instrumentName) {
		return 
				!Contract2.isEmpty(selection.getContract()) && 
				target==selection.getContract().getSecType() &&
				CollectionUtils.equal(
						instrumentName,
						selection.getContract().getInstrumentName());
	}

	@Override
	public boolean isApplicable(SelectionGroup group) {
		return true;
	}

}
