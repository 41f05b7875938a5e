/*
 * Builds the toolbar's popup menu afresh before each showing, from two separator actions and a
 * configure entry made once in the constructor, then the entries of the item under the mouse.
 */
package jtoolbar;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.popup.LicenseGate;

import ji18n.Language;

/**
 * Context menu for the toolbar.
 */
class ToolbarContextMenu extends LicenseGate {

  private final AddSeparatorAction addSeparator;
  private final RemoveSeparatorAction removeSeparator;
  private final JMenuItem configureItem;
  final JtsToolbar toolbar;

  public ToolbarContextMenu(JtsToolbar toolbar, ClientContext context) {
    super();
    this.toolbar = toolbar;
    addSeparator = new AddSeparatorAction(this.toolbar, null);
    removeSeparator = new RemoveSeparatorAction(this.toolbar, null);
    configureItem = new ToolbarWindowAction(this, Language.getText("configure_toolbar_Txt"), toolbar,
        context).toMenuItem();
  }

  @Override
  protected void beforeShow(MouseEvent e) {
    // Clearing first keeps entries from an earlier showing from piling up.
    getMenu().removeAll();
    addItem(addSeparator);
    addItem(removeSeparator);
    int[] flags = ToolbarButton.getFlags();
    addItem(configureItem);
    ToolbarItem it = this.toolbar.getItemAt(e);
    if (flags != null) {
      if (it != null) {
        it.populateMenu(this);
      }
      // Only when flags are set do the separator actions refresh against this event and the
      // superclass hook run.
      addSeparator.refresh(e);
      removeSeparator.refresh(e);
      super.beforeShow(e);
    }
  }
}
