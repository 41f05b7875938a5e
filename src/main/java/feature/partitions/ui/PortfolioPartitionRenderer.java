package feature.partitions.ui;

import feature.clearing.AllocationMatcher;
import feature.clearing.CellIcon;
import feature.performance.portfolio.PerformanceContractRenderer;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.DrillDownState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.FixedDummyColumn;
import jcolumn.PortfolioPartitionsContractColumn;
import jcolumn.sort.SortState;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;
import jtable.row.TreeRowList;

import veldaren.wintab.CellLayout;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ComboPanel;

import trader.common.data.table.LayoutTableBase;
import trader.common.ComponentUtils;

/**
 * Portfolio Page Table component renderer
 *
 */
public class PortfolioPartitionRenderer extends PerformanceContractRenderer {

  /** The look of the partition table: the classic tree lines or the mosaic style. */
  public enum ViewType {
    /**
     * Tree-line rendering style.
     */
    CLASSIC,
    MOSAIC
  }

  private static final Logger logger = LogManager.getLogger(PortfolioPartitionRenderer.class);
  /**
   * Fully transparent colour, put on the base component so the panel's own background shows
   * through.
   */
  final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
  /**
   * Fixed pixel gap added after the depth-based indent.
   */
  public static final int INDENT_PADDING = 5;

  private PartitionTableModel m_partitionPage;
  private IconFactory m_iconFactory;
  private boolean m_boldFontStyle = false;
  private boolean m_groupByModel = true;

  /**
   * One panel and one icon label are reused for every cell, so each render clears them first.
   */
  private final JPanel m_cellRendererComponent;
  private final JLabel m_iconComponent;

  public boolean boldFontStyle() {
    return m_boldFontStyle;
  }

  public boolean groupByModel() {
    return m_groupByModel;
  }

  public IconFactory iconFactory() {
    return m_iconFactory;
  }

  public void boldFontStyle(boolean boldFont) {
    m_boldFontStyle = boldFont;
  }

  public void groupByStrategy(boolean groupByModel) {
    m_groupByModel = groupByModel;
  }

  @Override
  protected boolean shouldCleanUpIcon() {
    return true;
  }

  private static ClientContext control() {
    return ClientContext.current();
  }

  public PortfolioPartitionRenderer(IconFactory iconFactory, PartitionTableModel partitionPage) {
    m_iconFactory = iconFactory;
    m_partitionPage = partitionPage;
    // CellLayout receives BorderLayout WEST, CENTER and EAST constraints for the tree icon, the
    // base component and the warning icon.
    m_cellRendererComponent = new JPanel(new CellLayout());
    m_iconComponent = new JLabel();
  }

  @Override
  protected Component getCellComponentForToolTipRendering(JTable table, int row, int column) {
    // Tooltips are rendered with an empty value, so only the styling, icons and layout of the cell
    // carry over.
    return getTableCellRendererComponent(table, "", false, false, row, column);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component base = getStyleDecoratedComponent(
        table, value, isSelected, hasFocus, row, column);
    int[] flags = PartitionTableModel.flags();
    // The table must be a LayoutTableBase; the row object comes from its data model, not from the
    // value argument.
    BaseRowTable dataTableModel = ((LayoutTableBase) table).dataTableModel();
    OrderRow rowObj = dataTableModel.getRow(row);
    // Clearing before adding keeps icons and children from the previous cell out of this one.
    clearCellRendererComponents();
    renderIcon(dataTableModel, rowObj, m_iconComponent);
    m_cellRendererComponent.add(m_iconComponent, BorderLayout.WEST);
    m_cellRendererComponent.add(base, BorderLayout.CENTER);
    boolean warningsEnabled = control().settings().isAccountWarningsEnabled();
    boolean transparent = warningsEnabled;
    if (flags != null) {
      if (warningsEnabled) {
        renderAccountWarningIcon(m_cellRendererComponent, rowObj, table.getFont());
      }
      // The panel takes over the base component's background, so the colour still shows if the
      // base is made transparent below.
      m_cellRendererComponent.setBackground(base.getBackground());
      // On the flags path, transparency depends on the row and grouping rather than on the
      // warnings setting.
      transparent = shouldSetTransparent(dataTableModel, rowObj);
    }
    if (transparent) {
      base.setBackground(TRANSPARENT_COLOR);
    }
    return m_cellRendererComponent;
  }

