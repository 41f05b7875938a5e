package feature.blotter.confirm;

import java.util.HashMap;
import java.util.Map;

import jcolumn.Column;
import jcolumn.Layout;

/**
 * Layout of the incoming tickets table. It remembers a default width for each of its columns and,
 * whenever it changes, gives every column without a usable width its default back.
 */
public class IncomingTicketsLayout extends Layout {

   /** Narrowest width a column gets by default. */
   private static final int MIN_WIDTH = 40;
   /** Width per character of the header text for a column seen without a width. */
   private static final int CHAR_WIDTH = 7;

   private final Map<Integer, Integer> defaultWidths = new HashMap<>();

   public IncomingTicketsLayout(String name) {
      super(name);
      addLayoutObserver(new LayoutObserver(this));
   }

   /**
    * The default width of every column: the one remembered, else its current width, else one that
    * fits its header text.
    */
   Map<Integer, Integer> computeDefaultWidths() {
      Map<Integer, Integer> widths = new HashMap<>();
      for (Column column : getColumns()) {
         Integer known = defaultWidths.get(column.getColumnId());
         int width = known != null ? known : column.getWidth();
         if (width <= 0) {
            String header = column.getHeaderText();
            width = Math.max(MIN_WIDTH, (header == null ? 0 : header.length()) * CHAR_WIDTH + 10);
         }
         widths.put(column.getColumnId(), width);
      }
      return widths;
   }

   /** Remembers the widths as the columns' defaults. */
   void applyDefaultWidths(Map<Integer, Integer> widths) {
      defaultWidths.putAll(widths);
   }

   /** The width every column is to have: its own, or its default when it has none. */
   Map<Integer, Integer> computeLayoutWidths() {
      Map<Integer, Integer> widths = new HashMap<>();
      for (Column column : getColumns()) {
         int width = column.getWidth();
         if (width <= 0) {
            width = defaultWidths.getOrDefault(column.getColumnId(), MIN_WIDTH);
         }
         widths.put(column.getColumnId(), width);
      }
      return widths;
   }

   /** Gives the columns the widths; columns not in the map keep theirs. */
   void applyLayoutWidths(Map<Integer, Integer> widths) {
      for (Column column : getColumns()) {
         Integer width = widths.get(column.getColumnId());
         if (width != null && width != column.getWidth()) {
            column.setWidth(width);
         }
      }
   }
}
