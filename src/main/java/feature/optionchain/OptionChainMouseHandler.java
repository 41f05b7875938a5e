/*
 * Tracks which option chain table cell the mouse is over and decorates bid/ask cells to match the
 * owner's click-trading, selection, order-entry and roll state. install must run first: it holds
 * the table through a weak reference and registers this object as a motion listener. mouseMoved
 * remembers the last hovered row and model column, refreshes the old and new rows and picks a
 * cursor. decorate, called as cells render, recomputes columnThreshold, borders and shades cells
 * on the contract's order side, and draws combo-leg icons.
 */
package feature.optionchain;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import feature.optionchain.ui.OptionChainCellDecorator;

import norveza.columns.renders.ClickCursors;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Column;
import jcolumn.PriceTextRenderer;

import jfix.FixCharUtil;

import pelbetec.RollAction;

import veldaren.plaf.PanelDecorator;

import jutils.ColorPalette;

import trader.common.Icons;
import trader.option.combo.ComboContext;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;
import trader.option.gui.OptionChainTable;

/*
 * Mouse hover handling and bid/ask cell decoration for the option chain table.
 */
public class OptionChainMouseHandler extends MouseMotionAdapter implements OptionChainCellDecorator {
  private final ChainTradingMode owner;
  /**
   * Being weak, the handler does not keep the table reachable; mouseMoved returns early once get
   * yields null.
   */
  private WeakReference<OptionChainTable> tableRef;
  /**
   * The last hovered row and model column, which let mouseMoved skip events that stay within the
   * same cell.
   */
  private int row;
  private int column;
  /**
   * A midpoint column index recomputed by decorate on each render; the background painters use it
   * to split the table into a left and a right half.
   */
  private int columnThreshold;
  
  public OptionChainMouseHandler(ChainTradingMode owner) {
    this.owner = owner;
  }

  @Override
  public void decorate(OptionChainTable table, TableCellRenderer renderer, JComponent component, int row, int column) {
    boolean optionPanelVisible = ChainTradingMode.isPrimary();
    int state = owner.isClickTradingOn() ? 1 : 0;
    OptionDataRowView model;
    if (optionPanelVisible) {
      if (state == 0)
        return;
      // half of the twin model's columns, rounded up
      columnThreshold = tableRef.get().twinModel().getColumnCount() / 2;
      model = tableRef.get().twinModel();
      // Example: 7 columns give 7 / 2 = 3, and remainder 1 raises the threshold to 4; 8 columns
      // give 4 with no increment.
      state = model.getColumnCount() % 2;
    }
    if (state == 1)
      columnThreshold++;
    model = table.twinModel();
    TableRow element = model.rowAt(row, column);
    Column col = model.getColumn(column, row);
    
    int columnId = col.columnId();
    
    if (optionPanelVisible && element == null)
      return;
    boolean callPutSelection = Contract2.isPlaceholder(element.getContract());
    int clickEnable;
    // In primary mode null rows, placeholder contracts and non-clickable columns get no
    // decoration, so clickEnable is always 1 past this point.
    if (optionPanelVisible) {
      if (callPutSelection)
        return;
      if (!OptionDataTableView.CLICKABLE_COLUMNS.accepts(col))
        return;
      clickEnable = 1;
    } else {
      clickEnable = callPutSelection ? 1 : 0;
    }
    Contract2 contract = element.getContract();
    FixCharUtil mouseType = owner.getSideOf(contract);
    FixCharUtil borderType = FixCharUtil.BUY;
    if (optionPanelVisible) {
      if (mouseType == borderType) {
        // The matte border is clickEnable pixels high at top and bottom and zero at the sides, so
        // adjacent cells of the row form one continuous band.
        component.setBorder(BorderFactory.createMatteBorder(
            clickEnable,
                0,
                clickEnable,
                    0,
                    ColorPalette.BUY_HIGHLIGHT));
        if (columnId == 5) {
          paintPriceIcon(component, contract, true);
          component.setBackground(ColorPalette.BUY_HIGHLIGHT);
        }
        return;
      }
      borderType = FixCharUtil.SELL;
    }
    if (mouseType == borderType) {
      component.setBorder(BorderFactory.createMatteBorder(
          clickEnable,
              0,
              clickEnable,
                  0,
                  ColorPalette.SELL_HIGHLIGHT));
      if (optionPanelVisible) {
        if (columnId == 4) {
          paintPriceIcon(component, contract, false);
          component.setBackground(ColorPalette.SELL_HIGHLIGHT);
        }
        return;
      }
    }

    // Only the model's active row gets side shading; in roll mode the combo's side drives it,
    // otherwise the owner's side does.
    int activeRow = model.getActiveRow();
    if (optionPanelVisible) {
      if (activeRow != row)
        return;
      activeRow = RollAction.isRoll(owner.getAction()) ? 1 : 0;
    }
    if (activeRow != 0) {
      paintSide(getCurrentSide(), component, column, model, columnId);
      if (optionPanelVisible)
        return;
    }
    paintSide(owner.getSide(), component, column, model, columnId);
  }