  public Component getStyleDecoratedComponent(JTable table, Object value, boolean isSelected,
                                               boolean hasFocus, int row, int column) {
    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  /**
   * On the flags path, only a ModelGroupRow in a ComboPanel with more than one level turns
   * transparent, and only when the page is grouped. With flags() null, every ModelGroupRow does.
   */
  private boolean shouldSetTransparent(BaseRowTable table, OrderRow row) {
    int[] flags = PartitionTableModel.flags();
    if (flags != null) {
      if (row instanceof ModelGroupRow) {
        if (table instanceof ComboPanel && ((ComboPanel) table).getLevelCount() > 1) {
          return m_partitionPage.isGrouped();
        }
        return false;
      }
      return false;
    }
    return row instanceof ModelGroupRow;
  }

  private void clearCellRendererComponents() {
    m_cellRendererComponent.removeAll();
    m_iconComponent.setText("");
    m_iconComponent.setIcon(null);
  }

  public boolean inIconBounds(PartitionNode node, MouseEvent event) {
    int[] flags = PartitionTableModel.flags();
    // On the flags path, a node with no image icon cannot be hit.
    ImageIcon icon = m_iconFactory.imageFor(node);
    Object source = icon;
    if (flags != null) {
      if (icon == null) {
        return false;
      }
      source = event.getSource();
    }
    JTable table = (JTable) source;

    int x = event.getX();
    // Left edge of the selected cell plus the node's indent. Example: cell x 0, depth 2,
    // indentWidth 10 gives 25; with an icon offset of 16, clicks at x 25 to 41 count as on the
    // icon.
    int padding = table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true).x + this.getIndent(node);
    if (flags != null && x < padding) {
      return false;
    }
    if (flags != null) {
      padding += PortfolioPartitionRenderer.this.m_iconFactory.iconOffsetFor((OrderRow) node);
    }
    if (x <= padding) {
      return true;
    }
    return false;
  }

  public int getIndent(PartitionNode node) {
    // Example: depth 2 with indentWidth 10 gives 2*10+5 = 25 pixels.
    return node.getState().getDepth() * m_iconFactory.indentWidth() + INDENT_PADDING;
  }

  public int getIndentAndIconWidth(PartitionNode node) {
    int width = getIndent(node) + m_iconFactory.iconWidth();
    int[] flags = PartitionTableModel.flags();
    boolean flagged = isFlaggedEntity(node);
    if (flags != null) {
      if (flagged) {
        // A flagged node also reserves the warning icon size plus a 6-pixel gap.
        width += CellIcon.sizeFor(m_iconFactory.indentWidth()) + 6;
      }
      return width;
    }
    // With flags() null, the result is 1 or 0 instead of a width.
    return flagged ? 1 : 0;
  }

