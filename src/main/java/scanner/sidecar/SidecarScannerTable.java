/*
 * Specialises the scanner table for the sidecar view: styling and header setup, fixed-width and
 * contract-column sizing, selection handling and sort eligibility. Most overrides read
 * FeatureFlags.getFlags() and apply their sidecar behaviour only when it returns null; a non-null
 * array falls back to base ScannerTable behaviour or skips the work. Column moves and layout
 * changes keep the owning row's content columns in line with the layout model through
 * ColumnLayoutSync. Sorting needs content with a template id and, when flags are null, global sort
 * support plus scan-catalog comparators for the column; sort then delegates to SidecarPageSorter.
 */
package scanner.sidecar;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.table.TableColumn;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;
import jclient.popup.PopupAdapter;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.sort.PageSorter;
import jcolumn.sort.SortColumn;
import jcolumn.sort.Sorter;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;

import jtable.basic.CustomTableHeader;
import jtable.basic.FixedWidthColumn;
import jtable.basic.HeaderCellRenderer;
import jtable.basic.IColumn;
import jtable.basic.PageColumnModel;
import jtable.basic.SelectionRenderer;
import jtable.basic.ViewSizeAdjustable;
import jtable.layout.IColumnType;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.JtsLFTableHeaderUI;
import veldaren.plaf.ResizableTable;

import jutils.ColorPalette;

import scanner.ScannerTable;
import scanner.TableLayoutUpdater;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

import trader.order.EditorType;

public class SidecarScannerTable extends ScannerTable implements ResizableTable, ViewSizeAdjustable {
  /**
   * Used as preferred, maximum and minimum width, which pins the contract description column at
   * this size.
   */
  private static final int CONTRACT_COLUMN_WIDTH = 390;
  /**
   * Created only when flags are null, so getSelectionRenderer returns null otherwise.
   */
  private SelectionRenderer m_selectionRenderer;

  @Override
  public SidecarScannerTabRow tabable() {
    return (SidecarScannerTabRow)super.tabable();
  }

  public SidecarScannerTable(BlotterComponent parent, SidecarScannerTabRow tabable) {
    super(parent, tabable);
    // 2 is JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS.
    setAutoResizeMode(2);
    String[] flags = FeatureFlags.getFlags();
    setThemeKey("Classic");
    setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    setGridColor(ColorTransforms.getColor("MosaicUIColors.gridColor"));
    getTableHeader().setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    supportHeaderColumnConfig(false);
    // Header listener, client properties, configured columns and the selection renderer are set
    // only with null flags; compact parent tabs also skip the header listener.
    if (flags == null) {
      if (!tabable.getParentTab().isCompact()) {
        addShowHeaderListener(99, IColumnType.TICKER_COLUMNS);
      }

      putClientProperty("Header_Alignment", 4);

      columnLayout().setColumns(ClientContext.getInstance().getFeatureFlags().getColumnConfig().getColumns(tabable()));
      putClientProperty("thVerticalAlignment", 3);
      m_selectionRenderer = new SidecarSelectionRenderer(this);
    }
  }

  @Override
  protected TableLayoutUpdater createTableLayoutUpdater() {
    return new SidecarTableLayoutUpdater(this, this, tabable());
  }

  @Override
  protected void updateFont(Font font, Font oldFont) {
    setFont(font);
    layoutModel().setFont(font);
  }

  @Override
  public SelectionRenderer getSelectionRenderer() {
    return m_selectionRenderer;
  }

  @Override
  public void doLayout() {
    String[] flags = FeatureFlags.getFlags();
    // With non-null flags and at least one column the method returns inside the loop, so
    // super.doLayout does not run; with null flags each FixedWidthColumn is pinned to its fixed
    // width.
    for (int i = 0; i < columnLayout().getColumnCount(); i++) {
      IColumn col = columnLayout().getColumn(i, -1);
      if (flags != null)
        return;
      if (col instanceof FixedWidthColumn) {
        int preferredSize = ((FixedWidthColumn)col).getFixedWidth(this);
        TableColumn tblColumn = columnModel.getColumn(i);
        if (flags == null) {
          if ((tblColumn.getPreferredWidth() != preferredSize)) {
            // The minimum drops to 0 first so the new maximum is not held up by the old minimum;
            // then min, max and preferred all equal the fixed width, e.g. a fixed width of 60
            // gives 60/60/60.
            tblColumn.setMinWidth(0);
            tblColumn.setMaxWidth(preferredSize);
            tblColumn.setMinWidth(preferredSize);
            tblColumn.setPreferredWidth(preferredSize);
          }
        }
        else
          break;
      }
    }
    super.doLayout();
  }

  public void adjustContractColumnWidth() {
    String[] flags = FeatureFlags.getFlags();
    // Pins only the first ContractSingleDescColumn found, then stops; with non-null flags the loop
    // ends before any column is touched.
    for (int i = 0; i < columnLayout().getColumnCount(); i++ ) {
      IColumn col = columnLayout().getColumn(i, -1);
      if (flags != null)
        break;
      if (flags == null) {
          if (col instanceof ContractSingleDescColumn) {
            TableColumn tblColumn = columnModel.getColumn(i);

            tblColumn.setPreferredWidth(CONTRACT_COLUMN_WIDTH);
            tblColumn.setMaxWidth(CONTRACT_COLUMN_WIDTH);
            tblColumn.setMinWidth(CONTRACT_COLUMN_WIDTH);
            if (flags == null) {
              break;
            }
          }
      }
      else break;
    }
  }