  private void paintSide(FixCharUtil type, JComponent component, int columnIndex, OptionDataRowView model, int columnId) {
    boolean isStandalone = ChainTradingMode.isPrimary();
    FixCharUtil checkedType = FixCharUtil.BUY;
    if (isStandalone) {
      // Each side shades only its own column id: BUY with 5, SELL with 4.
      if (type == checkedType && columnId == 5) {
        paintAskBackground(component, columnIndex, model);
        return;
      }
      checkedType = FixCharUtil.SELL;
    }
    if (type == checkedType && columnId == 4) {
      paintBidBackground(component, columnIndex, model);
    }
  }

  private void paintPriceIcon(JComponent component, Contract2 contract, boolean isBid) {
    boolean isStandalone = ChainTradingMode.isPrimary();
    boolean applicable = component instanceof PriceTextRenderer;
    if (isStandalone) {
      if (!applicable)
        return;
      applicable = RollAction.isRoll(owner.getAction());
    }
    if (!applicable)
      return;
    ComboContext rowOrder = owner.getComboContext();

    // Without a combo context no icon is drawn; a buy leg takes precedence over a sell leg for the
    // same contract.
    if (rowOrder != null) {
      PriceTextRenderer renderer = (PriceTextRenderer)component;
      int size = component.getFont().getSize();
      boolean hasClickOrder = rowOrder.containsLeg(contract, rowOrder.getBuyLegs());

      if (isStandalone) {
        if (hasClickOrder) {
          this.setIconWithGap(Icons.BUY_LEG.getIcon(), size, renderer, isBid);
          return;
        }
        hasClickOrder = rowOrder.containsLeg(contract, rowOrder.getSellLegs());
      }

      if (hasClickOrder) {
        setIconWithGap(Icons.SELL_LEG.getIcon(), size, renderer, isBid);
      }
    }
  }

  private void setIconWithGap(Icon icon, int fontSize, PriceTextRenderer renderer, boolean isBid) {
    // The icon is scaled six points below the font size, for example a 12-point font gives a
    // 6-point icon.
    Icon resizedIcon = PanelDecorator.scaleIcon(icon, fontSize - 6);
    boolean isStandalone = ChainTradingMode.isPrimary();
    renderer.setIcon(resizedIcon);
    
    // In primary mode the gap is four tick-dot spacings when isBid is true and two otherwise; for
    // example, a spacing of 3 gives 12 or 6.
    int iconTextGap = isStandalone ? 
        (isBid ? renderer.tickDotSpacing() * 4
                 : renderer.tickDotSpacing() * 2) 
        : (isBid ? 1 : 0) * 2;
    renderer.setIconTextGap(iconTextGap);
  }

