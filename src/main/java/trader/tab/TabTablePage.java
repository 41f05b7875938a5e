/*
 * Placeholder table page that belongs to a tab rather than showing its own data. It starts with a
 * dummy layout, a hidden header bar and a hidden-row model, registers itself as a clearing handler
 * of its row model, and refuses to close, drag, show titles or accept owners. destroy drops the
 * owner and component references, after which getOwner and getComponent return null.
 */
package trader.tab;

import java.awt.Component;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.page.PageView;

import jcolumn.Layout;

import pelbetec.selection.Context;

import jtable.basic.RowCollection;
import jtable.layout.ColumnResizeStrategy;

public class TabTablePage extends BlotterComponent implements ClearingHandler
{

  private Contract2 owner;
  private Component tabComponent;

  public TabTablePage( Contract2 owner, Component comp)
  {
    super( new Layout( "dummy"), ColumnResizeStrategy.DEFAULT, false);
    this.owner = owner;
    this.tabComponent = comp;
    getRowModel().getClearingHandlers().add( this);
    getHeaderBar().setShown( false);
  }

  @Override
  protected PageView createPageView( BlotterComponent page)
  {
    return PageView.DEFAULT;
  }

  @Override
  protected RowCollection<Object> createModel()
  {
    return new HiddenRowCollection( null);
  }
  
  @Override
  public void destroy()
  {
    // The superclass is torn down first, while owner and tabComponent are still set.
    super.destroy();
    this.owner = null;
    this.tabComponent = null;
  }

  @Override
  public BlotterComponent getPage()
  {
    // getTable may be null, in which case there is no page to report.
    CustomTable table = getTable();
    return table != null ? table.page() : null;
  }

  @Override
  public Component getComponent()
  {
    return tabComponent;
  }

  @Override
  public Contract2 getOwner()
  {
    return owner;
  }

  @Override
  public boolean isTitleVisible( String title)
  {
    return false;
  }

  @Override
  public boolean canClose()
  {
    return false;
  }

  @Override
  public boolean isReadOnly()
  {
    return false;
  }

  @Override
  public void setHidden( boolean hidden)
  {
  }

  @Override
  public Context getSelectionContext()
  {
    return Context.HIDDEN_PAGE;
  }

  @Override
  public boolean isDraggable()
  {
    return false;
  }

  @Override
  public void onDestroyed()
  {
  }

  @Override
  public void refreshLayout()
  {
  }

  @Override
  public void onPageAddedToBook()
  {
  }

  @Override
  public void onShown()
  {
  }

  @Override
  public boolean acceptsOwner( Contract2 owner)
  {
    return false;
  }

}
