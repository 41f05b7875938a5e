package veldaren.wintab.grid;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import veldaren.layout.TableConstraints;
import veldaren.layout.TableLayout;

/**
 * Saved content of a grid window: it takes the grid to store its cells. The static helpers build
 * the keys under which contents are kept in the workspace.
 */
public class WintabGridContent extends AbstractContent {

  private static final long serialVersionUID = 1L;

  private int rows;
  private int columns;
  /** Place of each cell of the grid, in the grid's order: row, row span, column, column span. */
  private final List<int[]> cells = new ArrayList<>();

  /**
   * Stores the grid's size and the places of its cells in this content; a grid that is not laid
   * out as a table stores none.
   */
  public void setGrid(Component grid) {
    cells.clear();
    rows = 0;
    columns = 0;
    if (grid instanceof Container && ((Container) grid).getLayout() instanceof TableLayout) {
      TableLayout layout = (TableLayout) ((Container) grid).getLayout();
      rows = layout.getRowCount();
      columns = layout.getColumnCount();
      for (Component cell : ((Container) grid).getComponents()) {
        TableConstraints place = layout.getConstraints(cell);
        if (place != null) {
          cells.add(new int[] {place.getRow(), place.getRowSpan(), place.getColumn(), place.getColumnSpan()});
        }
      }
    }
    setModified(true);
  }

  /** Grid contents belong to their window and are not copied with it. */
  @Override
  public ContentCopySettings getCopySettings() {
    return ContentCopySettings.DO_NOT_COPY;
  }

  /** Settings key of a content: its type name, plus the content key when there is one. */
  public static String createKey(String name, String contentKey) {
    if (contentKey == null || contentKey.isEmpty()) {
      return name;
    }
    return name + '.' + contentKey;
  }

  /** Key of a content's configuration for a user key. */
  public static String configKey(String id, String userKey) {
    return createKey(id, userKey);
  }
}
