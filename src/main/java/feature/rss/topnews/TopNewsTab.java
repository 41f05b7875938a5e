/*
 * Tab object that builds and owns the top-news content's model, window and hotkey handler, each
 * created with a reference back to this tab. One model object serves as both registry and window
 * model, so listeners added through getRegistry react to the same object getModel returns. The
 * remaining members answer the TopNewsTabWindow contract with fixed values: no trader config,
 * hotkey manager, title, shape selector or transfer handler, an empty hotkey selection and the
 * top-news context.
 */
package feature.rss.topnews;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.page.ControlFlags;
import jclient.page.Pages;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionContext;

import belvalio.AbstractContent;

import jtoolbar.JtsToolbar;
import jtoolbar.ToolbarMenuEntry;

import veldaren.wintab.RendererShapeSelector;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabTab;

import jutils.StringUtils;

import trader.action.TicketActionAdapter;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.tab.ActivatableContainer;

public class TopNewsTab implements TopNewsTabWindow {
  
  private final TopNewsContent content;
  /**
   * A single TopNewsModel fills two roles, returned by both getRegistry and getModel.
   */
  private final TopNewsModel tab;
  private final TopNewsWintab window;
  private final HotkeyHandler2 hotkeys;
  
  @Override
  public WintabTab getWintab() {
    return window;
  }

  @Override
  public TabletRegistry getRegistry() {
    return tab;
  }

  @Override
  public TopNewsWindowModel getModel() {
    return tab;
  }
  
  @Override
  public TopNewsSourcePanel getSourcePanel() {
    return window.getSourcePanel();
  }

  public TopNewsContent getContent() {
    return content;
  }
  
  public HotkeyHandler2 getHotkeys() {
    return hotkeys;
  }
  
  @Override
  public TraderConfig getTraderConfig() {
    return null;
  }
  
  @Override
  public HotkeyMgr getHotkeyMgr() {
    return null;
  }
  
  public boolean isEnabled() {
    return true;
  }
  
  /**
   * Order matters: the model is built first, then the window, then the hotkeys, and each receives
   * this tab, so fields assigned after it are still null while its constructor runs.
   */
  public TopNewsTab(final TopNewsContent c) {
    this.content = c;
    this.tab = new TopNewsModel(this);
    this.window = new TopNewsWintab(this);
    this.hotkeys = new ContractGroup(this);
  }
  
  @Override
  public void destroy() {
    // Closes the window's selected tab before the model is disposed.
    window.close(window.getSelected());
    tab.dispose();
  }
  
  public ActivatableContainer findWindow() {
    Window w = StringUtils.getWindow(window.getComponent());
    // Returns null when the window found for the component is not an ActivatableContainer.
    return w instanceof ActivatableContainer ? 
        (ActivatableContainer) w : null;
  }

  @Override
  public ActivatableContainer getContainer() {
    return findWindow();
  }

  @Override
  public ToolbarMenuEntry[] getToolbarButtons() {
    // getHotkeyMgr returns null here, so these toolbar actions are built with a null manager.
    return createToolbar(getHotkeyMgr());
  }
  
  /**
   * Builds six page actions in fixed order, each with its page's action id and label, then appends
   * the default toolbar button, giving seven entries.
   */
  public static ToolbarMenuEntry[] createToolbar(HotkeyMgr hkm0) {
    final List<ToolbarMenuEntry> buttons = new ArrayList<ToolbarMenuEntry>();
    TicketActionAdapter t;
    // Each page constant is cast to ControlFlags to reach its action id; a page of another type
    // fails with ClassCastException.
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.FIRST_TOOLBAR_PAGE).getActionId(), Tags.FIRST_TOOLBAR_LABEL);
    buttons.add(t);
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.SECOND_TOOLBAR_PAGE).getActionId(), Tags.SECOND_TOOLBAR_LABEL);
    buttons.add(t);
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.THIRD_TOOLBAR_PAGE).getActionId(), Tags.THIRD_TOOLBAR_LABEL);
    buttons.add(t);
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.FOURTH_TOOLBAR_PAGE).getActionId(), Tags.FOURTH_TOOLBAR_LABEL);
    buttons.add(t);
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.FIFTH_TOOLBAR_PAGE).getActionId(), Tags.FIFTH_TOOLBAR_LABEL);
    buttons.add(t);
    t = new TicketActionAdapter(hkm0, ((ControlFlags) Pages.SIXTH_TOOLBAR_PAGE).getActionId(), Tags.SIXTH_TOOLBAR_LABEL);
    buttons.add(t);
    buttons.add(JtsToolbar.createDefaultButton(hkm0));
    return buttons.toArray(new ToolbarMenuEntry[0]);
  }
  
  @Override
  public AbstractContent getOrMakeContent() {
    return content;
  }

  @Override
  public void updateHotkeySelection() {
    //no-operation
  }
  @Override
  public ApplicationMode getApplicationMode() {
    return ApplicationMode.FINANCIAL_DATA;
  }
  
  @Override
  public HotkeySelection getSelectionProvider() {
    return HotkeySelection.NONE;
  }
  
  @Override
  public HotkeyHandler2 getHotkeyHandler() {
    return getHotkeys();
  }
  
  @Override
  public Context getContext() {
    return Context.TOP_NEWS;
  }
  
  @Override
  public String getTitle() {
    return null;
  }
  
  @Override
  public RendererShapeSelector getShapeSelector() {
    return null;
  }
  
  @Override
  public TransferHandler getTransferHandler() {
    return null;
  }

  @Override
  public void setSelectionContext(SelectionContext context) {
    //no-operation
  }
  
}
