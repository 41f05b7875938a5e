package tordenex;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jclient.OrderRow;
import jclient.selectmenu.SelectionMenu;

/**
 * The right-click menu of the basket table: besides copying, the selected basket rows can be
 * removed from the basket.
 */
class SelectionMenuFactory extends SelectionMenu
{
  private final BasketLayout layout;

  SelectionMenuFactory(BasketLayout layout)
  {
    super(layout);
    this.layout = layout;
  }

  @Override
  protected void addItems(JPopupMenu menu, OrderRow[] selected)
  {
    super.addItems(menu, selected);
    if (!layout.canModifyContent())
    {
      return;
    }
    JMenuItem remove = new JMenuItem("Remove from basket");
    remove.addActionListener(e -> {
      for (OrderRow row : selected)
      {
        if (row instanceof BasketItem)
        {
          layout.removeRow(row);
        }
      }
    });
    menu.add(remove);
  }
}
