/*
 * Context popup for an order entry, built on QuotePopupBase. The constructor binds the entry, adds
 * a flag item through the base menu, and adds a tag item to its own popup unless the settings hide
 * tags. showPopup shows that popup at the mouse point when popup settings allow it.
 * updateColumnWidths sizes changed columns to fit their style labels or their header text. Static
 * package accessors give listeners the order entry and the arbitrage combo, which only
 * setArbitrageCombo assigns.
 */
package trader.common.order;

import feature.combo.arbitrage.ArbitrageCombo;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.CellEditorListener;

import jclient.Contract2;

import jcolumn.Column;
import jcolumn.ColumnStyles;
import jcolumn.style.StyleDecoration;

import veldaren.ContextPopupMenu;

import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.quote.QuotePopupBase;
import trader.common.tag.TagMenuItem;
import trader.common.tag.Tags;
import trader.configuration.data.TraderConfig;
import trader.order.entry.OrderEntry;

public class OrderTablePopup extends QuotePopupBase{
  private final JPopupMenu popupMenu = new ContextPopupMenu();
  private final OrderEntry order;
  private final TagMenuItem  tagItem;
  /**
   * The tag listener is created with the popup and attached to tagItem in the constructor.
   */
  private ActionListener actionListener=new TagItemListener(this);
  private ArbitrageCombo arbitrageCombo;
  public OrderTablePopup(final OrderEntry order,final TraderConfig config,
      final PortfolioDataModel modeler,final HotkeyHandler2 handler,final Window window, final boolean isShortcutDisabled){  
    super(order, config, modeler, handler, window, isShortcutDisabled);

    this.order=order;
    bindOrder(this.order);

    // The flag item goes into the base menu through addMenuItems, while the tag item goes into
    // this class's own popupMenu.
    TagMenuItem flagItem = new TagMenuItem(Tags.FLAG_ITEM,true);
    flagItem.addActionListener( new TagFlagListener(this));
    this.addMenuItems(new JMenuItem[] { flagItem });
    tagItem = new TagMenuItem(Tags.TAG_ITEM,true);
    if(OrderFilter2.getToken()!=null){
    tagItem.addActionListener(actionListener);
    if(!getSettings().isHideTags())  popupMenu.add(tagItem);   
    }
  }
  @Override
  protected void showPopup(MouseEvent popupTriggerEvent) {
if(OrderFilter2.getToken()!=null){   
  if(getSettings().getPopupSettings().isEnabled()){
    popupMenu.show(getComponent(), popupTriggerEvent.getX(), popupTriggerEvent.getY());  
  }
  // The trigger is marked consumed even when popups are disabled.
  popupTriggerEvent.consume();
  }
  }
  private int measureTextWidth(String text) {
    // Measures with an identity transform, antialiasing and fractional metrics, and truncates the
    // width to an int.
    Rectangle2D bounds = getComponent().getFont().getStringBounds(text, new FontRenderContext(null, true, true));
   return (int)  bounds.getWidth();
  }
  
  public void updateColumnWidths(Set<Integer> changedCols) {
	    for (int i = 0; i < getTable().getColumnCount(); i++) {
	        Column col = getTable().getColumnAt(i, 0);
	        if (OrderFilter2.getToken()==null) break;
	        // A changed column becomes as wide as the larger of its header text and the
	        // space-joined labels of the contract's style decorations. For example, labels
	        // measuring 40 and a header measuring 55 give 55.
	        if (changedCols.contains(col.getColumnId())) {
	          Contract2 contract = order.getEntryContext().getContract();
	          StringBuffer sb = new StringBuffer();
	          StyleDecoration[] decos = new ColumnStyles(null,contract,ColumnStyles.DEFAULT_MODE).build();
	          
	          for (StyleDecoration deco : decos) {
	            sb.append(deco.getLabel() + " ");
	          }
	          col.setWidth(Math.max(measureTextWidth(sb.toString()),measureTextWidth(col.getHeaderText())));
	        }
	      }   
	    
	    }
  
  public void addEditorListener() {
    // The popup's component must implement CellEditorListener, or this cast throws
    // ClassCastException.
    getTable().addCellEditorListener((CellEditorListener)this.getComponent()); 
  }

  static OrderEntry orderOf(OrderTablePopup popup) {
    return popup.order;
  }

  static ArbitrageCombo arbitrageComboOf(OrderTablePopup popup) {
    return popup.arbitrageCombo;
  }

  /**
   * Returns the combo it stores so a caller can assign it and use it in one expression.
   */
  static ArbitrageCombo setArbitrageCombo(OrderTablePopup popup, ArbitrageCombo combo) {
    popup.arbitrageCombo = combo;
    return combo;
  }
 }
