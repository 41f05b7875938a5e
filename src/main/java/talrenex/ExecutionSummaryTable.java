/*
 * Table of trades over a TradeSummaryModel, with left clicks, popups, transfer and dropping
 * switched off and no overline model. getValueForPrint turns a cell into a printable value through
 * the model's renderer for that cell. The watermark methods show a header watermark while trade
 * loading reports errors, and dispose of it on request.
 */
package talrenex;

import feature.font.FontType;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import jalrotor.trades.TradesLoadState;

import jclient.CustomTable;

import jtable.basic.TableCellRendererBase;
import jtable.basic.TextRenderer;
import jtable.jtsrow.Row;
import jtable.overline.OverlineBuilder;
import jtable.overline.OverlineDataType;

/**
 * Shows trades.
 */
public class ExecutionSummaryTable extends CustomTable {

  private TableHeaderWatermark m_tradesErrorWatermarkHelper;

  @Override
  protected void onLeftMouseDown(MouseEvent e) {
  }

  @Override
  protected void onLeftMouseUp(MouseEvent e) {
  }

  @Override
  protected void onPopupTrigger(MouseEvent e) {
  }

  public TradeSummaryModel model() {
    return (TradeSummaryModel) getModel();
  }

  @Override
  protected boolean canTransfer() {
    return false;
  }

  @Override
  public FontType getFontType() {
    return FontType.TRADE_LOG;
  }

  public ExecutionSummaryTable(TradeSummaryModel model) {
    super(model);

    // Column selection is turned off through the renderer base, and clearing the drop target keeps
    // anything from being dropped on the table.
    TableCellRendererBase.applyColumnSelection(this, false);
    setDropTarget(null);
  }

  @Override
  public OverlineBuilder<Row> createOverlineModel(OverlineDataType odt) {
    return null;
  }

  /**
   * Text renderers give their text directly. Other renderer-base cells are rendered to a component
   * and, if it is a panel, the selected state of its first check box is returned. Anything else,
   * including a panel without a check box, gives null.
   */
  public Object getValueForPrint(int row, int col) {
    TableCellRenderer renderer = model().rendererAt(row, col);
    Object value = null;
    Component comp;
    if (renderer instanceof TextRenderer) {
      TextRenderer tr = (TextRenderer) renderer;
      value = tr.getValue(this, false, false, row, col);
    } else {
      if (renderer instanceof TableCellRendererBase) {
        comp = renderer.getTableCellRendererComponent(this, null, false, false, row, col);
        if (comp instanceof JPanel) {
          for (int rc = 0; rc < ((JPanel) comp).getComponentCount(); ++rc) {
            if (((JPanel) comp).getComponent(rc) instanceof JCheckBox) {
              value = ((JCheckBox) ((JPanel) comp).getComponent(rc)).isSelected();
              break;
            }
          }
        }
      }
    }
    // return text value, or the check box state for check box cells
    return value;
  }

  /**
   * The helper is created on the first call that finds errors and reused afterwards; update runs
   * on every call while errors exist, and nothing happens without errors.
   */
  public void addTradesErrorWatermarkIfNeeded() {
    if (TradesLoadState.hasErrors()) {
      if (m_tradesErrorWatermarkHelper == null) {
        m_tradesErrorWatermarkHelper = new TableHeaderWatermark(this);
      }
      m_tradesErrorWatermarkHelper.update();
    }
  }

  /**
   * Does nothing when no watermark was ever created.
   */
  public void removeTradesErrorWatermark() {
    if (m_tradesErrorWatermarkHelper == null) {
      return;
    }
    m_tradesErrorWatermarkHelper.dispose();
  }

}
