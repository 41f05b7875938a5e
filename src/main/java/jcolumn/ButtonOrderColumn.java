/*
 * Non-editable order column whose cells are drawn as buttons by a shared, centered text renderer
 * with a clear-button look. Mouse state lives in three per-column fields. updateMouseState records
 * the value under the mouse, whether a cell is being edited and whether the pointer hovers it.
 * isEditingValue, isHovered and isPressed compare a value with that record by identity. When the
 * context is a blotter click target, the blotter decides whether a click is honoured. The static
 * helpers stop or remove the table's cell editor when the given row is being edited.
 */
package jcolumn;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.Order;
import jclient.TableRow;

import jcolumn.composite.ClearButtonUI;

import jtable.basic.ButtonCellColumn;
import jtable.basic.CellContext;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;

import jutils.ColorPalette;

import feature.blotter.BlotterClickTarget;
import feature.fx.cell.QuoteDirection;
import feature.fx.order.FxOrderRow;

import twslaunch.ji18n.LocaleSettings;

/**
 *  A column whose contents are buttons.
 *  
 *  @see jclient.Order
 *  @see jclient.BlotterComponent
 */

public class ButtonOrderColumn extends NonEditableOrderColumn
   implements ButtonCellColumn 
{
   @Override
   public boolean isSettable() { return false; }
   
   

   /**
    * Clears only the hover flag; the recorded value and the editing flag are kept.
    */
   protected void resetHover() {
      hovered = false;
   }
    

   public ButtonOrderColumn ( int typeID, ColumnSpec spec) {
      super( typeID, spec);
   }
   
   public ButtonOrderColumn( int typeID, int selectorTypeID, ColumnSpec spec) {
      super( typeID, selectorTypeID, spec);
   }
   
   protected Order resolveOrder( Object value) {
      return resolveData( ( TableRow) value);
   }   

   public boolean isEditable() {
      return true;
   }
   
   /**
    * In release mode a click is accepted unless the context is a blotter click target that rejects
    * it. Outside release mode the answer is isEditable, which this class answers true.
    */
   protected boolean acceptsClick( CellContext<?> b, Order parent, TableRow data) {
      if ( ! isReleaseMode()) {
         return isEditable();
      }
      boolean accept = true;
      if ( isEditable() && b instanceof BlotterClickTarget) {
         accept = (( BlotterClickTarget) b).acceptsClick( parent, data, this);
      }
      return accept;
   }
   
   /** Whether the row's button is drawn active: the column accepts a click on it here. */
   protected boolean renderAll( CellContext<?> b, Order parent, TableRow data) {
      return acceptsClick( b, parent, data);
   }

   /**
    * A button cell acts on its row when the row resolves to an order and the column accepts a
    * click on it in this context.
    */
   @Override
   public boolean isExecutable( jclient.OrderRow row, CellContext context) {
      // A null row, or a row that resolves to no order, cannot execute.
      if ( row == null) {
         return false;
      }
      Order order = resolveOrder( row);
      return order != null && acceptsClick( context, order, row);
   }

   @Override
   public void updateMouseState( TableView bt, boolean editingCell, Object value, MouseEvent e)
   {
      if ( ! isDebugMode()) {
         // The hover flag is recomputed only when the mouse is over a different value from the one
         // recorded; the new value is stored afterwards.
         if ( ! isSelectedValue( value, e)) {
            hovered = isEditingCell( bt, value);
         }
         editing = editingCell;
      }
      selectedValue = value;
   }

   
   @Override
   public boolean isEditingValue( Object value)
   {
      // Identity comparison: only the exact row object recorded by updateMouseState counts, so an
      // equal but distinct row does not.
      return isDebugMode() || editing ?
         selectedValue == value : false;
   }

   public boolean isHovered( Object value)
   {
      return isDebugMode() || hovered ?
         selectedValue == value : false;
   }

   /** The column's cells are buttons. */
   public boolean isButtonColumn()
   {
      return true;
   }

   /** True while the mouse is held down over the button of the value's cell. */
   public boolean isPressed( Object value)
   {
      return isEditingValue( value) && isHovered( value);
   }

   /** Same as isPressed. */
   public boolean isPressedIn( Object value)
   {
      return isPressed( value);
   }
   
   @Override
   public boolean isSelectedValue( Object value, MouseEvent e)
   {
      return selectedValue == value;
   }
   
   /**
    * These fields are shared by all rows of the column, so at most one cell at a time can appear
    * hovered, edited or pressed.
    */
   private transient Object selectedValue;
   private transient boolean editing = false;
   private transient boolean hovered = false;
   
   
   @Override
   public boolean canEditRow( TableRow row, CellContext<?> b)
   {
      return true;
   }
   
   @Override
   public boolean isEditableCell2( CellContext b)
   {
      return false;
   }
   
   public static final Color directColor = ColorPalette.DIRECT_BUTTON;
   protected static final Color invertedColor = ColorPalette.INVERTED_BUTTON;
   
   @Override
   public TableCellRenderer getRendererFor( CellContext b)
   {
      return renderer;
   }
   
   protected TableCellRenderer getBaseRenderer( CellContext b)
   {
      return super.getRendererFor( b);
   }
 
   public static final TextRenderer renderer = new TextRenderer() {   
      @Override
      protected void prepareComponent(JTable t, boolean selected, boolean focused) {
         // Outside release mode the superclass preparation is skipped and the button font is
         // always derived. In release mode, a locale font keeps the prepared font as it is.
         if (isReleaseMode()) {
            super.prepareComponent(t, selected, focused);
            if ( LocaleSettings.usesLocaleFont() ) {
               return;
            }
         }
         setFont( ButtonCellColumn.deriveButtonFont( getFont()) );
      }
      
      @Override
      public void setHorizontalAlignment( int alignment) {
         // Any alignment requested is replaced with centering, so callers cannot move the button
         // text.
         super.setHorizontalAlignment( SwingConstants.CENTER);
      }
   };

   static
   {
      // Set once when the class loads, so every column instance draws with this look.
      renderer.setUI( ClearButtonUI.INSTANCE);
   }
   
   /**
    * Stops the current edit session, if any.
    */

   public static boolean stopEditing( CellContext b, Object baseData)
   {
      boolean editingRow = isEditingRow( b, baseData);
      // In debug mode the editing check is still made and returned, but the editor is left alone.
      if ( isDebugMode())
         return editingRow;
      if ( editingRow)
         (( BlotterComponent) b).getTable().stopCellEditing();
      return editingRow;
   }
   
   public static boolean removeEditor( CellContext b, Object baseData)
   {
      boolean editingRow = isEditingRow( b, baseData);
      if ( isDebugMode())
         return editingRow;
      if ( editingRow)
         (( BlotterComponent) b).getTable().removeEditor();
      return editingRow;
   }

   private static final TransponderFilter directMarker = new DirectTransponderFilter( "direct");
   private static final TransponderFilter invertedMarker = new InvertedTransponderFilter( "inverted");
   
   static TransponderFilter markerFor( TableRow d) {
      // FX rows with an inverted quote direction get the inverted marker, and every other row,
      // including non-FX rows, gets the direct marker.
      return isDebugMode() || d instanceof FxOrderRow 
         ? (( FxOrderRow) d).getQuoteDirection() == QuoteDirection.INVERTED
            ? invertedMarker 
            : directMarker 
         : directMarker;
   }

   /**
    * The orders of the row that go out directly (routed without a review), which the button
    * draws in the direct color: the row's order when it is direct; empty otherwise.
    */
   protected java.util.Set<Order> getStatusFor( jclient.TableRow row)
   {
      Order order = row == null ? null : orderFor( row);
      return order != null && order.isDirect() ? java.util.Collections.singleton( order) : java.util.Collections.emptySet();
   }
}
