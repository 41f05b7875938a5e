/*
 * Supplies a fixed default set of nine buttons: cancel, then ask, up one and two ticks, market,
 * down one and two ticks, bid, and cancel page. Each button pairs a presentation with a hotkey
 * action. Colours come from the modern look and feel's UIManager keys when it is installed, and
 * from fixed colours otherwise. The constructor installs these defaults, initialize passes the
 * hotkey manager and percent lookup to the base class, and isReadOnly reports true.
 */
package trader.configuration.data.button;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.UIManager;

import jclient.ClientContext;

import pelbetec.CancelAction;
import pelbetec.CancelPageOrdersAction;
import pelbetec.ChangeOrderToMarketAction;
import pelbetec.HotkeyMgr;
import pelbetec.ModifyPriceAction;
import pelbetec.ModifyPriceOffsetType;
import pelbetec.ModifyPriceParams;
import pelbetec.ModifyPriceType;

import ji18n.Language;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.tag.Tags;
import trader.configuration.data.PercentLookupImpl;

public class BumpButtonsMgr
  extends ButtonsMgr {

  /**
   * The defaults are built and installed during construction, so a new manager already holds the
   * full set before any other call.
   */
  public BumpButtonsMgr() {
    replaceButtons(getDefaultButtons());
  }

  /**
   * Builds a tick-offset price button with no price source, an offset of tickCount ticks and a
   * direction taken from up. The label joins the translated direction word, the count and the
   * lowercased tick word, which uses the "TICK" key only when tickCount is 1. So
   * createPriceButton(true, 2) joins "Up", 2 and the "Ticks" key. The presentation has
   * generateLabel set, so updateLabel may later replace this label with the action's generated
   * one.
   */
  private static ConfigurableButton createPriceButton(boolean up, int tickCount) {
    ModifyPriceParams params = new ModifyPriceParams();
    params.setUsePriceSource(false);
    params.setOffset(tickCount);
    params.setOffsetType(ModifyPriceOffsetType.TICKS);
    ConfigurablePresentation presentation;
    if (up) {
      params.setDirection(ModifyPriceType.UP);
      String label =  Language.translate("Up")
                     + " " + tickCount +  " "
                     + (tickCount == 1 ? Language.translate("TICK") : Language.translate("Ticks")).toLowerCase();
      if (ModernLookAndFeel.isInstalled()) {
        presentation = new ConfigurablePresentation(UIManager
                                                    .getColor("ModernpositiveGreen.background"),
                                                    UIManager
                                                    .getColor("ModernButton.foregroundforLightBackground"),
                                                    label, true);
      } else {
        presentation = new ConfigurablePresentation(Color.GREEN.darker(), Color.BLACK, label, true);
      }
    } else {
      params.setDirection(ModifyPriceType.DOWN);
      String label =  Language.translate("Down")
                     + " " + tickCount + " "
                     + (tickCount == 1 ? Language.translate("TICK") : Language.translate("Ticks")).toLowerCase();
      if (ModernLookAndFeel.isInstalled()) {
        presentation = new ConfigurablePresentation(UIManager
                                                    .getColor("ModernnegativeRed.background"),
                                                    UIManager
                                                    .getColor("ModernprimaryText.foreground"),
                                                    label, true);
      } else {
        presentation = new ConfigurablePresentation(Color.RED, Color.WHITE, label, true);
      }
    }
    ModifyPriceAction action = new ModifyPriceAction();
    action.setParams(params);
    return new ConfigurableButton(presentation, action);
  }

  /**
   * Only the manager and the lookup reach the base class; config is not used here.
   */
  public void initialize(ClientContext config,
						 HotkeyMgr manager,
						 PercentLookupImpl percentLookupImpl)
  {
	super.attach(manager, percentLookupImpl);
	}

  @Override
  public ArButton getDefaultButtons() {
    // The list keeps this order: one cancel button, seven order buttons, then one cancel-page
    // button.
    ArButton buttons = new ArButton();
  	buttons.addAll(getCancelButtons());
  	buttons.addAll(getOrderButtons());
  	buttons.addAll(getCancelPageButtons());
    return buttons;
  }

  protected Collection<ConfigurableButton> getOrderButtons() {
  List<ConfigurableButton> buttons = new ArrayList<ConfigurableButton> ();
	
  // Unlike the tick buttons from createPriceButton, this action uses a price source set to ask.
  // generateLabel lets the action supply its label.
  ModifyPriceParams updateParams = new ModifyPriceParams();
  updateParams.setUsePriceSource(true);
  updateParams.setPriceSource(ModifyPriceType.ASK);
  ModifyPriceAction updateAction = new ModifyPriceAction();
  updateAction.setParams(updateParams);
  ConfigurablePresentation updatePresentation;
  if (ModernLookAndFeel.isInstalled()) {
    updatePresentation = new ConfigurablePresentation(UIManager
                                                      .getColor("ModernsecondaryButton.background"),
                                                      UIManager
                                                      .getColor("ModernprimaryText.foreground"),
                                                      Tags.ASK);
  } else {
    updatePresentation = new ConfigurablePresentation(Tags.ASK);
  }
  updatePresentation.setGenerateLabel(true);
  buttons.add(new ConfigurableButton(updatePresentation, updateAction));

  buttons.add(createPriceButton(true, 1));
  buttons.add(createPriceButton(true, 2));

  // The market button keeps its fixed tag label, because both presentations built here use tag
  // constructors that leave generateLabel false.
  ChangeOrderToMarketAction mAction = new ChangeOrderToMarketAction();
  ConfigurablePresentation PMPresentation;
  if (ModernLookAndFeel.isInstalled()) {
    PMPresentation = new ConfigurablePresentation(UIManager
                                                  .getColor("ModernsecondaryButton.background"),
                                                  UIManager
                                                  .getColor("ModernprimaryText.foreground"),
                                                  Tags.MARKET);
  } else {
    PMPresentation = new ConfigurablePresentation(Tags.MARKET);
  }
  buttons.add(new ConfigurableButton(PMPresentation, mAction));
  buttons.add(createPriceButton(false, 1));
  buttons.add(createPriceButton(false, 2));

  // Mirrors the ask button with the bid source. It is added last, so the order buttons read ask,
  // up 1, up 2, market, down 1, down 2, bid.
  ModifyPriceParams modifuParams = new ModifyPriceParams();
  modifuParams.setUsePriceSource(true);
  modifuParams.setPriceSource(ModifyPriceType.BID);
  ModifyPriceAction modifyAction = new ModifyPriceAction();
  modifyAction.setParams(modifuParams);
  ConfigurablePresentation modifyPresentation;
  if (ModernLookAndFeel.isInstalled()) {
    modifyPresentation = new ConfigurablePresentation(UIManager
                                                      .getColor("ModernsecondaryButton.background"),
                                                      UIManager
                                                      .getColor("ModernprimaryText.foreground"),
                                                      Tags.BID);
  } else {
    modifyPresentation = new ConfigurablePresentation(Tags.BID);
  }
  modifyPresentation.setGenerateLabel(true);
  buttons.add(new ConfigurableButton(modifyPresentation, modifyAction));
  return buttons;
  }

  protected Collection<ConfigurableButton> getCancelButtons() {
  List<ConfigurableButton> buttons = new ArrayList<ConfigurableButton> (1);
	
  CancelAction cAction = new CancelAction();
  ConfigurablePresentation presentation;
  if (ModernLookAndFeel.isInstalled()) {
    presentation = new ConfigurablePresentation(UIManager.getColor("ModernSystemyellow"),
        UIManager.getColor("ModernButton.foregroundforLightBackground"),
        Tags.CANCEL);
  } else {
    // Without the modern look and feel, cancel gets a fixed RGB background with black text,
    // different from the plain yellow of the cancel-page button.
    presentation = new ConfigurablePresentation(new Color(0xFF, 0xC4, 0x0B),
        Color.BLACK ,
        Tags.CANCEL);
  }
  buttons.add(new ConfigurableButton(presentation, cAction));
  return buttons;
  }
	
  protected Collection<ConfigurableButton> getCancelPageButtons() {
  List<ConfigurableButton> buttons = new ArrayList<ConfigurableButton> (1);
	
  CancelPageOrdersAction cAction = new CancelPageOrdersAction();
  ConfigurablePresentation presentation;
  // This colour is looked up before the branch but is only used when the modern look and feel is
  // installed.
  Color yellow = UIManager.getColor("ModernSystemyellow");
  if (ModernLookAndFeel.isInstalled()) {
    presentation = new ConfigurablePresentation(yellow,
                    UIManager.getColor("ModernButton.foregroundforLightBackground"),
                    Tags.CANCEL_PAGE);
  } else {
    presentation = new ConfigurablePresentation(Color.yellow,
                    Color.BLACK ,
                    Tags.CANCEL_PAGE);
  }
  buttons.add(new ConfigurableButton(presentation, cAction));
  return buttons;
  }
	
  @Override
  public boolean isReadOnly() {
	return true;
  }
}
