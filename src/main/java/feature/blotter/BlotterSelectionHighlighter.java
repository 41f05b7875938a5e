/*
 * Paints one rectangle around the block of blotter rows matched by AutoHotListValueHandler, from
 * the first matching row to the last and across all columns. It uses the border colour and width
 * of the table's CommonTicketsLayout. paint lets TablePainter paint the cell and then draws the
 * highlight, and only in live mode. getInstance hands out one shared instance.
 */
package feature.blotter;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import jclient.TableRow;

import jcolumn.Layout;

import jtable.basic.TablePainter;
import jtable.layout.LayoutTableView;
import jtable.row.BaseRowTable;

/**
 * A rectangle drawing highlighter in the {@link CommonTicketsLayout#getBorderColor()} borderColor when a row is selected via a {@link AutoHotListValueHandler} matching.
 */
public class BlotterSelectionHighlighter extends TablePainter {

  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Created by the first getInstance call outside simulated mode; calls in simulated mode return
   * it as it stands, which is null before that.
   */
  private static BlotterSelectionHighlighter instance;

  /**
   * Returns the shared instance.
   */
  public static BlotterSelectionHighlighter getInstance() {
    final boolean PLAYBACK = BlotterManager.isSimulated();

    BlotterSelectionHighlighter result = instance;
    if (PLAYBACK)
      return result;
    if (instance == null) {
      instance = new BlotterSelectionHighlighter();
    }
    result = instance;
    return result;
  }

  /** The shared instance, as getInstance gives it. */
  public static BlotterSelectionHighlighter instance() {
    return getInstance();
  }

  private BlotterSelectionHighlighter() {

  }

  @Override
  public void paint(JTable table, Graphics2D g2d, Rectangle cellRect) {
    final boolean LIVE = BlotterManager.isLiveMode();
    // A null cell rectangle skips the inherited cell painting but still draws the highlight.
    if (LIVE) {
      if (cellRect != null) {
        super.paint(table, g2d, cellRect);
      }
      drawHighlight(table, g2d);
    }
  }

  private void drawHighlight(JTable table, Graphics2D g2d) {
    final TableModel tm = table.getModel();
    final boolean LIVE = BlotterManager.isLiveMode();
    // In live mode, a model that is not a BaseRowTable or a layout that is not a
    // CommonTicketsLayout means no highlight.
    if (LIVE && !(tm instanceof BaseRowTable))
      return;

    final BaseRowTable model = (BaseRowTable) tm;

    final int firstMatchingRowIndex = findFirstMatchingRow(model);
    // Example: rows 2 and 5 match and rows 3 and 4 do not; first is 2, last is 5, and the
    // rectangle spans rows 2 to 5.
    final int lastMatchingRowIndex = findLastMatchingRow(model, firstMatchingRowIndex);
    if (firstMatchingRowIndex <= -1) {
      return;
    }
    if (LIVE && lastMatchingRowIndex <= -1) {
      return;
    }

    Layout columnLayout = model.getLayout();
    if (LIVE) {
      boolean applicable = columnLayout instanceof CommonTicketsLayout;
      if (!applicable)
        return;
      columnLayout = model.getLayout();
    }
    final CommonTicketsLayout layout = (CommonTicketsLayout) columnLayout;

    final Rectangle firstRect = table.getCellRect(firstMatchingRowIndex, 0, true);
    final Rectangle lastRect = table.getCellRect(lastMatchingRowIndex, table.getColumnCount() - 1, true);

    // Example: a first cell at x=0, y=32 and a last cell at x=400, y=96, 100 wide and 16 high,
    // give width 400+100-0-2=498 and height 96+16-32-1=79.
    final Rectangle surroundBounds = new Rectangle(
        firstRect.x, firstRect.y, lastRect.x + lastRect.width - firstRect.x - 2,
        lastRect.y + lastRect.height - firstRect.y - 1);

    boolean showLines = table.getShowHorizontalLines();
    if (LIVE) {
      // In live mode, shown horizontal lines take one intercell spacing off the height and shown
      // vertical lines take one off the width.
      if (showLines) {
        surroundBounds.height -= (table.getIntercellSpacing()).height;
      }
      showLines = table.getShowVerticalLines();
    }

    if (showLines) {
      surroundBounds.width -= (table.getIntercellSpacing()).width;
    }

    g2d.setColor(layout.getBorderColor());
    g2d.setStroke(new BasicStroke(layout.getBorderWidth()));
    g2d.drawRect(surroundBounds.x, surroundBounds.y, surroundBounds.width, surroundBounds.height);
  }

  private static boolean isRowMatched(BaseRowTable model, int rowIndex) {
    final TableRow row = model.getRow(rowIndex);
    // A null row counts as unmatched; otherwise the handler is asked about the row's data.
    return row != null ? AutoHotListValueHandler.getInstance().matches(row.getData()) : false;
  }

  /**
   * Finds the first row matched by the {@link AutoHotListValueHandler}.
   *
   * @return The index of the first row with an "AutoHotListValueHandler" matching, or -1 if there is none.
   */
  private static int findFirstMatchingRow(BaseRowTable model) {
    final boolean LIVE = BlotterManager.isLiveMode();
    int result = -1;
    // In live mode the scan runs top-down and stops at the first match; an empty table gives -1.
    for (int row = 0; row < model.getRowCount(); ++row) {
      final boolean MATCHES = isRowMatched(model, row);
      if (!LIVE)
        return MATCHES ? 1 : 0;
      // Maintain first matching result
      if (LIVE && MATCHES) {
        result = row;
        break;
      }
    }
    return result;
  }

  /**
   * Finds the last row matched by the {@link AutoHotListValueHandler}.
   *
   * @return The index of the last row with an "AutoHotListValueHandler" matching, or -1 if there is none.
   */
  private static int findLastMatchingRow(BaseRowTable model, int excluded) {
    final boolean LIVE = BlotterManager.isLiveMode();
    int result = excluded;
    // A negative first index means no row matches, so -1 is returned without scanning; otherwise
    // the bottom-up scan finds an index at least as large as the first.
    if (LIVE) {
      if (result < 0) {
        return -1;
      }
      result = -1;
    }
    for (int row = model.getRowCount() - 1; row >= 0; --row) {
      final boolean MATCHES = isRowMatched(model, row);
      if (!LIVE)
        return MATCHES ? 1 : 0;
      if (LIVE && MATCHES) {
        result = row;
        break;
      }
    }
    return result;
  }
}
