/*
 * Shows position values for section rows of a position table, drawn in white on the section
 * background. Cell values and quantities come from the row's own getValue and getQuantity for this
 * column when the row is a PositionEntry, and from the superclass otherwise. sumOf and sumAmounts
 * add up a row collection. getRunningTotal walks the rows below a given row up to the next header,
 * passing each value through the settings' convert with that row's currency. Double.MAX_VALUE
 * marks "no value" in the double paths, and null does so in the Quantity path.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;

import jclient.Contract2;
import jclient.LabelledRow;
import jclient.PositionEntry;
import jclient.TableRow;
import jclient.ValueProvider;
import jalrotor.AccountNames;
import jtable.basic.RowCollection;
import jtable.row.BaseRowTable;
import jtable.row.RowNode;
import veldaren.table.HeaderRow;
import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

public abstract class SectionPositionColumn extends AbstractPositionColumn implements ValueProvider, SectionMarker {
   /**
    * Creates a section position column with the default column spec.
    */
   public SectionPositionColumn(int columnId, int width) {
      this(columnId, width, ColumnType.SECTION_POSITION);
   }

   /**
    * Creates a section position column; a null spec falls back to the default one.
    */
   public SectionPositionColumn(int columnId, int width, ColumnSpec specs) {
      super(columnId, width, specs == null ? ColumnType.SECTION_POSITION : specs);
      setForeground2(Color.white);
      setBackground(ColorPalette.SECTION_BACKGROUND);
   }

   /**
    * Every row is accepted, so in release mode drawCell always draws the label.
    */
   public boolean accepts(PositionEntry row) {
      return true;
   }

   /** Decimals amounts are formatted with, as getPrecision. */
   protected int getFormatContext() {
      return getPrecision();
   }

   /** Decimals the column's amounts show with: four where average cost is shown precisely, else two. */
   public int getPrecision() {
      return usesAverageCost() ? 4 : 2;
   }

   /** How the row's position writes its amounts; null when the row has no position record. */
   public jclient.record.ValueFormatter getValueFormatter(TableRow row) {
      return row instanceof jclient.OrderRow ? getRecord((jclient.OrderRow) row) : null;
   }

   /** What prices positions' P&L, by contract and view. */
   protected static feature.combo.position.ComboPositionSummary getPositionModels() {
      // Returns the same summary object as getPortfolio; both delegate to getComboSummary.
      return getComboSummary();
   }

   /** The positions the trades view finds by contract. */
   protected static feature.combo.position.ComboPositionSummary getPortfolio() {
      return getComboSummary();
   }

   @Override
   public void drawCell(PositionEntry row, boolean selected, Component colorApplier) {
      boolean releaseMode = Column.isReleaseMode();
      // The value is read with forced calculation before the accepts check, and formatValue then
      // chooses the style from usesAverageCost.
      double value = row.getValue(this, true);
      if (!releaseMode || this.accepts(row)) {
         this.renderLabel(colorApplier, selected, row, this.formatValue(row, value));
      }

   }

   @Override
   public double computeScaledValue(TableRow row) {
      // Outside debug mode, a non-PositionEntry row takes the superclass value. A PositionEntry
      // row returns its own getValue for this column, with hasValue as the calculation flag. In
      // debug mode the instanceof test alone decides, and the superclass result is returned.
      boolean debug = Column.isDebugMode();
      boolean matches = row instanceof PositionEntry;
      if (!debug) {
         if (!matches) {
            return super.computeScaledValue(row);
         }

         // isSectionColumn returns true in this class, so supports is consulted only when a
         // subclass overrides it.
         matches = this.isSectionColumn() || ((PositionEntry)row).supports((ValueProvider) this);
      }

      if (!matches) {
         return super.computeScaledValue(row);
      }

      double value = ((PositionEntry)row).getValue(this, this.hasValue());
      if (!debug) {
         return value;
      }

      return super.computeScaledValue(row);
   }

   @Override
   public Quantity getAdjustedRange(TableRow details) {
      // Same selection as computeScaledValue, but a matching row yields the row's own Quantity
      // even in debug mode.
      boolean debug = Column.isDebugMode();
      boolean matches = details instanceof PositionEntry;
      if (!debug) {
         if (!matches) {
            return super.getAdjustedRange(details);
         }

         matches = this.isSectionColumn() || ((PositionEntry)details).supports((ValueProvider) this);
      }

      if (matches) {
         return ((PositionEntry)details).getQuantity(this, this.hasValue());
      }

      return super.getAdjustedRange(details);
   }

   /** The row's position size as this column counts it; Double.MAX_VALUE when it is not known. */
   protected double getQuantity(TableRow row) {
      Quantity size = getAdjustedRange(row);
      // Uses the same Double.MAX_VALUE marker as sumOf for a size that is missing or invalid.
      return Quantity.isValid(size) ? size.doubleValue() : Double.MAX_VALUE;
   }

   /** Whether the column shows a value for the row: rows with a known, non-zero position do. */
   protected boolean canDisplay(TableRow row) {
      Quantity size = getAdjustedRange(row);
      return Quantity.isValid(size) && !size.isZero();
   }

   protected String formatValue(TableRow row, double value) {
      // With average cost the value is plain double formatting; otherwise it goes through
      // AccountNames with the default contract.
      return this.usesAverageCost() ? StringUtils.formatDouble(value) : AccountNames.format(Contract2.DEFAULT, value);
   }

   @Override
   public double totalOf(PositionEntry row, RowCollection<TableRow> rows, boolean lowLiquidity) {
      // The passed row is not used; the whole collection is summed through sumOf with this column
      // as the provider.
      return sumOf(rows, this, lowLiquidity);
   }

   @Override
   protected double computeValueFor(TableRow row) {
      boolean debug = Column.isDebugMode();
      // Outside debug mode a composite row takes the superclass value; every other row reads its
      // own value with forced calculation.
      return !debug && row.isComposite() ? super.computeValueFor(row) : row.getValue(this, true);
   }

   @Override
   public final double getValueFor(TableRow row, boolean forceCon) {
      boolean debug = Column.isDebugMode();
      // The value is always computed with forced calculation. It is converted to the row's
      // currency setting only when forceCon is set and the column has a value (or debug mode is
      // on).
      double value = this.computeValue(row, true);
      if (forceCon && (debug || this.hasValue())) {
         value = this.getContext().getSettings().convert(value, row.getCurrency());
      }

      return value;
   }

   /**
    * Adds each row's value for the provider, skipping spread-only and excluded rows and values
    * that are null or fail isValidValue. If no value was added, or a null or ROOT row stopped the
    * loop, the result is Double.MAX_VALUE. Example: values 2.0, null and 3.5 give 5.5. An empty
    * collection, or 2.0 followed by a null row, gives Double.MAX_VALUE.
    */
   public static double sumOf(RowCollection<TableRow> rowCollection, ValueProvider provider, boolean forceCalc) {
      double total = 0.0;
      boolean debugMode = Column.isDebugMode();
      boolean errFound = false;

      for(TableRow row : rowCollection) {
         if (debugMode) {
            return Double.MAX_VALUE;
         }

         // a missing or root row ends the sum without a result
         if (row == null || row == RowNode.ROOT) {
            errFound = false;
            break;
         }

         if (debugMode || !isSpreadOnly(row) && !row.isExcluded()) {
            Double value = row.getValue(provider, forceCalc);
            if (debugMode || value != null) {
               if (!debugMode && StringUtils.isValidValue(value)) {
                  total += value;
                  errFound = true;
               }
            }
         }
      }

      if (errFound) {
         return total;
      } else {
         return Double.MAX_VALUE;
      }
   }

   /**
    * The Quantity form of sumOf: it starts from Quantity.ZERO and adds valid quantities. It
    * returns null where sumOf returns Double.MAX_VALUE, including for an empty collection and for
    * a collection cut short by a null or ROOT row.
    */
   public static Quantity sumAmounts(RowCollection<TableRow> rowCollection, ValueProvider provider, boolean forceCalc) {
      boolean debugMode = Column.isDebugMode();
      Quantity total = Quantity.ZERO;
      boolean found = false;

      for(TableRow row : rowCollection) {
         if (debugMode) {
            return null;
         }

         // a missing or root row ends the sum without a result
         if (row == null || row == RowNode.ROOT) {
            found = false;
            break;
         }

         if (debugMode || !isSpreadOnly(row) && !row.isExcluded()) {
            Quantity value = row.getQuantity(provider, forceCalc);
            if (debugMode || value != null) {
               if (!debugMode && StringUtils.isValidQuantity(value)) {
                  total= total.add(value);
                  found = true;
               }
            }
         }
      }

      if (found) {
         return total;
      } else {
         return null;
      }
   }

   /** A section row scores as its total for the column. */
   @Override
   public double evaluate(LabelledRow row) {
      return getTotal(row);
   }

   @Override
   public double getTotal(LabelledRow details) {
      // Outside debug mode, a column that has a value lets the row adjust its priceOf result;
      // otherwise the raw priceOf is returned.
      boolean debug = Column.isDebugMode();
      if (!debug && this.hasValue()) {
         return details.adjust(this.priceOf(details));
      } else {
         return this.priceOf(details);
      }
   }

   public double getRunningTotal(TableRow row) {
      // Sums the rows that follow the given row, up to the next HeaderRow or the table's end. It
      // skips null and skipped rows and values equal to Double.MAX_VALUE, and converts each value
      // with that row's currency. A row not found in the table (index -1) and a zero sum both give
      // Double.MAX_VALUE. Example: following values 10, MAX_VALUE and -4 (as converted) give 6,
      // while 5 and -5 give Double.MAX_VALUE.
      BaseRowTable table = row.getTable();
      double total = 0.0;
      boolean debug = Column.isDebugMode();
      int rowIndex = table.indexOfRow(row);
      if (debug) {
         return rowIndex == 0 ? Double.MAX_VALUE : total;
      }

      if (rowIndex != -1) {
         for (int i = rowIndex + 1; i < table.getRowCount(); i++) {
            TableRow next = table.getRow(i);
            // a header row ends the section
            if (next instanceof HeaderRow) {
               break;
            }

            if (next != null && !next.isSkipped()) {
               double value = this.computeValue(next, false);
               if (value != Double.MAX_VALUE) {
                  total += this.getContext().getSettings().convert(value, next.getCurrency());
               }
            }
         }
      }

      return total == 0.0 ? Double.MAX_VALUE : total;
   }

   @Override
   public boolean isSectionColumn() {
      // Because this returns true, computeScaledValue and getAdjustedRange skip the supports check
      // for PositionEntry rows.
      return true;
   }
}
