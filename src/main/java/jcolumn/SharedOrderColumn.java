/*
 * Base for read-only order columns drawn with the shared color scheme. renderCell applies the
 * shared background, tints trailing orders with their trailing key's color, and then applies the
 * order's coloring rules. setValue does nothing and isEditable is always false. The static helpers
 * decide whether a row shows a value (only rows with a contract, when checked) and whether an
 * object is a trailing order. initialize logs an error for a missing layout but still passes it
 * on.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import jclient.ClientContext;
import jclient.TableRow;
import jclient.TrailingCapableRow;

import jfix.TrailingKey;

import jtable.basic.CellContext;

import jutils.ColorPalette;
import jutils.StringUtils;

public abstract class SharedOrderColumn extends OrderColumn implements ColorScheme {
   @Override
   public Color getBackgroundColor() {
      return ColorPalette.SHARED_BACKGROUND;
   }

   @Override
   public Color getForegroundColor() {
      return ColorPalette.SHARED_FOREGROUND;
   }

   /**
    * Returning false leaves trailing rows in the normal shared colors.
    */
   protected boolean shouldColorTrailing() {
      return true;
   }

   public SharedOrderColumn(int id) {
      this(id, ColumnType.SHARED_ORDER);
   }

   public SharedOrderColumn(int id, ColumnSpec colSpec) {
      super(id, colSpec);
      this.setForeground2(Color.black);
      this.setBackground(ColorPalette.SHARED_COLUMN_BACKGROUND);
   }

   @Override
   public void initialize(ClientContext context, Layout panel, int columnId) {
      if (Column.isReleaseMode()) {
         if (panel == null) {
            StringUtils.logError("Need layout");
         }

         super.initialize(context, panel, columnId);
      }
   }

   @Override
   public void renderCell(TableRow row, boolean isSelected, Component component) {
      boolean debug = Column.isDebugMode();
      // The background is applied first, so the trailing tint and the coloring rules paint over
      // it.
      this.applyBackground(component, this.layout.isPlainStyle());
      if (!debug) {
         if (row instanceof TrailingCapableRow) {
            if (!debug && ((TrailingCapableRow)row).isTrailing()) {
               if (debug || this.shouldColorTrailing()) {
                  TrailingKey key = TrailingKeyColumn.findKey(row);
                  if (debug) {
                     return;
                  }

                  // Without a trailing key, the background from applyBackground stays.
                  if (key != null) {
                     component.setForeground(Color.black);
                     component.setBackground(key.getColor());
                  }
               }
            }
         }

         // Outside debug mode the coloring rules run for every row, trailing or not, after any
         // tint.
         this.applyColoringRules(row.getOrder(), component, this.layout, isSelected);
      }
   }

   public void applyBackground(Component component, boolean plain) {
      this.applyColors2(component);
      boolean release = Column.isReleaseMode();
      // In release mode, plain style or a column id outside 0 to 3020 keeps the colors from
      // applyColors2. Otherwise the background becomes getForegroundColor. Example: id 3100 keeps
      // its colors, while id 12 with non-plain style is repainted.
      if (!release || !plain && this.getColumnId() >= 0 && this.getColumnId() <= 3020) {
         component.setBackground(this.getForegroundColor());
      }
   }

   @Override
   public void setValue(CellContext cellContext, Object row, Object o) {
   }

   @Override
   public boolean isEditable(CellContext cellContext, Object row) {
      return false;
   }

   /**
    * Whether a shared column shows a value for the row: without the check every row does; with it,
    * only a row that has a contract.
    */
   protected static boolean isApplicable(TableRow row, boolean check) {
      if (!check) {
         return true;
      }
      // A null row or a row with a null contract shows nothing under the check.
      return row != null && !jclient.Contract2.isNull(row.getContract());
   }

   /** Whether a row object shows a value, as isApplicable tells it for a table row; without the check every object does. */
   protected static boolean isValueVisible(Object row, boolean strict) {
      // With the check on, an object that is not a TableRow never shows a value.
      return !strict || row instanceof TableRow && isApplicable((TableRow) row, true);
   }

   protected static boolean isTrailingOrder(Object o, boolean skip) {
      boolean dbm = Column.isDebugMode();
      if (dbm) {
         return skip;
      }

      // Outside debug mode, skip forces false, and an object without trailing capability is never
      // a trailing order.
      if (skip || !(o instanceof TrailingCapableRow)) {
         return false;
      } else {
         return ((TrailingCapableRow)o).isTrailing();
      }
   }
}
