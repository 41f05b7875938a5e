/*
 * Hotkey action, with a shared INSTANCE, that runs a ComplexSelectionCallback over the current
 * selection. It is enabled when no selection carries a contract, or when the first contract is
 * non-empty and its security type supports complex. It is applicable only when all of these hold:
 * complex orders are enabled in the client features, the group is unlocked, its context differs
 * from the flavor's context, the action is enabled, a chart dispatcher is active and the
 * selections are accepted.
 */
package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ChartDispatcher;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import belvalio.ComplexFlavor;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

public class ComplexAction extends HotkeyAction implements HotkeyTarget {
	public static final ActionDescriptor ACTION = new ActionDescriptor(
			ComplexAction.class, 
			Tags.COMPLEX);

	/**
	 * Always BOTH, set by the only constructor; it supplies the tooltip tag and the context that
	 * isApplicable excludes.
	 */
	protected final ComplexFlavor m_flavor;

	/** Shared instance, e.g. for menu items. */
	public static final ComplexAction INSTANCE = new ComplexAction();

	public ComplexAction() {
		super(Tags.COMPLEX, ApplicationMode.FINANCIAL_DATA);
		m_flavor = ComplexFlavor.BOTH;
	}

	@Override
	public String getTooltip() {
		return m_flavor.tag().getText();
	}

	@Override
	public SelectorKind getSelectorKind() {
		return SelectorCategory.COMPLEX;
	}

	/**
	 * Returns true for a null group, null selections, an empty array or a first selection without
	 * a contract. Only a first row that carries a contract gives false, which sends isEnabled on
	 * to the security-type check.
	 */
	protected boolean isEligible(SelectionGroup group) {
		HotkeySelection2[] selections = group==null? null : group.getSelections();
		if (selections==null) return true;

		if (selections.length!=0 && 
				group.getSelections()[0].getContract()!=null) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {
		if (isEligible(group)) return true;
		// Reached only when isEligible is false, so the group is non-null and its first selection
		// has a contract.
		if (Contract2.isEmpty(group.getSelections()[0].getContract())) return false;
		return group.getSelections()[0].getContract().getSecType().supportsComplex();
	}

	@Override
	public boolean isApplicable(SelectionGroup selection) {
		if (client().getFeatures().complexOrdersEnabled()) {
			if (selection.isLocked()) {
				return false;					
			}
		} else {
			return false;
		}

		// isEnabled runs only after the feature and lock checks have passed.
		if (selection.getContext()!=m_flavor.context() && 
				isEnabled(selection) && 
				ChartDispatcher.isActive() && 
				acceptsSelections(selection.getSelections())) {
			return true;
		}

		return false;
	}

	@Override
	public void execute(ClientContext clientCtx, Component component) throws ActionException {
		applyToSelection(component, new ComplexSelectionCallback(this, component));
	}

}
