/*
 * Hotkey action available in trading mode that opens the spread builder for the current selection
 * through a QuoteService. It applies to a single selection whose contract is an option or is not a
 * combo. It yields to option chains when the settings prefer them and the selectors include the
 * option chain predicate.
 */
package feature.spreadbuilder;

import java.awt.Component;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.OptionSelectionPredicate;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionHandler;

import trader.common.action.IconActionDescriptor;
import trader.common.tag.Tags;

public class ShowSpreadBuilderAction extends HotkeyAction implements SelectionHandler {
	
	public final static IconActionDescriptor ACTION = new IconActionDescriptor(ShowSpreadBuilderAction.class, Tags.SPREAD_BUILDER);
	
	public ShowSpreadBuilderAction() {
		super(Tags.SPREAD_BUILDER, true, ApplicationMode.TRADING);
	}

	@Override
	public void execute(AppContext context, Component component) throws ActionException {
		// The action itself is handed to QuoteService, which works with the current selection of
		// the component.
		invokeWithSelection(component, new QuoteService(this));
	}

    public static boolean isSpreadBuilderAllowed(SelectionGroup t) 
    {   return ! prefersOptionChains(t);
    }
    
	private static boolean prefersOptionChains(SelectionGroup t) {
		// Both conditions must hold. A preference for option chains alone does not block the
		// spread builder unless the option chain selector is present.
		return t.getSettings().preferOptionChains() &&  GroupSelector.contains(t.getSelectors(), OptionSelectionPredicate.OPTION_CHAIN);
	}

	@Override
	public boolean isApplicable(SelectionGroup t) {
		// Example: one stock selection is applicable, one option is applicable, and one non-option
		// combo is not.
		return !t.isEmpty()
				&& !t.isMultiple()
				&& (Contract2.isOption(t.getContract()) || !t.getContract().isCombo());
		}

    @Override
    public boolean prefersAlternative(SelectionGroup t) 
    {   return prefersOptionChains(t);
    }
}
