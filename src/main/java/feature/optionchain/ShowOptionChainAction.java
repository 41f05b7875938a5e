/*
 * A hotkey action that opens an option chain for the current selection through OptionChainOpener.
 * Applicability comes from the group's option-chain preference together with whether its selection
 * matches the OPTION predicate. In primary mode the action is enabled only for an applicable
 * single selection that is not a combo.
 */
package feature.optionchain;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyException;
import pelbetec.selection.OptionSelectionPredicate;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.SelectionHandler;
import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

public class ShowOptionChainAction extends HotkeyAction implements SelectionHandler {
  public static final ActionDescriptor SHOW_OPTION_CHAIN_ACTION = new ActionDescriptor(ShowOptionChainAction.class, Tags.SHOW_OPTION_CHAIN);
  /**
   * Read through the static package accessor, not an instance getter.
   */
  private boolean m_isStrategyBuilderOn;

  public ShowOptionChainAction() {
    this(false);
  }

  public ShowOptionChainAction(boolean isStrategyBuilderOn) {
    super(Tags.OPTION_CHAIN, true, ApplicationMode.FINANCIAL_DATA);
    m_isStrategyBuilderOn = isStrategyBuilderOn;
  }

  static boolean isStrategyBuilderOn(ShowOptionChainAction action) {
    return action.m_isStrategyBuilderOn;
  }

  @Override
  public boolean isEnabled(SelectionGroup group) {
    boolean usageAllowed = ChainTradingMode.isPrimary();
    boolean allowed = isApplicable(group);
    // Primary mode example: an applicable multi-select gives false, an applicable single combo
    // gives false, and an applicable single non-combo gives true.
    if (usageAllowed) {
      if (!allowed) 
        return false;
      if (group.isMultiSelect())
        return false;
      allowed = group.isCombo();
      if (!allowed) 
        return true;
      else 
        return false;
    }
    return allowed;
  }

  @Override
  public boolean isApplicable(SelectionGroup group) {
    return prefersOptionChain(group);
  }

  public static boolean isOptionChainPreferred(SelectionGroup group) {
    boolean isJClick = ChainTradingMode.isPrimary();
    boolean preference = prefersOptionChain(group);
    // In primary mode this is the negation of prefersOptionChain: true when the group lacks the
    // preference or its selection does not match OPTION.
    if (isJClick)
      preference = !preference;
    return preference;
  }

  private static boolean prefersOptionChain(SelectionGroup group) {
    boolean isJClick = ChainTradingMode.isSecondary();
    boolean preference = group.getPreferences().preferOptionChains();
    // In primary mode both the group preference and an OPTION match on the selection are required.
    if (!isJClick) {
      if (!preference) 
        return false;
      preference = GroupSelector.matches(group.getSelection(), OptionSelectionPredicate.OPTION);
    }
    return preference;
  }

  @Override
  public void perform(ClientContext cntx, Component component) throws pelbetec.ActionException {
    // The opener receives this action, so it can read the strategy builder flag through
    // isStrategyBuilderOn.
    runWithSelection(component, new OptionChainOpener(this));
  }
}
