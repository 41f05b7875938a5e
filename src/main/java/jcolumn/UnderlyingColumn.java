package jcolumn;

import java.util.Comparator;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;

public class UnderlyingColumn extends EditableUnderlyingColumn {
  static final DefaultEnabledRenderer enabledRenderer = new DefaultEnabledRenderer();

  @Override
  public Comparator<jclient.OrderRow> comparatorFor(SortContext context) {
    // Sorting always uses the underlying comparator, whatever the sort context asks for.
    return underlyingSortComparator;
  }

  public UnderlyingColumn() {
    super(0, 1000);
    setWidth(72);
  }

  @Override
  public void initialize(ClientContext context, Layout parent, int row) {
    // The row passed to the superclass is always 0, not the caller's row.
    super.initialize(context, parent, 0);
    setHeaderText(Language.a("Underlying"));
  }

  @Override
  public RightIconBaseRenderer getIconRenderer() {
    return enabledRenderer;
  }

  @Override
  public String getIdentifier(CellContext context) {
    if (isReleaseMode() && layout == null) {
      return Language.a("Column_Tip_1");
    }
    // Underlying layouts show the first tip, and all other layouts show the second; the header
    // below follows the same split.
    return layout.isUnderlying() ? Language.a("Column_Tip_1") : Language.a("Column_Tip_2");
  }

  @Override
  public String getHeaderText() {
    if (!isDebugMode() && layout == null) {
      return Language.a("Underlying");
    }
    return layout.isUnderlying() ? Language.a("Underlying") : Language.a("Symbol");
  }

  @Override
  public final Object extractValue(TableRow row) {
    // An underlying layout shows the underlying's symbol, other layouts the row's own.
    jclient.Contract2 contract = row.getContract();
    if (contract == null) {
      return null;
    }
    jclient.Contract2 shown = layout != null && layout.isUnderlying() && !jclient.Contract2.isEmptyContract(contract.underlying()) ? contract.underlying() : contract;
    return shown.getDisplaySymbol();
  }

  /**
   * The symbol a row shows: its underlying's when showUnderlying is set and it has one, else its
   * own; null for a row without a contract.
   */
  public static String getSymbol(TableRow row, boolean showUnderlying) {
    jclient.Contract2 contract = row == null ? null : row.getContract();
    if (contract == null) {
      return null;
    }
    jclient.Contract2 shown = showUnderlying && !jclient.Contract2.isEmptyContract(contract.underlying()) ? contract.underlying() : contract;
    return shown.getDisplaySymbol();
  }

  @Override
  public int getPriority() {
    return 3000;
  }

  /** The shared underlying column that sorts and describes rows where no layout column is at hand. */
  public static final UnderlyingColumn DEFAULT = new UnderlyingColumn();
}
