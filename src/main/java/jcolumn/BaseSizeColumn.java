package jcolumn;

import feature.market.FxMkSizeDisplay;
import feature.market.ISizeDisplay;
import feature.market.SizeDisplay;

import java.awt.Component;
import java.awt.event.MouseEvent;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;

import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.ClickEvent;
import jutils.EventBus;

public abstract class BaseSizeColumn extends SnapshotSortableTickerColumn implements UnderlyingColumn2,
    OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware {

  private boolean m_prohibitDynamicColors = false;

  @Override
  public boolean isProhibitDynamicColors() {
    return m_prohibitDynamicColors;
  }

  @Override
  public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
    this.m_prohibitDynamicColors = prohibitDynamicColors;
  }

  @Override
  public OverlineDataType getOverlineDataType() {
    return OverlineDataType.MARKET_DATA;
  }

  /** How the display's size moved at its last update; by default as getUpdateType(SizeDisplayData) tells it for the display's size data. */
  protected ISizeDisplay.UpdateType getUpdateType(SizeDisplay sizeDisplay) {
    return getUpdateType(toSizeData(sizeDisplay));
  }

  /** How a market's size display moved at its last update: its last size's move; the auction size columns read their own side. */
  protected ISizeDisplay.UpdateType getUpdateType(feature.market.MarketSizeDisplay sizeDisplay) {
    return sizeDisplay.getLastUpdateType();
  }

  /** How the shown size moved at its last update, as the size data has it. */
  protected ISizeDisplay.UpdateType getUpdateType(feature.market.SizeDisplayData display) {
    return display instanceof feature.market.SizeQuote ? getUpdateType((feature.market.SizeQuote) display) : display.getUpdateType();
  }

  /** How the quoted size moved at its last update; by default as getUpdateType(SizeData) tells it. */
  protected ISizeDisplay.UpdateType getUpdateType(feature.market.SizeQuote quote) {
    return getUpdateType((feature.market.SizeData) quote);
  }

  /** How the size of the side moved at its last update, as its size data has it. */
  protected ISizeDisplay.UpdateType getUpdateType(feature.market.SizeData data) {
    return data.getUpdateType();
  }

  /** The size data of a display: its last size's move and text. */
  protected static feature.market.SizeDisplayData toSizeData(final SizeDisplay sizeDisplay) {
    return new feature.market.SizeQuote() {
      @Override
      public ISizeDisplay.UpdateType getUpdateType() {
        return sizeDisplay.getUpdateType();
      }

      @Override
      public String getLabel() {
        return sizeDisplay.getLastText();
      }
    };
  }

  protected BaseSizeColumn(int columnId, int columnKey, ColumnSpec spec) {
    super(columnId, columnKey, spec);
    // The column width starts at 40.
    m_alignment = 4;
    m_width = 40;
  }

  @Override
  public void renderCell(TableRow row, boolean pIsSelected, Component comp) {
    // Outside debug mode only ChildOrder rows get size colors; other rows keep their current
    // colors.
    if (Column.isDebugMode() || (row instanceof ChildOrder)) {
      ((ChildOrder) row).applySizeColors(comp, this, pIsSelected);
    }
  }

  @Override
  public void applyColors(KeepAlivePreferenceProvider row, Component comp, Contract2 contract,
      TopView view) {
    boolean debugMode = Column.isDebugMode();
    if (!debugMode && Contract2.isUnavailable(contract)) {
      return;
    }
    InstrumentState state = contract.getInstrumentStates().get(row.getKeepAlivePreference());
    SizeDisplay sizeDisplay = contract.getSizeDisplays().find(view, row.getKeepAlivePreference());
    // inUse is reused for three checks in turn: the column's prohibit flag, the global
    // dynamic-colors setting, and live data. Outside debug mode each check returns before the next
    // one is read.
    boolean inUse = m_prohibitDynamicColors;
    if (!debugMode) {
      if (inUse) {
        return;
      }
      inUse = getContext().getSettings().getMarketDataSettings().isDynamicColorsDisabled();
    }
    if (!debugMode) {
      if (inUse) {
        return;
      }
      inUse = state.hasLiveData();
    }
    // Without live data the cell gets only the inactive foreground and no tick colors.
    if (!inUse) {
      comp.setForeground(jutils.ColorPalette.INACTIVE_FOREGROUND);
      if (!debugMode) {
        return;
      }
    }
    // A size display with a marker while the state's mode is 1 takes the highlight colors, which
    // win over tick colors.
    if (sizeDisplay.getMarker() != null
        && state.getMode() == 1) {
      setForegroundColor(comp, layout.getHighlightForeground());
      setBackgroundColor(comp, layout.getHighlightBackground());
      if (!debugMode) {
        return;
      }
    }
    // Up-tick is checked first, then down-tick; any other update type leaves the colors unchanged.
    ISizeDisplay.UpdateType type = getUpdateType(sizeDisplay);
    ISizeDisplay.UpdateType expectedType = ISizeDisplay.UpdateType.UP_TICK;
    if (!debugMode) {
      if (type == expectedType) {
        setForegroundColor(comp, layout.getUpTickForeground());
        setBackgroundColor(comp, layout.getUpTickBackground());
        return;
      }
      expectedType = ISizeDisplay.UpdateType.DOWN_TICK;
    }
    if (type == expectedType) {
      setForegroundColor(comp, layout.getDownTickForeground());
      setBackgroundColor(comp, layout.getDownTickBackground());
    }
  }

  @Override
  public void prepareRenderer(CellContext context, Object pTableRow, Component pRenderer,
      boolean pIsSelected, boolean pHasFocus) {
    super.prepareRenderer(context, pTableRow, pRenderer, pIsSelected, pHasFocus);
    final TableRow tableRow = (TableRow) pTableRow;
    isCompactSelected(tableRow, pRenderer);
  }

  @Override
  public final boolean isHighlightable() {
    return true;
  }

  @Override
  public String getToolTipText(CellContext context, Object object, MouseEvent mouseEvent) {
    TableRow row = (TableRow) object;
    boolean debugMode = Column.isDebugMode();
    // A ClickEvent is posted on every tooltip request, before any row checks.
    EventBus.INSTANCE.post(new ClickEvent(mouseEvent, false));
    Contract2 contract = row.getContract();
    boolean specialRecord = isSpecialRecord(row);
    // Rows that are not special records get the default tooltip.
    if (!debugMode && !specialRecord) {
      return super.getToolTipText(context, row, mouseEvent);
    }
    if (debugMode ? !specialRecord : !Contract2.isInvalid(contract)) {
      String text = getRecordToolTip(context, row);
      // A non-null record tooltip wins. Otherwise only FX size displays get custom text, and by
      // default that text is null.
      if (debugMode || text != null) {
        return text;
      }
      KeepAlivePreference pref = getKeepAlivePreference((Object) row);
      TopView view = row.getTopView();
      if (contract.getSizeDisplays().find(view, pref) instanceof FxMkSizeDisplay) {
        return getCustomText(contract.getSizeDisplays().get(pref));
      }
    }
    return super.getToolTipText(context, row, mouseEvent);
  }

  /**
   * Hook for subclasses; the default returns null.
   */
  protected String getCustomText(SizeDisplay record) {
    return getCustomText(toSizeData(record));
  }

  /** Hook for subclasses that word the text from the size data; the default returns null. */
  protected String getCustomText(feature.market.SizeDisplayData display) {
    return display instanceof feature.market.SizeQuote ? getCustomText((feature.market.SizeQuote) display) : null;
  }

  /** Hook for subclasses that word the text from the quote; the default returns null. */
  protected String getCustomText(feature.market.SizeQuote quote) {
    return null;
  }

  /** The live sort value of a row: the size it shows. */
  @Override
  protected double computeSortValue(TableRow row) {
    return getSizeValue(row);
  }

  /** The live sort value of an order row: the size it shows, as getSizeValue(OrderRow) gives it. */
  @Override
  protected double computeSortValue(jclient.OrderRow row) {
    return getSizeValue(row);
  }

  /** The size an order row shows as a number; by default getSize gives it. */
  protected double getSizeValue(jclient.OrderRow row) {
    return getSize(row);
  }

  /** The size of the order row; by default as for any table row. */
  protected double getSize(jclient.OrderRow row) {
    return getSizeValue((TableRow) row);
  }

  /** The size the row shows as a number; by default its numeric cell value, Double.MAX_VALUE without one. */
  protected double getSizeValue(TableRow row) {
    Object value = getValue(row);
    return value instanceof Number ? ((Number) value).doubleValue() : Double.MAX_VALUE;
  }
}