  public void setIcon(PartitionNode node, JLabel label, DrillDownState drillDownState) {
    PartitionRowState state = node.getState();
    int[] flags = PartitionTableModel.flags();
    boolean hasChildren = ((TreeRowList) m_partitionPage.getRowModel()).hasChildrenOf((OrderRow) node);

    if (flags != null) {
      // A container with children shows EXPANDED or COLLAPSED as isExpandable reports. A
      // non-container gets UNDEFINED. A childless InvestmentModelRow with an empty partition shows
      // COLLAPSED, and other childless containers show EMPTY.
      if (hasChildren && PartitionRowState.isContainer((OrderRow) node)) {
        state.setIconType(((TreeRowList) m_partitionPage.getRowModel()).isExpandable((OrderRow) node) ? IconFactory.IconType.EXPANDED : IconFactory.IconType.COLLAPSED);
      } else if (!PartitionRowState.isContainer((OrderRow) node)) {
        state.setIconType(IconFactory.IconType.UNDEFINED);
      }
        else if (node instanceof InvestmentModelRow && ((InvestmentModelRow) node).getPartition().isEmpty()) {
        state.setIconType(IconFactory.IconType.COLLAPSED);
      } else {
        state.setIconType(IconFactory.IconType.EMPTY);
      }
    } else {
      if (hasChildren) {
        state.setIconType(IconFactory.IconType.COLLAPSED);
      }
      // Three icon types are set in turn on this path, so UNDEFINED is the one that remains.
      state.setIconType(IconFactory.IconType.EMPTY);
      state.setIconType(IconFactory.IconType.UNDEFINED);
    }
    Icon icon;
    // The label's icon changes only when the factory returns one; getTableCellRendererComponent
    // clears it beforehand.
    if ( (icon = m_iconFactory.iconFor(node, drillDownState)) != null) {
      label.setIcon(icon);
    }
  }

  /**
   * On the flags path, only ModelGroupRow rows or FixedDummyColumn cells are tinted. Unshaded rows
   * get the light alpha. Shaded rows get the strong alpha unless a group row is drawn outside the
   * dummy column. Example: a ModelGroupRow in a normal column on a shaded row has strong false, so
   * alpha 25.
   */
  private static void setColor(CellContext<?> view, OrderRow row, Column column, int rowIndex, Component component) {
    int[] flags = PartitionTableModel.flags();
    boolean isEnabledRow = (row instanceof ModelGroupRow);
    boolean isEnabledColumn = (column instanceof FixedDummyColumn);
    boolean strong = isEnabledRow;

    if (flags != null) {
      if (!isEnabledRow && !isEnabledColumn) {
        return;
      }
      // The view must be a PartitionTableModel here.
      if (!((PartitionTableModel) view).isShadedAt(rowIndex)) {
        setComponentColor(component, getColor(row, component), false);
        return;
      }
      strong = isEnabledColumn || !isEnabledRow;
    }
    setComponentColor(component, getColor(row, component), strong);
  }

  private static Color getColor(OrderRow row, Component component) {
    Color color = null;
    int[] flags = PartitionTableModel.flags();
    if (flags != null) {
      if (row instanceof PartitionNode) {
        color = ((PartitionNode) row).getState().getColor();
      }
    } else {
      // With flags() null, the row is cast to PartitionNode without a check.
      color = ((PartitionNode) row).getState().getColor();
    }
    if (flags != null) {
      // A colour that isNull reports missing falls back to the component's current background.
      color = StringUtils.isNull(color) ? ((JComponent) component).getBackground() : color;
    }
    return color;
  }

