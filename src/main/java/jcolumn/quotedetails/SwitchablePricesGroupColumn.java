/*
 * Base for price-group columns whose cells contain a toggle area. A click inside that area on an
 * option or futures-option row with an underlying opens a hyperlink tooltip that offers switching
 * the quote-details display mode. The toggle rectangle from the render info is relative to the
 * cell, so it is moved into the table coordinates of the cell under the mouse. handleCellMouse,
 * suppressesToolTip and isHandled all go through handleToggleClick. Subclasses supply getIndex.
 */
package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.HyperLinkTooltip;
import jcolumn.ColumnCategory;

import jfix.ColumnFilter;

import jtable.basic.CellContext;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsConfig.DetailsDisplayMode;
import trader.quotedetails.QuoteDetailsContainer;

public abstract class SwitchablePricesGroupColumn extends PricesGroupColumn {

  public static final Icon DEFAULT_ICON = Icons.INFO_ICON.getIcon();
  /** The icon of the toggle area; the same as DEFAULT_ICON. */
  protected static final Icon switchIcon = DEFAULT_ICON;
  /**
   * Size and offset passed to HyperLinkTooltip.show for the mode dialog.
   */
  private static final int POPUP_WIDTH = 1000;
  private static final int POPUP_HEIGHT = 1000;
  private static final int POPUP_OFFSET = 20;

  /**
   * One listener instance is shared by every column and every dialog shown.
   */
  private static final ActionListener popupListener = new DisplayModeSwitchAction();

  public static final int STATE_NONE = -1;
  public static final int STATE_FIRST = 0;
  public static final int STATE_SECOND = 1;
  public static final int STATE_THIRD = 2;

  public SwitchablePricesGroupColumn(final int displayTagId, final int shortTagId, final ColumnCategory category) {
    super(displayTagId, shortTagId, category);
  }

  public abstract int getIndex();

  public Rectangle getBounds() {
    return getRenderInfo().getBounds();
  }

  /**
   * Zeroes, in place, the rectangle returned by the render info.
   */
  public void resetBounds() {
    getRenderInfo().getBounds().setBounds(0, 0, 0, 0);
  }

  /**
   * Alignments are matched by list position, and non-label entries still use up an index. For
   * example, with [label, panel, label] the labels take alignments[0] and alignments[2], so the
   * array must be at least as long as the list.
   */
  protected void applyAlignments(final List<Component> valueCells, final int[] alignments) {
    int index = 0;
    for (final Component valueCell : valueCells) {
      if (valueCell instanceof JLabel) {
        ((JLabel) valueCell).setHorizontalAlignment(alignments[index]);
      }
      index++;
    }
  }

  /**
   * Cash trades, non-derivatives and contracts without an underlying are rejected first. Only
   * option and futures-option column filters are then accepted.
   */
  protected boolean isSwitchable(final Contract2 contract) {
    if (Contract2.isTradeForCash(contract))
      return false;
    if (!contract.getSecType().isDerivative())
      return false;
    if (!contract.hasUnderlying())
      return false;
    final ColumnFilter cf = contract.getColumnFilter();
    return cf == ColumnFilter.OPTION || cf == ColumnFilter.FUTURE_OPTION;
  }

  /**
   * The value must be an OrderRow. For a switchable contract, a click inside the toggle opens the
   * dialog and returns true, while any other event closes an open hyperlink tooltip.
   * Non-switchable rows return false without closing it.
   */
  protected boolean handleToggleClick(final CellContext cellCtx, final Object value, final MouseEvent e) {
    final OrderRow quote = (OrderRow) value;
    if (isSwitchable(quote.getContract())) {
      if (isInsideToggle(e)) {
        showModeDialog(e);
        return true;
      }
      HyperLinkTooltip.close((ActionEvent) null);
    }
    return false;
  }

  /**
   * Show mode dialog
   */
  public static void showModeDialog(final MouseEvent e) {
    // Masks off the alpha bits and keeps the RGB of a default label's foreground as hex. For
    // example, 0xFF333333 gives "333333".
    final String foreHex = Integer.toHexString(new JLabel().getForeground().getRGB() & 0x00ffffff);
    final ClientContext consoleContext = getContext();
    QuoteDetailsConfig.DetailsDisplayMode newMode = consoleContext.getSettings().getWindowSettings().getQuoteDetailsConfig().getDetailsDisplayMode();
    // The current mode picks the title and hint shown, and newOption names the other mode.
    final Tag option1 = (newMode == QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_PRICES) ? Tags.TITLE_UNDERLYING : Tags.TITLE_OPTIONS;
    final Tag option2 = (newMode == QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_PRICES) ? Tags.HINT_UNDERLYING : Tags.HINT_OPTIONS;
    final Tag newOption = (newMode == QuoteDetailsConfig.DetailsDisplayMode.UNDERLYING_PRICES) ? Tags.TITLE_OPTIONS : Tags.TITLE_UNDERLYING;
    final String message = Tags.DIALOG_TITLE_FORMAT.format(new String[] { foreHex, option1.getText(), option2.getText() });
    final String description = Tags.DIALOG_MESSAGE_FORMAT.format(new String[] { newOption.getText() });
    HyperLinkTooltip.show(e, message, description, popupListener, null, true, POPUP_WIDTH, POPUP_HEIGHT, POPUP_OFFSET, false);
  }

  /** Whether the mouse event is taken by the toggle area, so the cell shows no tooltip; as handleToggleClick. */
  protected boolean suppressesToolTip(final CellContext cellCtx, final Object value, final MouseEvent e) {
    return handleToggleClick(cellCtx, value, e);
  }

  /** Same as handleToggleClick: whether the toggle area handled the mouse event. */
  protected boolean isHandled(final CellContext cellCtx, final Object value, final MouseEvent e) {
    return handleToggleClick(cellCtx, value, e);
  }

  @Override
  public void handleCellMouse(CellContext cellCtx, Object value, MouseEvent e) {
    // Events outside the toggle are ignored, and the toggle test runs again inside
    // handleToggleClick.
    if (isInsideToggle(e)) {
      if (handleToggleClick(cellCtx, value, e)) {
        return;
      }
    }
  }

  /**
   * Returns false while the source container's overlay is visible, or when no toggle bounds are
   * recorded.
   */
  public boolean isInsideToggle(final MouseEvent e) {
    final QuoteDetailsContainer table = (e.getSource() instanceof QuoteDetailsContainer) ? (QuoteDetailsContainer) e.getSource() : null;
    if (table != null) {
      if (table.getOverlay().isVisible())
        return false;
    }
    final Rectangle colBounds = getRenderInfo().getToggleBounds();
    if (colBounds != null) {
      return isPointInCell(e, colBounds);
    }
    return false;
  }

  /**
   * The event source must be a JTable. The toggle rectangle is offset by the origin of the cell
   * under the mouse and keeps its own size. For example, a cell at (200,40) and toggle (5,2,16,16)
   * give (205,42,16,16).
   */
  private boolean isPointInCell(final MouseEvent e, final Rectangle boundsWithinCell) {
    final JTable table = (JTable) e.getSource();
    final Point point = e.getPoint();
    final int row = table.rowAtPoint(point);
    final int col = table.columnAtPoint(point);
    Rectangle cellBounds = table.getCellRect(row, col, true);
    cellBounds.x += boundsWithinCell.x;
    cellBounds.y += boundsWithinCell.y;
    cellBounds.width = boundsWithinCell.width;
    cellBounds.height = boundsWithinCell.height;
    return cellBounds.contains(point);
  }

}
