package jtoolbar;

import java.awt.event.MouseEvent;

import ji18n.Language;

/** Adds a separator after the item under the mouse. */
class AddSeparatorAction extends ToolbarItemMenuItem {

  AddSeparatorAction(JtsToolbar toolbar, ConstructorAccess access) {
    super(toolbar);
  }

  /** The item the event came from, else the item whose button is under the mouse; null for none. */
  @Override
  public ToolbarItem createItem(MouseEvent e) {
    Object source = e.getSource();
    return source instanceof ToolbarItemProvider ? ((ToolbarItemProvider) source).getItem() : toolbar.getItemAt(e);
  }

  @Override
  public String getLabel() {
    return Language.getText("Add_Separator");
  }

  /** Inserts the separator after the item and lays the toolbar out again. */
  void addSeparator() {
    ToolbarItem item = getItem();
    int index = item == null ? -1 : toolbar.indexOfItem(item);
    if (index >= 0) {
      toolbar.getItems().addSeparatorAfter(index);
      toolbar.repack();
    }
  }
}