  private static void setComponentColor(Component component, Color color, boolean set) {
    // Keeps the RGB and sets alpha to 50 for strong tinting or 25 otherwise, out of 255.
    component.setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue(),  set ? 50: 25));
  }

  /**
   * The column argument carries the row object, cast to PartitionNode and OrderRow; views other
   * than PartitionTableModel are skipped.
   */
  public void renderIcon( CellContext<?> view, Object column, JLabel label) {
    int[] flags = PartitionTableModel.flags();
    if (!(view instanceof PartitionTableModel))
    {
      return;
    }
    if (flags != null){
      if (!(column instanceof PartitionNode))
      {
        return;
      }
    }
    setIcon((PartitionNode) column, label, drillDownState((BaseRowTable) view, (OrderRow) column));
  }

  /**
   * Icon colour is taken from the model for PartitionNode rows (on the flags path, only in the
   * contracts column). Row tinting then applies only when the model has more than one level and
   * the page is grouped.
   */
  public void renderTable( CellContext<?> view, OrderRow value, Column column, int rowIndex, Component component, SortState state, PartitionTableModel model) {
    int[] flags = PartitionTableModel.flags();
    boolean updateIconColor = value instanceof PartitionNode;
    if (flags != null){
      if (!updateIconColor)
      {
        return;
      }
      updateIconColor = column instanceof PortfolioPartitionsContractColumn;
    }
    if (updateIconColor) {
      Color color = IconFactory.colorFor(model);
      m_iconFactory.setIconColor(color);
      m_iconFactory.setFallbackColor(color);
    }
    if (flags != null) {
      if (model == null) {
        logger.warn("Out of context rendering of portfolio partition table");
        return;
      }
      if (model.getLevelCount() <= 1) {
        return;
      }
      if (!this.m_partitionPage.isGrouped()) {
        return;
      }
    } else if (model.getLevelCount() == 0) {
      return;
    }
    setColor(view, value, column, rowIndex, component);
  }

  /**
   * Bolds the font only when bold style is on and, on the flags path, only when the font is not
   * already bold.
   */
  void setupFont(Component cellRenderer) {
    int[] flags = PartitionTableModel.flags();
    boolean skip = m_boldFontStyle;
    if (flags != null) {
      if (!m_boldFontStyle) {
        return;
      }
      skip = cellRenderer.getFont().isBold();
    }
    if (skip) {
      return;
    }
    cellRenderer.setFont(ComponentUtils.toBold(cellRenderer.getFont()));
  }

  public Rectangle getCellRect(PartitionNode node, MouseEvent event) {
    JTable table = (JTable) event.getSource();
    Rectangle rectangle = table.getCellRect(table.rowAtPoint(event.getPoint()), table.columnAtPoint(event.getPoint()), true);
    // Unlike inIconBounds, this uses the cell under the mouse and shifts its x by the indent plus
    // the icon offset.
    rectangle.x += getIndent(node) + m_iconFactory.iconOffsetFor((OrderRow) node);
    return rectangle;
  }

  /**
   * On the flags path, a synthetic row uses its tree parent's drill-down state, and a missing
   * parent gives NONE. Non-synthetic rows use the base renderer's rule. The row used must be a
   * ChildOrder.
   */
  public static DrillDownState drillDownState(BaseRowTable table, OrderRow row) {
    int[] flags = PartitionTableModel.flags();
    OrderRow mainRow = row;
    if (flags != null) {
      if (mainRow.isSynthetic()) {
        mainRow = ((TreeRowList) table.getRowModel()).getParent(mainRow);
        if (mainRow == null) {
          return DrillDownState.NONE;
        }
      } else {
        return PerformanceContractRenderer.drillDownState(table, row);
      }
    }
    if (((ChildOrder) mainRow).hasChildOrders()) {
      return DrillDownState.EXP_CONTINUE_POINTER;
    }
    return DrillDownState.NONE;
  }

  private static void renderAccountWarningIcon(JPanel panel, OrderRow row, Font font) {
    int[] flags = PartitionTableModel.flags();
    // On the flags path, null rows and rows that are not PartitionNode get no warning icon.
    if (flags != null && row == null) {
      return;
    }
    if (flags != null && !(row instanceof PartitionNode)) {
      return;
    }
    if (isFlaggedEntity((PartitionNode) row)) {
      // The warning icon is sized from the table font and placed on the panel's east side.
      panel.add(CellIcon.forFontSize(font.getSize()), BorderLayout.EAST);
    }
  }

  private static boolean isFlaggedEntity(PartitionNode node) {
    int[] flags = PartitionTableModel.flags();
    boolean warningsEnabled = control().settings().isAccountWarningsEnabled();
    if (flags != null) {
      if (warningsEnabled) {
        AccountSpec spec = node.getRowInfo().getRow().getAccountSpec();
        AllocationMatcher matcher = control().accounts().allocations().forAccount(spec);
        // A node is flagged only for a non-aggregate account spec, a highlighted row state, and an
        // allocation matcher that matches the current client context.
        return !AccountSpec.isAggregate(spec) && node.getState().getHighlighted() && matcher.matches(control());
      }
      return false;
    }
    // With flags() null, every node is flagged whenever warnings are enabled.
    return warningsEnabled;
  }
}
