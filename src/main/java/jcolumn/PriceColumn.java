package jcolumn;

import feature.blotter.columns.IncTktPrevLmtPriceColumn;
import feature.blotter.columns.IncTktPrevValueColumn;

import norrivio.attribs.holder.LimitPriceHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jcolumn.model.CapModel;
import jcolumn.model.CellModel;
import jcolumn.model.ColumnModel;
import jcolumn.sort.SortContext;

import ji18n.Language;

import syvivio.OrderType;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import veldaren.table.sparse.FlowLineEditor;

import jutils.StringUtils;

import portfolio.model.PortfolioTag;

import trader.action.rfq.RfqRules;
import trader.common.AppModeTags;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.embed.EmbeddedTicketCellContext;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

/**
 * Order Ticket and Flow line column.
 */
public class PriceColumn extends OrderColumn implements
        FlowLineOrderColumn,
        PortfolioTag,
        HeaderTextProvider,
        PriceMarker {

  /**
   * Built in initialize and rebuilt for each clone; stays null until initialize has run.
   */
  private transient CellModel cellModel;

  /**
   * Model used instead of cellModel for rows whose order attributes hold a price cap.
   */
  private transient CapModel capModel;

  /**
   * Created on first call to getPrevValueColumn, then reused.
   */
  private transient IncTktPrevLmtPriceColumn incTktPrevLmtColumn;

  // ------------------------------ FIELDS ------------------------------

  private transient String headerCache;

  /**
   * Set only by getCaption; getHeaderText returns headerCache only while this is true.
   */
  private transient boolean headerCapped;

  // --------------------- GETTER / SETTER METHODS ---------------------

  @Override
  public Tag getTag() {
    return Tags.LIMIT_PRICE;
  }

  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
    return IFlowLineOrderColumn.FlowLineDecoration.NONE;
  }

  protected ColumnModel getCellModel(final Object renderObject) {
    return cellModel;
  }

  /**
   * @return The column name
   */
  @Override
  public String getDisplayName() {
    return AppModeTags.LIMIT_PRICE.getText();
  }

  // ------------------------ CANONICAL METHODS ------------------------

  // -------------------------- OTHER METHODS --------------------------

  @Override
  protected boolean isCustomEditable() {
    return true;
  }

  /**
   * Construct a price column with the default id.
   */
  PriceColumn() {
    // Default id with the LIMIT_PRICE column spec.
    this(3220, ColumnType.LIMIT_PRICE);
  }

  public PriceColumn(final int columnId, final ColumnSpec columnSpec) {
    super(columnId, columnSpec);
    setAlignment(SwingConstants.RIGHT);
    setForeground2(Color.black);
    setBackground(Color.white);
  }

  @Override
  public TableCellRenderer getRendererFor(final CellContext context) {
    return TextRenderer.DEFAULT;
  }


  @Override
  public boolean isRequired() {
    // Optional only in a layout named "Ticket"; with no layout the column is required.
    if (layout != null) {
      if ("Ticket".equals(layout.getName())) {
        return false;
      }
    }
    return true;
  }   // End override

  @Override
  public void initialize(final ClientContext clientContext, final Layout layout, final int componentId) {
    // the column's own id is passed on instead of componentId
    super.initialize(clientContext, layout, getColumnId());
    setHeaderText(Language.get("Lmt._Price"));
    setIdentifier(Language.get("Column_Tip_24"));
    cellModel = new CellModel(this);
    capModel = new CapModel(this);
  }

  //------------------------- Extra for flowline

  @Override
  public boolean isVisibleFor2(final TableRow row) {
    // Limit orders are always shown; any other order needs the limit price attribute on the row
    // and the attribute must apply to its data.
    if (!Order.isNull(resolveData(row))) {
      if (resolveData(row).getOrderType() == OrderType.LIMIT) {
        return true;
      }
    }
    if (!super.hasAttributes(row, LimitPriceHolder.ATTRIBUTE)) {
      return false;
    }
    if (!LimitPriceHolder.ATTRIBUTE.appliesTo(resolveData(row))) {
      return false;
    }
    return true;
  }   // End override

  @Override
  public void renderValue(final CellContext context, final Object value, final Component component, final boolean isSelected, final boolean hasFocus) {
    super.renderValue(context, value, component, isSelected, hasFocus);

    // The model renders after the base class, so its settings take precedence for this cell.
    getModel(value).render(context, (TableRow) value, component, isSelected, hasFocus);
  }


  /**
   * Custom rendering for composite synthetic order table.
   *
   * @param row         The instance of table (Row) that will be rendered.
   * @param isSelected
   * @param defaultComp
   */
  @Override
  public void renderCell(final TableRow row, final boolean isSelected, final Component defaultComp) {
    // sparse rows are left as they are
    if (row instanceof FlowLineEditor) return;
    // Model rendering runs first so the coloring rules, applied last, decide the final look.
    getModel(row).renderCell(row, isSelected, defaultComp);
    final Order compositeOrder = row.getOrder();
    applyColoringRules(compositeOrder, defaultComp, layout, isSelected);
  }

  // --------------------------- from Column ---------------------------

  /**
   * Condition for editability.
   */
  @Override
  public boolean isEditable(final CellContext context, final Object row) {
    // The row must be a TableRow; its order is used without a null check.
    final Order compositeOrder = ((TableRow) row).getOrder();
    if (getModel(row).isEditable(context, (TableRow) row)) {
      // a price calculated from the per-leg prices is not edited directly
      if ((compositeOrder.getLegs() != null) && compositeOrder.hasPerLegPrices()) {
        if (!compositeOrder.isFirstLegInPrice()) {
          return false;
        }
      }

      // With no contract the cell stays editable; a locked contract blocks editing.
      if (compositeOrder.getContract() == null) {
        return true;
      }
      return !compositeOrder.getContract().isLocked();
    }
    return false;
  }

  @Override
  public TableCellEditor getCellEditorFor(final CellContext context, final Object object) {
    // Editor, text field and value all come from the model chosen per row, so capped and plain
    // orders edit differently.
    return getModel(object).getCellEditor(context, (TableRow) object);
  }


  @Override
  public void updateTextField(final CellContext context, final Object object, final Component actualComp, final boolean hasFocus) {
    getModel(object).updateTextField(context, (TableRow) object, actualComp, hasFocus);
  }

  /**
   * RFQ orders show a fixed text; otherwise the cancel value, or the model's value when there is none.
   */
  @Override
  public Object extractValue(final TableRow row) {
    Object value = row.getOrder();
    // RFQ orders show fixed text ahead of any cancel or model value.
    if (RfqRules.isRfq((Order) value)) {
      return Tags.RFQ_PRICE.getText();
    }
    value = getCancelValue(row);
    if (value == null) {
      value = getModel(row).getValue(row);
    }
    return value;
  }

  @Override
  public void setValue(final CellContext context, final Object field, final Object value) {
    // Values for rows where the column is hidden are dropped silently.
    if (!isVisibleFor(value, (TableRow) field)) {
      return;
    }
    getModel(field).setValue(context, (TableRow) field, value);
    // An embedded ticket is marked modified only after the model has accepted the value.
    if (context instanceof EmbeddedTicketCellContext) {
      ((EmbeddedTicketCellContext) context).setModified(true);
    }
  }

  /**
   * If there's no modify value, use the model's tooltip.
   *
   * @param e Event generated from the table's context in which the column resides.
   * @return Either the modify value, or the model's tooltip.
   */
  @Override
  public String getToolTipText(final CellContext context, final Object row, final MouseEvent e) {
    // A modify value replaces the whole tooltip, including the sort prefix and the per-leg note.
    String sc = getModifyValue((TableRow) row);

    if (sc != null) {
      return sc;
    }
    sc = getModel(row).getToolTipText(context, (TableRow) row, e);

    // The header text is prefixed only when the column sorts and the sort depth is below its
    // priority, e.g. priority 2 and depth 1 give "header tooltip".
    int sp = getSortPriority();
    if (sp > 0) {
      if (getSortDepth() < getSortPriority()) {
        sc = getHeaderText() + (StringUtils.hasText(sc) ? " " + sc : "");
      }
    }
    // The per-leg note is added only for defined combo contracts whose order has per-leg prices.
    if (Contract2.isUndefined(((TableRow) row).getContract())) {
      return sc;
    }
    if (!((TableRow) row).getContract().isCombo()) {
      return sc;
    }
    if (!((TableRow) row).getOrder().hasPerLegPrices()) {
      return sc;
    }
    final String text2 = ((TableRow) row).getOrder().isFirstLegInPrice() ? Language.get("first_legin_price") : Language.get("calculated_from_per_leg_prices");
    sc = sc + " " + text2;
    return sc;
  }

  // -------------------------------- price --------------------------------


  /**
   * Return true if the cell holds a row whose order carries a price cap.
   *
   * @param value The cell value.
   * @return true if the order's attributes hold a price cap.
   */
  private static boolean hasLimitPrice(final Object value) {
    // Cells that are not rows, and rows without an order, count as uncapped.
    if (value instanceof TableRow) {
      Order compositeOrder = ((TableRow) value).getOrder();
      final boolean ret = (compositeOrder == null) ? false : LimitPriceHolder.isPriceCap(compositeOrder.getAttributes());
      return ret;
    }
    return false;
  }

  /**
   * Provide the ColumnModel for the cell: none for a null cell, the cap model for a price-capped order,
   * otherwise the cell model.
   *
   * @return Value for tooltip, cell editor component or renderer component.
   */
  @Override
  public ColumnModel getModel(final Object cell) {
    // A null cell gets the NONE model, so callers need no null check of their own.
    if (cell == null) {
      return ColumnModel.NONE;
    }

    if (hasLimitPrice(cell)) {
      return capModel;
    }

    // Plain orders go through getCellModel, which subclasses can override to pick another model
    // per row.
    return getCellModel(cell);
  }

  @Override
  protected Object clone() {
    // The clone gets its own models built around the clone, so they do not refer back to this
    // column.
    final PriceColumn clone = (PriceColumn) super.clone();
    clone.cellModel = new CellModel(clone);
    clone.capModel = new CapModel(clone);
    return clone;
  }   // End override

  @Override
  public Column duplicate() {
    return (Column) clone();
  }   // End override

  // ---------------------- Sort support methods -------------------------

  /**
   * Creates the comparator on first use.
   *
   * @return The comparator.
   */
  @Override
  public Comparator comparatorFor(final SortContext sortContext) {
    // The comparator is built once; later calls reuse it and ignore the sortContext given.
    if (getSortComparator() == null) {
      setSortComparator(new LimitPriceComparator(this, sortContext));
    }

    return getSortComparator();
  }   // End override

  /**
   * With no order, the type checks here and in isAwarded, isSettled, isActive and isPending give
   * false.
   */
  public static boolean isMarketFlagged(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return false;
    }
    final boolean ret = c.getOrderType().isMarketType();
    return ret;
  }

  /**
   * With no order this gives true; otherwise it is true when the derived id is blank.
   */
  public static boolean isDerivedFlagged(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return true;
    }
    final boolean ret = StringUtils.isBlank(c.getDerivedId());
    return ret;
  }

  /**
   * With no order this gives true; otherwise it is true when the quote id is blank. getQuoteInfo
   * is used without a null check.
   */
  public static boolean isQuoteFlagged(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return true;
    }
    final boolean ret = StringUtils.isBlank(c.getQuoteInfo().getQuoteId());
    return ret;
  }

  public static boolean isAwarded(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return false;
    }
    final boolean ret = c.getOrderType().isAwardType();
    return ret;
  }

  public static boolean isSettled(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return false;
    }
    final boolean ret = c.getOrderType().isSettleType();
    return ret;
  }

  public static boolean isActive(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return false;
    }
    final boolean ret = c.getOrderType().isActiveType();
    return ret;
  }

  /**
   * isExpired and isClosed give true with no order or with blank text, so true means no expiry or
   * close text.
   */
  public static boolean isExpired(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return true;
    }
    final boolean ret = StringUtils.isBlank(c.getExpiryText());
    return ret;
  }

  public static boolean isClosed(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return true;
    }
    final boolean ret = StringUtils.isBlank(c.getCloseText());
    return ret;
  }

  public static boolean isPending(final TableRow row) {
    final Order c = row.getOrder();
    if (c == null) {
      return false;
    }
    final boolean ret = c.getOrderType().isPendingType();
    return ret;
  }

  // --------------------------- Column overrides ---------------------------

  @Override
  protected int getPrevIndex() {
    // Id of the previous-price column that getHeaderText looks for in the layout.
    return 3495;
  }   // End override

  @Override
  protected IncTktPrevValueColumn getPrevValueColumn() {
    // One previous-value column per instance, created on demand.
    if (incTktPrevLmtColumn == null) {
      incTktPrevLmtColumn = new IncTktPrevLmtPriceColumn();
    }

    return incTktPrevLmtColumn;
  }   // End override


  /**
   * Uses the combined header while the layout shows the previous-price column.
   */
  @Override
  public String getHeaderText() {
    // When the previous-price column is shown, the combined header wins over any cap header.
    if (layout != null) {
      if (layout.containsColumn(getPrevIndex())) {
        return Tags.LIMIT_PRICE_WITH_PREV.getText();
      }
    }

    if ((headerCache != null) && headerCapped) {
      return headerCache;
    }

    return super.getHeaderText();
  }

  @Override
  public String getCaption(final Order order) {
    // Side effect: updates the tooltip identifier and the cached header for the given order.
    if (!Order.isNull(order) && order.getOrderType().isPriceCapType()) {
      setIdentifier(Language.get("Price_Cap_Header_Tooltip"));
      headerCapped = true;
      headerCache = Tags.PRICE_CAP.getText();
    } else {
      setIdentifier(Language.get("Column_Tip_24"));
      // Cleared before getHeaderText runs, so the stale cap header is not returned from the cache.
      headerCapped = false;
      headerCache = getHeaderText();
    }

    return headerCache;
  }   // End override
}   // End class
