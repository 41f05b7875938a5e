/*
 * Base class for the mutual-fund analysis table columns. Each subclass supplies a number from the
 * row's fund data and a formatter, and the base class turns rows into cell text. extractValue
 * finds the fund through getFund, then formatValue asks the subclass for getValue and formats it,
 * with special handling for empty and infinite values. A static flag array and a header renderer
 * built on first use are shared by every subclass.
 */
package jcolumn.mutualfundanalysis;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;

import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jcolumn.ColumnSpec;
import jcolumn.TickerColumn;
import jcolumn.sort.SortRenderer;

import ji18n.Language;

import jutils.ColumnHelper;
import jutils.StringUtils;

public abstract class AbstractMutualFundAnalysisColumn extends TickerColumn {
  /**
   * Built on the first header request and then returned for every column of this type, so they all
   * share one header renderer instance.
   */
  private static SortRenderer sharedRenderer;
  private static final ColumnHelper utils = new ColumnHelper();
  /**
   * Shared by all columns in the package. It is non-null from class load, and while it stays
   * non-null the checking branches below run. setCheckFlags replaces it.
   */
  private static int[] flags = new int[2];

  protected abstract ColumnValueFormatter getValueFormatter();

  protected abstract double getValue(MutualFundData data);

  public AbstractMutualFundAnalysisColumn(int colId, String header) {
    // Translates the header key and looks up the tooltip under the same key plus "_Tip", so
    // "MgmtFee" also reads "MgmtFee_Tip".
    this(colId, Language.translate(header), Language.translate(header + "_Tip"));
  }

  public AbstractMutualFundAnalysisColumn(int colId, String header, String tooltip) {
    super(colId, colId, new ColumnSpec(0, "Columns"));
    this.setAlignment(4);
    this.setHeaderText(header == null ? null : header.toUpperCase());
    if (StringUtils.hasText(tooltip)) {
      this.setIdentifier(tooltip);
    }

    this.setWidth(60);
  }

  @Override
  public TableCellRenderer getHeaderRenderer() {
    int[] check = getCheckFlags();
    SortRenderer renderer = sharedRenderer;
    if (check != null) {
      if (sharedRenderer == null) {
        sharedRenderer = new ColumnRenderer(this);
      }
      renderer = sharedRenderer;
    }

    return renderer;
  }

  public static MutualFundData getFund(OrderRow row) {
    int[] check = getCheckFlags();
    // Only MutualFundEntry rows carry fund data here; any other row gives null, which extractValue
    // passes on as an empty cell.
    if (check != null && !(row instanceof MutualFundEntry)) {
      return null;
    }
    return ((MutualFundEntry) row).getData();
  }

  protected Object formatValue(MutualFundData fund) {
    int[] check = getCheckFlags();
    double val = this.getValue(fund);
    // Double.MAX_VALUE is the no-data marker, so a result of 0 means an empty cell. NaN gives -1
    // and is not infinite, so it falls through to the formatter.
    int result = val > Double.MAX_VALUE ? 1 : (val == Double.MAX_VALUE ? 0 : -1);
    if (check != null) {
      if (result == 0) {
        return "";
      }
      if (!Double.isInfinite(val)) {
        return this.getValueFormatter().format(val);
      }
      // infinity sign
      result = 8734;
    }
    return Character.toString((char) result);
  }

  @Override
  public Object extractValue(OrderRow row) {
    int[] check = getCheckFlags();
    MutualFundData fund = getFund(row);
    if (check == null) {
      return fund;
    }
    if (fund == null) {
      return null;
    }
    // A fund that reports isEmpty also gives a null cell, so getValue is not called for it.
    return fund.isEmpty() ? null : this.formatValue(fund);
  }

  static ColumnHelper getUtils() {
    return utils;
  }

  public static void setCheckFlags(int[] check) {
    flags = check;
  }

  public static int[] getCheckFlags() {
    return flags;
  }
}
