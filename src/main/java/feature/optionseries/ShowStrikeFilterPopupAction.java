/*
 * Hotkey action, registered under the SHOW_STRIKE_FILTER_POPUP tag for trading mode. It finds the
 * OptionSeriesPanel enclosing the given component and asks that panel's toolbar to show the strike
 * filter popup.
 */
package feature.optionseries;

import java.awt.Component;
import java.awt.Container;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class ShowStrikeFilterPopupAction extends HotkeyAction
{
  public static final Tag ACTION_NAME = Tags.SHOW_STRIKE_FILTER_POPUP;

  public ShowStrikeFilterPopupAction()
  {
    super(ACTION_NAME, ApplicationMode.TRADING);
  }

  @Override
  public void execute(ClientContext paramClientContext, Component paramComponent) throws ActionException
  {
    Container localComponent = HotkeyAction.findAncestor(OptionSeriesPanel.class, paramComponent);
    boolean bool = OptionSeriesPanel.getResources() != null;
    // With getResources() non-null, a result that is not an OptionSeriesPanel makes the action do
    // nothing, and that includes null, since instanceof is false for it.
    if (bool) {
      if (!(localComponent instanceof OptionSeriesPanel)) {
        return;
      }
    }
    OptionSeriesPanel localOptionSeriesPanel = (OptionSeriesPanel)localComponent;
    localOptionSeriesPanel.getToolbar().showStrikeFilterPopup();
  }

}