  private void paintBidBackground(JComponent component, int columnIndex, OptionDataRowView model) {
    boolean isOg = ChainTradingMode.isSecondary();
    if (!isOg) {
      // Example with threshold 4: cell column 2 is shaded when the active column is 0 to 2, and
      // cell column 5 when the active column is 4 or more. An active column of 3 shades neither
      // half.
      if (columnIndex < columnThreshold) {
        if (model.getActiveColumn() < columnThreshold - 1) {
          component.setBackground(ColorPalette.SELL_HIGHLIGHT);
        }
        return;
      }
      if (model.getActiveColumn() < columnThreshold) {
        return;
      }
    } else if (columnIndex < columnThreshold) {
      return;
    }
    component.setBackground(ColorPalette.SELL_HIGHLIGHT);
  }

  private void paintAskBackground(JComponent component, int columnIndex, OptionDataRowView model) {
    boolean isOg = ChainTradingMode.isSecondary();
    if (!isOg) {
      // Same split as paintBidBackground, using the buy highlight.
      if (columnIndex < columnThreshold) {
        if (model.getActiveColumn() < columnThreshold - 1) {
          component.setBackground(ColorPalette.BUY_HIGHLIGHT);
        }
        return;
      }
      if (model.getActiveColumn() < columnThreshold) {
        return;
      }
    } else if (columnIndex < columnThreshold) {
      return;
    }
    component.setBackground(ColorPalette.BUY_HIGHLIGHT);
  }

  @Override
  public void mouseMoved(MouseEvent event) {
    boolean isStandalone = ChainTradingMode.isPrimary();
    OptionChainTable table = tableRef.get();
    if (table == null)
      return;
    int row = owner.isClickTradingOn() ? 1 : 0;
    if (isStandalone) {
      // Hover tracking needs click trading or selection to be on.
      if (row == 0 && !owner.isSelectionOn())
        return;
      row = table.rowAtPoint(event.getPoint());
    }
    int column = table.columnAtPoint(event.getPoint());
    // The view index is converted to the model index, so hover tracking survives reordered
    // columns.
    int modelColumn = table.convertColumnIndexToModel(column);

    if (row == this.row && (!isStandalone || modelColumn == this.column))
      return;

    OptionDataRowView model = table.twinModel();
    TableRow tableRow = model.rowAt(this.row, this.column);

    if (isStandalone) {
      // Refreshing the previous row lets it repaint without the old hover decoration before the
      // new cell is stored.
      if (tableRow != null)
        tableRow.refresh();
      this.row = row;
      this.column = modelColumn;
      tableRow = model.rowAt(row, modelColumn);
      if (tableRow == null) {
        table.setCursor(Cursor.getDefaultCursor());
        return;
      }
    }
    Contract2 contract = tableRow.getContract();
    if (isStandalone && Contract2.isPlaceholder(contract)) {
      table.setCursor(Cursor.getDefaultCursor());
    } else {
      if (isStandalone)
        contract = tableRow.getContract();
      Column col = model.getColumn(modelColumn, row);

      // Selection cursors are used only while selection is on and click trading is off; otherwise
      // the trade cursors are used.
      boolean isFiftyDaysMode = owner.isSelectionOn();
      if (isStandalone)
        isFiftyDaysMode = isFiftyDaysMode && !owner.isClickTradingOn();

      if (isStandalone) {
        // Order entry or roll routes every column except id 2 through updateCursor.
        if ((owner.isOrderEntryOn() || RollAction.isRoll(owner.getAction())) && col.columnId() != 2) {
          updateCursor(contract, table, col.columnId());
        } else if (col instanceof BidPriceColumn) {
          table.setCursor(isFiftyDaysMode ? ClickCursors.BID_SELECT_CURSOR : ClickCursors.BID_TRADE_CURSOR);
        } else if (col instanceof AskPriceColumn) {
          table.setCursor(isFiftyDaysMode ? ClickCursors.ASK_SELECT_CURSOR : ClickCursors.ASK_TRADE_CURSOR);
        } else {
          table.setCursor(Cursor.getDefaultCursor());
        }
      } else {
        if (owner.isOrderEntryOn()) {
          table.setCursor(isFiftyDaysMode ? ClickCursors.ASK_SELECT_CURSOR : ClickCursors.ASK_TRADE_CURSOR);
          table.setCursor(Cursor.getDefaultCursor());
        } else {
          table.setCursor(Cursor.getDefaultCursor());
        }
        table.setCursor(Cursor.getDefaultCursor());
      }
    }
    // The new row is refreshed so decorate repaints it for the new hover state.
    tableRow.refresh();
    if (isStandalone)
      return;
    table.setCursor(Cursor.getDefaultCursor());
  }

