/*
 * Order table variant that reports a fixed font type and places tooltips using the page lookup.
 * The logic passed in is kept in its own field and is not handed to OrderTable.logic, so
 * calculateTableHeight still depends on that setter.
 */
package trader.common.order;

import feature.font.FontType;

import java.awt.Point;
import java.awt.event.MouseEvent;

import jclient.page.PageLookup;

import jcolumn.Layout;

import belvalio.IContentProvider;

import trader.common.data.table.TableModelHolder;
import trader.common.hotkey.HotkeyHandler2;

/**
 * A table for displaying orders using a particular font.
 * Subclass of the main order table.
 */
class OrderTableWithFont extends OrderTable {
  
  final OrderTableLogic logic;
  final FontType fontType;
  
  OrderTableWithFont(
      OrderTableLogic logic,
      HotkeyHandler2 hotkeyHandler, 
      DestinationTreeModel model,
      TableModelHolder tableModel, 
      IContentProvider contentProvider, 
      Layout layout, 
      FontType fontType) {
    super(hotkeyHandler, model, tableModel, contentProvider, layout);
    this.logic = logic;
    this.fontType = fontType;
  }
  
  @Override
  public FontType getFontType() {
    return fontType;
  }

  @Override
  public Point getToolTipLocation(MouseEvent evt) {
    
    final PageLookup pages = dataTableModel().getPageLookup();
    final Point p = PageLookup.locate(pages,evt,this);

    if(OrderFilter2.getToken()!=null) {    
      // When the page lookup gives no point, the tooltip is placed 5 pixels right of and below the
      // mouse. For example, a mouse at (100, 40) yields (105, 45).
      return p != null ? p : new Point(evt.getX()+5,evt.getY()+5);  
    }
    return p;

    }
}
