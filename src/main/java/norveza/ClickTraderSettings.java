package norveza;

/**
 * The saved settings of a click trader pane: whether its columns fill the table width, the
 * column layouts it stored, and how the ladder behaves when it gets the focus or shows data.
 */
public class ClickTraderSettings {

   private boolean autoResize = true;
   private String columnLayouts = "";
   private boolean clearSelectionOnFocus = true;
   private boolean realtime = true;

   /** Whether the columns are resized to fill the table width. */
   private boolean moveOrdersOnDrag = true;
   private boolean moveAdvancedOrdersOnDrag;

   /** Whether dragging an order cell to another price moves its orders there. */
   public boolean moveOrdersOnDrag() {
      return moveOrdersOnDrag;
   }

   public void setMoveOrdersOnDrag(boolean move) {
      this.moveOrdersOnDrag = move;
   }

   /** Whether dragging moves the orders of the advanced order columns (used when plain moves are off). */
   public boolean moveAdvancedOrdersOnDrag() {
      return moveAdvancedOrdersOnDrag;
   }

   public void setMoveAdvancedOrdersOnDrag(boolean move) {
      this.moveAdvancedOrdersOnDrag = move;
   }

   public boolean isAutoResize() {
      return autoResize;
   }

   public void setAutoResize(boolean autoResize) {
      this.autoResize = autoResize;
   }

   /** The column layouts in the text form ColumnLayoutStore writes; empty when none is stored. */
   public String getColumnLayouts() {
      return columnLayouts;
   }

   public void setColumnLayouts(String columnLayouts) {
      this.columnLayouts = columnLayouts != null ? columnLayouts : "";
   }

   /** Whether the linked table's selection is cleared when the ladder gets the focus. */
   public boolean clearSelectionOnFocus() {
      return clearSelectionOnFocus;
   }

   public void setClearSelectionOnFocus(boolean clear) {
      clearSelectionOnFocus = clear;
   }

   /** Whether the ladder shows real-time data rather than delayed data. */
   public boolean isRealtime() {
      return realtime;
   }

   public void setRealtime(boolean realtime) {
      this.realtime = realtime;
   }
}
