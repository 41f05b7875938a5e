/*
 * Main spread scanner table. It uses single-row selection that is reported to both the
 * underlying's controller and the page, a black header with reorderable columns, and no popup
 * menu, header column configuration, focus-lost editor remover or row scroll tracker. Its frozen
 * columns are a LeftTable built on the same AnchorComponent page. It keeps the row under the mouse
 * for highlighting, exposes each row's chance of profit, and after every row rearrangement queues
 * a task to bring the selection into view.
 */
package feature.spreadscanner;

import feature.font.FontType;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.CustomTable;
import jclient.DefaultFrozenCustomTable;
import jclient.popup.PopupAdapter;

import jtable.basic.CustomTableHeader;
import jtable.basic.EntryFilter;
import jtable.basic.HeaderCellRenderer;
import jtable.basic.PageColumnModel;
import jtable.basic.RowCollection;
import jtable.basic.SelectionRenderer;

import jtable.row.RowModel;
import jtable.row.VisibilityTracker2;

import veldaren.frozentable.FrozenTableLocation;
import veldaren.plaf.JtsLFTableHeaderUI;

public class SpreadScannerTable extends CustomTable {
   public static final List<List<Integer>> ACTION_IDS = Arrays.asList(Arrays.asList(3924, 3941, 3926), Arrays.asList(3925, 3942, 3927));
   private final SelectionRenderer m_selectionRenderer;
   /** The row under the mouse; null while the mouse is over no row. */
   private RendererShapeSelector highlightedRow;

   @Override
   public boolean scrollToSelectionAfterSorting() {
      return false;
   }

   @Override
   protected void onPopupTrigger(MouseEvent e) {
   }

   @Override
   protected PopupAdapter createPopupAdapter(CustomTable table) {
      return null;
   }

   @Override
   public boolean supportHeaderColumnConfig() {
      return false;
   }

   @Override
   protected EntryFilter createFocusLostCellEditorRemover(PageColumnModel columnModel) {
      return null;
   }

   @Override
   protected VisibilityTracker2 createRowScrollTracker(RowModel rowModel) {
      return null;
   }

   public SpreadScannerTable(ScannedUnderlying contract2, AnchorComponent page) {
      super(page);
      this.m_selectionRenderer = new ClearingFlags(2, 2);
      // 0 is JTable.AUTO_RESIZE_OFF, so columns keep their widths and the table may scroll
      // horizontally.
      this.setAutoResizeMode(0);
      this.setPreferredRowCount(10);
      // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row is selected at a time.
      this.getSelectionModel().setSelectionMode(0);
      // Both the controller's listener and the page's listener are told of every selection change.
      this.getSelectionModel().addListSelectionListener(contract2.getController().getSelectionListener());
      this.getSelectionModel().addListSelectionListener(page.getSelectionListener());
      this.getTableHeader().setBackground(Color.BLACK);
      this.getTableHeader().setForeground(Color.LIGHT_GRAY);
   }

   @Override
   public FontType getFontType() {
      return FontType.OPTION_CHAIN;
   }

   @Override
   public SelectionRenderer getSelectionRenderer() {
      return this.m_selectionRenderer;
   }

   @Override
   protected CustomTableHeader createTableHeader() {
      CustomTableHeader header = new ClearingResult(this, null);
      header.setReorderingAllowed(true);
      HeaderCellRenderer cellRenderer = new HeaderCellRenderer();
      cellRenderer.putClientProperty("noDistinctFg", Boolean.TRUE);
      header.setDefaultRenderer(cellRenderer);
      header.putClientProperty(JtsLFTableHeaderUI.GRID_COLOR_KEY, Color.GRAY);
      return header;
   }

   @Override
   protected void configureEnclosingScrollPane() {
      super.configureEnclosingScrollPane();
      JScrollPane enclosingScrollPane = this.getEnclosingScrollPane();
      if (enclosingScrollPane != null) {
         JViewport viewport = enclosingScrollPane.getRowHeader();
         // Without a row header there is nothing to colour, so the method stops here.
         if (viewport == null) {
            return;
         }

         viewport = enclosingScrollPane.getRowHeader();
         viewport.setBackground(Color.BLACK);
      }
   }

   @Override
   public boolean rearrangeRows(RowCollection rowCollection) {
      boolean arrangeRows = super.rearrangeRows(rowCollection);
      // The task is queued after the rows have moved, so the selection is sought at its new
      // position; scrollToSelectionAfterSorting returns false for this table.
      this.ensureSelectedRowVisible();
      return arrangeRows;
   }

   public void ensureSelectedRowVisible() {
      // invokeLater runs the task on the Swing event thread after the events already queued.
      SwingUtilities.invokeLater(new MissingContractDetailsColumn(this));
   }

   @Override
   protected DefaultFrozenCustomTable createFrozenColumnsTable(BlotterComponent blotterComponent, FrozenTableLocation location) {
      // The component passed in must be an AnchorComponent, because LeftTable reads its rows and
      // colours from it.
      return new LeftTable(this, (AnchorComponent)blotterComponent, location);
   }

   /** Marks the row under the mouse and repaints the table when it changes. */
   public void highlightRow(RendererShapeSelector row) {
      // Rows are compared by identity. A repeat call for the same row, or null while no row is
      // highlighted, returns without repainting.
      if (row == highlightedRow) {
         return;
      }
      highlightedRow = row;
      repaint();
   }

   public RendererShapeSelector getHighlightedRow() {
      return highlightedRow;
   }

   /** The chance of profit of the row; Double.MAX_VALUE for rows that carry none. */
   public double getChanceValue(jclient.TableRow row) {
      // RuleOrderComparator.isGreaterThan treats this sentinel specially: any other value counts
      // as greater than Double.MAX_VALUE.
      return row instanceof RendererShapeSelector ? ((RendererShapeSelector) row).getChance() : Double.MAX_VALUE;
   }

   public void onProbBasisSelected() {
      super.layoutChanged();
   }
}
