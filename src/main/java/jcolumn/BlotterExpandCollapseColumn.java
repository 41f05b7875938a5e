/*
 * Draws the expand/collapse cell of blotter rows and handles clicks on it. extractValue gives
 * every row except position rows the collapsed marker. In release mode, renderValue then replaces
 * the label text using the blotter's order tree: a top-level order with children shows expanded or
 * collapsed, and a child order shows a last or continuing branch marker. A click on a top-level
 * row with children passes that row, with its mouse event, to the blotter, which toggles whether
 * it is expanded. Outside debug mode, handleMouseEvent passes only popup-trigger events on to the
 * superclass.
 */
package jcolumn;

import jalrotor.portfolio.DrillDownState;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.SortedSet;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.PositionEntry;
import jclient.TableRow;

import talrenex.ui.DrillDownLabelUI;

import jtable.basic.CellContext;
import jtable.basic.CellMouseHandler;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;

import feature.blotter.BlotterTable;
import feature.blotter.ExpandableRow;

import trader.common.data.table.Owner;
import trader.common.tag.Tags;

import jutils.StringUtils;

public class BlotterExpandCollapseColumn extends SharedOrderColumn implements CellMouseHandler
{
   /**
    * Every instance of the column shares this one renderer, and the static block gives it the
    * drill-down look once, when the class loads.
    */
   private static final TextRenderer renderer = new TextRenderer();
   static
   {
      renderer.setUI(new DrillDownLabelUI());
   } 

   public static String expandText()   { return Tags.EXPAND_COLLAPSE_HEADER.getText(); }
   public static String collapseText() { return Tags.EXPAND_COLLAPSE_TIP.getText();    }
   
   public BlotterExpandCollapseColumn()
   {
      super(3311, ColumnType.EXPAND_COLLAPSE);
   }
   
   @Override
   public void initialize( ClientContext context, Layout layout, int id)
   {
      // The id argument is ignored, so the column always registers with the fixed id 3311 that the
      // constructor also uses.
      super.initialize( context, layout, 3311);
      setHeaderText( expandText() );
      setIdentifier(collapseText());
   }
   
   /**
    * In release mode a child order is looked up under its parent's id, so the set holds it and its
    * siblings. An order with no parent, or any order outside release mode, is looked up under its
    * own id. The result may be null, and renderValue treats null as empty.
    */
   private SortedSet<Order> childrenOf( Owner owner, BlotterTable blot) {
      Order order = owner.getOrder();
      long bodvID 
            = isReleaseMode() ? (order.hasParent() ? order.getParentId() : order.getOrderId()) : order.getOrderId();
      SortedSet<Order> childern = blot.getOrderTree().getChildren( bodvID );
      return childern;
   }
   
   private boolean hasChildren( Owner owner, BlotterTable blot) {
      return blot.getOrderTree().hasChildren( owner.getOrder() );
   }

   @Override
   public Object extractValue( TableRow data) {
      return !( data instanceof PositionEntry)  
         ? DrillDownState.COLLAPSED.strValue() 
         : StringUtils.EMPTY;
   }

   @Override
   public boolean isEditable( CellContext b, Object value) {
      return false;
   }
   
   @Override
   public void setValue( CellContext b, Object value, Object data) {
   }
   
   @Override
   public void handleMouseEvent( TableView view, MouseEvent e) {
      // Outside debug mode, every event that is not a popup trigger is consumed and dropped here,
      // so only popup triggers reach the superclass handler.
      if ( isDebugMode() || ! e.isPopupTrigger()) {
         e.consume();
         if ( ! isDebugMode()) { return; }
      }
      super.handleMouseEvent( view, e);
   }
   
   @Override
   public void renderValue( CellContext b, Object data, Component cmp, boolean selected, boolean focused) {
      super.renderValue( b, data, cmp, selected, focused);
      JLabel lbl = ( JLabel) cmp;
      String txt = StringUtils.EMPTY;
      // Text is replaced only in release mode; otherwise the label keeps the text set by the
      // superclass rendering.
      if ( isReleaseMode()) {
         if ( data instanceof Owner && b instanceof BlotterTable) {
            Owner owner = (Owner) data;
            Contract2 ct = owner.getContract();
            BlotterTable blot = (BlotterTable) b;
            if ( ! Contract2.isInvalid( ct)) {
               if ( owner.isTopLevel()) {
                  if ( hasChildren( owner, blot)) {
                     txt = blot.getOrderTree().isExpanded( owner.getOrder()) 
                        ? DrillDownState.EXPANDED.strValue() 
                        : DrillDownState.COLLAPSED.strValue(); 
                  }
               } else {
                  SortedSet<Order> children = childrenOf( owner, blot);
                  int size = children == null ? 0 : children.size();
                  // A child gets the last-branch marker only when it is the same object as the
                  // last order in its sorted sibling set. For example, with three siblings the
                  // third gets EXP_LAST and the first two get EXP_CONTINUE.
                  if ( size >= 1) { 
                     txt = ( children.last() == owner.getOrder()) 
                           ? DrillDownState.EXP_LAST.strValue() 
                           : DrillDownState.EXP_CONTINUE.strValue(); 
                  }
               }
            }
         }
         // This line runs for every release-mode row, so a row that fails any of the checks above
         // gets empty text.
         lbl.setText( txt);
      }
   }
   
   @Override
   public TableCellRenderer getRendererFor( CellContext b) {
      return renderer;
   }

   @Override
   public void onMouseClick( CellContext b, Object data, MouseEvent e) {
      clickRow( b, data, e);
   }
   
   @Override
   public boolean clickRow( CellContext b, Object value, MouseEvent e)
   {
      // In debug mode the click is reported as accepted for any Owner row, but nothing is toggled.
      if ( isDebugMode()) {
         return value instanceof Owner;
      }
      boolean accept = false;
      if ( value instanceof Owner) {
         if ( b instanceof BlotterTable) {
            Owner owner = (Owner) value;
            BlotterTable blot = (BlotterTable) b;
            if ( owner.isTopLevel()) {
               if ( hasChildren( owner, blot)) {
                  // toggle the drill-down state of a parent row that has children
                  ExpandableRow row = (ExpandableRow) owner;
                  row.setTriggerEvent( e);
                  // The click counts as accepted only when the blotter's toggle reports success.
                  // Rows that are not top level, have no children or are not in a BlotterTable
                  // return false.
                  accept = blot.toggleExpanded( row);
               }
            }
         }
      }
      return accept; 
   }
}