  private void updateCursor(Contract2 contract, OptionChainTable table, int columnId) {
    boolean isStandalone = ChainTradingMode.isPrimary();
    FixCharUtil type = FixCharUtil.NONE;
    if (isStandalone) {
      // In roll mode the combo side alone picks the cursor, and only over column ids 4 and 5.
      if (RollAction.isRoll(owner.getAction())) {
        FixCharUtil currentType = getCurrentSide();

        if (columnId != 5 && columnId != 4) {
          table.setCursor(Cursor.getDefaultCursor());
        } else if (currentType == FixCharUtil.BUY) {
          table.setCursor(ClickCursors.BUY_CURSOR);
        } else if (currentType == FixCharUtil.SELL) {
          table.setCursor(ClickCursors.SELL_CURSOR);
        } else {
          table.setCursor(Cursor.getDefaultCursor());
        }
        return;
      }

      type = owner.getSideOf(contract);

      // With the owner on SELL, a contract already on BUY gets the default cursor; with the owner
      // on BUY, a contract on SELL does. Any other owner side gets the default cursor.
      if (owner.getSide() == FixCharUtil.SELL) {
        if (type == FixCharUtil.BUY) {
          table.setCursor(Cursor.getDefaultCursor());
          return;
        }
        table.setCursor(ClickCursors.SELL_CURSOR);
        return;
      }

      if (owner.getSide() != FixCharUtil.BUY) {
        table.setCursor(Cursor.getDefaultCursor());
        return;
      }
    }

    FixCharUtil checkedType = isStandalone ? type : owner.getSide();
    if (checkedType == FixCharUtil.SELL) {
      table.setCursor(Cursor.getDefaultCursor());

      if (isStandalone)
        return;
    }
    table.setCursor(ClickCursors.BUY_CURSOR);

    if (isStandalone)
      return;
    table.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * In primary mode the result is the combo's side only when a non-empty combo context exists, and
   * NONE otherwise.
   */
  private FixCharUtil getCurrentSide() {
    FixCharUtil currentType = FixCharUtil.NONE;
    boolean isStandalone = ChainTradingMode.isSecondary();
    ComboContext rowOrder = owner.getComboContext();

    if (isStandalone || rowOrder != null) {
      if (isStandalone || !rowOrder.isEmpty()) {
        currentType = rowOrder.getComboSide();
      }
    }

    return currentType;
  }

  @Override
  public void install(OptionChainTable table) {
    // tableRef stays null until this runs, so decorate and mouseMoved depend on install having
    // been called.
    tableRef = new WeakReference<>(table);
    table.addMouseMotionListener(this);
  }

  @Override
  public boolean isActive() {
    boolean isStandalone = ChainTradingMode.isSecondary();
    boolean active = owner.isClickTradingOn();
    // In primary mode the handler is active when either click trading or selection is on.
    if (!isStandalone) {
      if (!active && !owner.isSelectionOn()) {
        return false;
      }
      active = true;
    }
    return active;
  }

  @Override
  public boolean isTradingActive() {
    return owner.isClickTradingOn();
  }
}
