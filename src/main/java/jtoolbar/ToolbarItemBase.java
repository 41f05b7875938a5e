package jtoolbar;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.ButtonUI;

import jclient.page.Page;

import trader.action.WindowAction;
import trader.common.ContextKey;
import trader.tab.PageTracker;

/**
 * Toolbar item implementation that produces main toolbar buttons.
 */
public class ToolbarItemBase extends ToolbarButton {

  /**
   * Constructs a toolbar item base with the supplied metadata.
   *
   * @param toolbar   owning toolbar
   * @param tab       tab tracker
   * @param icon      icon status
   * @param label     localised label
   * @param toolTip   tooltip text
   * @param subItems  submenu definitions
   * @param page      page launched by the button
   */
  public ToolbarItemBase(ToolbarBase toolbar, PageTracker tab, ContextKey icon, String label,
      String toolTip, ToolbarMenuEntry[] subItems, Page page) {
    super(tab, icon, label, toolTip, subItems, page, toolbar);
  }

  /**
   * Constructs the item without a page.
   *
   * @param toolbar  owning toolbar
   * @param tab      tab tracker
   * @param icon     icon status
   * @param label    localised label
   * @param toolTip  tooltip text
   * @param subItems submenu definitions
   */
  protected ToolbarItemBase(ToolbarBase toolbar, PageTracker tab, ContextKey icon, String label,
      String toolTip, ToolbarMenuEntry[] subItems) {
    super(tab, icon, label, toolTip, subItems, toolbar);
  }

  /**
   * Applies the main toolbar button UI.
   *
   * @param button button to skin
   * @return newly created UI for the toolbar
   */
  @Override
  protected ButtonUI createButtonUI(AbstractButton button) {
    // Every button gets a new UI instance.
    return createMainWinUI();
  }

  /**
   * Creates the toolbar button for the given action.
   *
   * @param action action associated with the item
   * @param text   localised label
   * @param icon   button icon
   * @return created button
   */
  @Override
  protected ContractStatusColumn createToolbarButton(WindowAction action, String text, Icon icon) {
    // Main toolbar items always build a MissingContractDetailsColumn for their action.
    return new MissingContractDetailsColumn(this, action, text, icon);
  }

  /**
   * Creates the main window specific button UI implementation.
   *
   * @return UI for main window toolbars
   */
  private static MainWinToolbarButtonUI createMainWinUI() {
    return new MainWinToolbarButtonUI();
  }

  /**
   * Fills the content area and makes the button non-opaque.
   *
   * @param button button to configure
   */
  @Override
  protected void configureButton(AbstractButton button) {
    // The superclass runs before the null check, so it also receives a null button.
    super.configureButton(button);
    // A null button returns early and the content area is filled only when getFlags returns
    // non-null; otherwise the button is just made non-opaque.
    if (ToolbarButton.getFlags() != null) {
      if (button == null) {
        return;
      }
      button.setContentAreaFilled(true);
    }
    button.setOpaque(false);
  }

  /**
   * Returns a new main window button UI.
   *
   * @return new main window button UI
   */
  static MainWinToolbarButtonUI mainWinUI() {
    // Package-level route to the same factory; each call returns a new UI instance.
    return createMainWinUI();
  }
}