  @Override
  public boolean canIncreaseWidth(int colNum) {
    IColumn col = columnLayout().getColumn(colNum, -1);
    String[] flags = FeatureFlags.getFlags();
    // With null flags fixed-width columns can never grow and others defer to the base table; with
    // non-null flags only fixed-width columns report that they can grow.
    return (flags == null) ?
            (col instanceof FixedWidthColumn) ?
                    false :
                    super.canIncreaseWidth(colNum)
            : (col instanceof FixedWidthColumn);
  }

  @Override
  public void adjustToViewSize(int width, int height) { /* never change the size */
  }

  @Override
  public Dimension getPrefferedViewSize() {
    return super.getPreferredSize();
  }

  @Override
  public Dimension getMinimumViewSize() {
    return super.getMinimumSize();
  }

  @Override
  protected CustomTableHeader createTableHeader() {
    // The header gets a renderer flagged noDistinctFg and the palette's header border colour.
    SidecarTableHeader tableHeader = new SidecarTableHeader(this);
    HeaderCellRenderer renderer = new HeaderCellRenderer();
    renderer.putClientProperty("noDistinctFg", Boolean.TRUE);
    tableHeader.setDefaultRenderer(renderer);
    tableHeader.putClientProperty(JtsLFTableHeaderUI.BORDER_COLOR_KEY, ColorPalette.HEADER_BORDER);
    return tableHeader;
  }

  @Override
  public FontType getFontType() {
    return FontType.MOSAIC_SCANNER;
  }

  @Override
  public HotkeySelection2[] getSelections(HotkeySelection selection) {
    String[] flags = FeatureFlags.getFlags();
    HotkeySelection2[] selections = super.getSelections(selection);
    // With null flags the first selection is routed to the order-entry editor; a null or empty
    // array is returned unchanged.
    if (flags == null) {
      if (selections != null && selections.length > 0) {
        selections[0].setEditorType(EditorType.ORDER_ENTRY);
      }
    }
    return selections;
  }

  @Override
  protected PopupAdapter createPopupAdapter(CustomTable table) {
    return new SidecarPopupAdapter(this, table, null, getContext());
  }

  @Override
  public boolean onColumnMove(int oldIndex, TableColumn column, MouseEvent e) {
    String[] flags = FeatureFlags.getFlags();
    boolean result = super.onColumnMove(oldIndex, column, e);
    if (flags == null) {
      if (result) {
        // After a successful move in predefined content, the template is rebuilt with the moved
        // layout columns and re-applied to the row.
        if (tabable().getContent() != null && tabable().getContent().isPredefined()) {
          SidecarScannerTemplate template = tabable().getContent().toTemplate();
          ColumnLayoutSync.apply(template.getColumns(), layoutModel().getLayoutColumns());
          tabable().applyTemplate(template);
        }
      }
    }
    return result;
  }

  @Override
  protected void layoutChanged() {
    super.layoutChanged();
    String[] flags = FeatureFlags.getFlags();
    if (flags == null) {
      // Without a header sync there is nothing to refresh, so it returns early; content columns
      // are rewritten only when they no longer match the layout columns.
      if (columnLayout().getHeaderSync() == null) {
        return;
      }
      if (tabable().getContent() != null) {
        if (flags == null) {
          if (!ColumnLayoutSync.matches(tabable().getContent().getColumns(), layoutModel().getLayoutColumns())) {
            ColumnLayoutSync.apply(tabable().getContent().getColumns(), layoutModel().getLayoutColumns());
          }
        }
      }
    }
    columnLayout().getHeaderSync().refresh();
  }

  @Override
  public void restoreCellEditor() {
    restoreSelectionAndCellEditor();
  }

  @Override
  public OrderRow[] getSelectedRowObjects() {
    return getOrRestoreSelectedRowObjects(super.getSelectedRowObjects());
  }

  @Override
  public int[] getSelectedRows() {
    return getOrRestoreSelectedRows(super.getSelectedRows());
  }

  @Override
  public int[] getSelectedRowsForPaint() {
    return super.getSelectedRows();
  }

  @Override
  public boolean sortingPossible() {
    return true;
  }

  @Override
  public boolean sortingAllowed(SortColumn sortColumn) {
    String[] flags = FeatureFlags.getFlags();

    // Missing content blocks sorting only when flags are null.
    if (flags == null) {
      if (tabable().getContent() == null) {
        return false;
      }
    }

    SidecarScannerContent sidecarScannerContent = tabable().getContent();
    boolean result = sidecarScannerContent.hasTemplateId();
    if (flags != null) {
      return result;
    }
    if (!result) {
      return false;
    }

    // Also requires global sort support and at least one comparator from the scan catalog for this
    // template and column.
    if (FeatureFlags.isSortingSupported()) {
      SidecarScannerTemplate template = tabable().getContent().toTemplate();
      FeatureFlags featureFlags = ClientContext.getInstance().getFeatureFlags();
      boolean empty = featureFlags
              .getScanCatalog()
              .getSortComparators(template, (Column)(Object)sortColumn)
              .isEmpty();
      return !empty;
    }
    return false;
  }

  @Override
  protected PageSorter createPageSorter( BlotterComponent parent, PageColumnModel layoutModel) {
    return new SidecarPageSorter(this, parent, layoutModel);
  }

  @Override
  public void sort() {
    String[] flags = FeatureFlags.getFlags();
    Object pageSorter = layoutModel().getSorter();
    if (flags == null) {
      // With null flags a sorter of any other type leaves the table unsorted; with non-null flags
      // the sorter is cast and applied without this type check.
      if (!(pageSorter instanceof SidecarPageSorter)) {
        return;
      }
    }
    ((SidecarPageSorter)pageSorter).applySort();
  }
}
