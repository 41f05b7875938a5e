/*
 * Table page tied to a tab that counts as the active page only while that tab exists and is
 * selected.
 */
package trader.tab;

import java.awt.Component;

import jclient.Contract2;

public class BookTablePage extends TabTablePage
{

  private Tab page;

  public BookTablePage( Contract2 owner, Component tabComponent, Tab page)
  {
    super( owner, tabComponent);
    this.page = page;
  }

  @Override
  public boolean isActivePage()
  {
    return page != null ? page.isSelected() : false;
  }
}
