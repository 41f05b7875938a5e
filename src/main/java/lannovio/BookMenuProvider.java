/*
 * Supplies a layout menu from the CancelAction2 given at construction. Both layouts, the menu
 * items and the layout actions are reached on every call through its static accessors windowOf,
 * menuOf and actionsOf, not cached here. The two labels come from fixed tags.
 */
package lannovio;

import javax.swing.JMenuItem;

import jcolumn.Layout;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.action.WindowAction;

class BookMenuProvider
    implements LayoutMenuSource
{
  BookMenuProvider(CancelAction2 aAction)
  {
    this.action = aAction;
  }

  @Override
  public Layout getLayout()
  {
    return CancelAction2.windowOf(action).getConfig().getPrimaryLayout();
  }

  @Override
  public Layout getAltLayout()
  {
    return CancelAction2.windowOf(action).getConfig().getSecondaryLayout();
  }

  @Override
  public String getLabel1()
  {
    return Tags.PRIMARY_LAYOUT.getText();
  }

  @Override
  public String getLabel2()
  {
    return Tags.SECONDARY_LAYOUT.getText();
  }

  @Override
  public JMenuItem createMenuItem(String aAbbrev)
  {
    return CancelAction2.menuOf(action).createItem(aAbbrev);
  }

  @Override
  public void addAction(String aAbbrev)
  {
    // Each new action gets the shared layout menu text and layout icon before it is appended to
    // the action list.
    WindowAction al = CancelAction2.windowOf(action).getConfig().createAction(aAbbrev);
    al.setMenuText(Tags.LAYOUT_MENU.getMenuText());
    al.setIcon(Icons.LAYOUT);
    CancelAction2.actionsOf(action).add(al);
  }

  final CancelAction2 action;
}
