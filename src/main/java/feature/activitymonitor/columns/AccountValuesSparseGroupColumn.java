/*
 * Renders several account values inside one sparse portfolio cell. renderCell builds one value
 * component per sub-column, and decorateCells interleaves header labels with them and restyles the
 * pairs. The subclass layoutCells then arranges the pairs in rowPanel, which is attached as the
 * cell content. Each instance keeps its row panel, header button, liquidation badge and a cached
 * liquidation component with its sparse model, and reuses them on every render until resetCache
 * clears the cache. initialize must run before rendering because it creates the header button.
 * getToolTipText maps the hovered component back to a sub-column id through client properties.
 */
package feature.activitymonitor.columns;

import feature.performance.portfolio.PortfolioGridRow;
import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants;
import feature.ui.ESGDisplayConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.AppContext;
import jclient.OrderRow;
import jclient.Page;
import jclient.page.PageLookup;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.quotedetails.DetailCell;

import jfix.LinkParser;

import jtable.basic.CellContext;

import veldaren.plaf.Badge;
import veldaren.plaf.buttons.ActionButton;
import veldaren.table.TableMouseDispatcher;
import veldaren.table.sparse.NameMatchPredicate;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseCellPanel;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.UICommon;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.veldaren.plaf.modern.ModernColorAdjustment;

public abstract class AccountValuesSparseGroupColumn extends PortfolioViewGroupColumn {

  private static final int COLUMNS_PER_ROW = 3;
  /**
   * A single static strut shared by every instance; it becomes the cell content first on each
   * render.
   */
  private static final Component spacer = Box.createVerticalStrut(1);
  /**
   * A 2-pixel bottom inset for the header button.
   */
  private static final Border rowBorder = new EmptyBorder(0, 0, 2, 0);
  /**
   * A horizontal box that layoutCells empties and refills on each render.
   */
  protected final transient JPanel rowPanel = new JPanel();
  private transient ActionButton tooltipButton;
  private transient Badge liquidationBadge;
  private transient NameMatchPredicate sparseModel;
  /**
   * The liquidation value component that replaces the second value on liquidation rows. It lives
   * across renders until resetCache, so its font-scaled flag prevents it from shrinking again on
   * every paint.
   */
  private transient DetailCell cachedComponent;
  private transient boolean cachedFontScaled;

  protected abstract Tag getGroupTag();

  protected abstract Integer[] getColumnIds();

  protected abstract void layoutCells(List<Component> cells);

  protected abstract String[] getTagNames();

  protected AccountValuesSparseGroupColumn(int columnId, int code) {
    super(columnId, code, ColumnType.PORTFOLIO);
    // The panel is transparent so that the cell background shows through the value rows.
    rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
    rowPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
    rowPanel.setOpaque(false);
  }

  @Override
  public void initialize(jclient.ClientContext context, Layout layout, int order) {
    super.initialize(context, layout, order);
    // The header button is created only here, and renderCell uses it without a null check.
    registerColumnIds(getColumnIds());
    AccountMetricsTableModel model= new AccountMetricsTableModel(this);
    tooltipButton = new ActionButton(Tags.ACCOUNT_VALUES_BUTTON.getText(), model);
    tooltipButton.setBorder(rowBorder);
    tooltipButton.putClientProperty("doHandleTableMouseEvent", Boolean.TRUE);
  }

  @Override
  public boolean acceptsMouseEvent(MouseEvent e) {
    return true;
  }

  /**
   * Order: spacer, group label, header button, optional badge, value cells, decoration, layout,
   * and then the row panel as the final content. The badge is built lazily on the first
   * liquidation row and recoloured to the current header background on each render.
   * Non-liquidation rows attach null in its place.
   */
  @Override
  public void renderCell(CellContext context, Object component, Component c, boolean hasFocus, boolean isRowSelected) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    attach(c, spacer);
    attachLabel(c, getGroupTag(), 2, 3);
    tooltipButton.setFont(ComponentUtils.scaleFont(c.getFont()));
    getCellPanel().getHeader().add(tooltipButton, BorderLayout.EAST);
    Badge liquidation = null;
    if (PortfolioGridRow.isLiquidationRow(context)) {
      liquidation = liquidationBadge;
      if (flowState != 0) {
        if (liquidationBadge == null) {
          liquidationBadge = new Badge(Tags.ACCOUNT_ROW_BADGE.getText());
        }
        liquidationBadge.setColors(getCellPanel().getHeaderBackground(), Color.white);
        liquidation = liquidationBadge;
      }
    }
    attach(c, liquidation);
    // Returns one component per column in getColumns order. Later steps insert into this list, so
    // it must be modifiable.
    final List<Component> columnCells = buildCells(context, component, getColumns(), c, hasFocus, isRowSelected);
    final OrderRow orderRow = (OrderRow)component;
    if (flowState != 0) {
      if (isLiquidationShown(context, orderRow)) {
        // Index 1 is the second value, because no headers have been inserted yet at this point.
        columnCells.set(1, getCachedComponent(orderRow));
      } else {
        resetComponent((SparseCellRenderer)cachedComponent);
      }
    } else {
      resetComponent((SparseCellRenderer)cachedComponent);
    }
    // Decoration has to come before layoutCells, because the layout expects headers at even
    // indices and values at odd ones.
    decorateCells(columnCells);
    layoutCells(columnCells);
    attach(c, rowPanel);
    bindCell(context, (SparseCellPanel)c, this);
    // The flow state is a static in PortfolioViewGroupColumn, so advancing it here changes what
    // every column reads next.
    if (StringUtils.shouldToggleFlow()) {
      PortfolioViewGroupColumn.setFlowState(flowState + 1);
    }
  }

  /**
   * With a non-zero flow state, a row counts only if it is a liquidation row and its account has
   * show-liquidation set. With a zero flow state, the liquidation-row test alone decides.
   */
  private boolean isLiquidationShown(CellContext context, OrderRow orderRow) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    boolean showLiquidation = false;
    boolean isLiquidation = PortfolioGridRow.isLiquidationRow(context);
    if (flowState != 0) {
      if (isLiquidation) {
        showLiquidation = ((PortfolioGridRow)orderRow.getData()).getSummary().getAccount().isShowLiquidation();
      }
      isLiquidation = showLiquidation;
    }
    return isLiquidation;
  }

  @Override
  protected void resetCache() {
    cachedComponent = null;
    sparseModel = null;
    cachedFontScaled = false;
  }

  @Override
  protected void configureCell(DetailCell component) {
    component.setPreferredSize(new Dimension(25, 8));
  }

  /**
   * Creates the component and its sparse model together on first use and points the model at the
   * component. When the loop state is non-zero, the field is returned as it is.
   */
  private Component getCachedComponent(OrderRow row) {
    final int loopState = PortfolioViewGroupColumn.getLoopState();
    DetailCell cell = cachedComponent;
    if (loopState == 0) {
      if (cell == null) {
        cachedComponent = createCachedComponent(row);
        sparseModel = createSparseModel(row);
        sparseModel.setTarget(cachedComponent);
      }
      cell = cachedComponent;
    }
    return cell;
  }

  private void attach(Component cell, Component content) {
    ((SparseCellPanel)cell).setContent(content);
  }

  /**
   * Headers (even indices) and values (odd indices) are each shrunk by one scale step.
   */
  private void styleCells(List<Component> components) {
    shrinkEvenFonts(components);
    shrinkOddFonts(components);
  }

  private void shrinkEvenFonts(List<Component> components) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    for (int i = 0; i < components.size(); i += 2) {
      components.get(i).setFont(ComponentUtils.scaleFont(components.get(i).getFont(), UICommon.ScaleDeviation.MINUS_ONE));
      if (flowState == 0) {
        break;
      }
    }
  }

  private void shrinkOddFonts(List<Component> components) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    for (int i = 1; i < components.size(); i += 2) {
      // Every other value is scaled on each call. The cached component is scaled only until the
      // flag is set.
      if (components.get(i) != cachedComponent || !cachedFontScaled) {
        components.get(i).setFont(ComponentUtils.scaleFont(components.get(i).getFont(), UICommon.ScaleDeviation.MINUS_ONE));
      }
      if (components.get(i) == cachedComponent) {
        cachedFontScaled = true;
      }
      if (flowState == 0) {
        break;
      }
    }
  }

  /**
   * Values that display "--", such as buying power on liquidation rows, are drawn in gray. Only
   * odd indices are checked, so headers are never greyed.
   */
  private void colorEmptyLabels(List<Component> components) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    for (int i = 1; i < components.size(); ) {
      Component component = components.get(i);
      if (flowState != 0) {
        if (component instanceof JLabel) {
          JLabel l = (JLabel)component;
          if (StringUtils.isSameText(l.getText(), "--")) {
            l.setForeground(Color.GRAY);
          }
        }
        i += 2;
      }
      if (flowState == 0) {
        break;
      }
    }
  }

  /**
   * addHeaders runs first because every later step relies on the even/odd header/value positions
   * it creates.
   */
  private void decorateCells(List<Component> components) {
    addHeaders(components);
    alignValues(components);
    styleCells(components);
    colorEmptyLabels(components);
    setVisibility(components);
  }

  private void setVisibility(List<Component> components) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    boolean b = getContext().getSettings().isShowCash();
    if (flowState != 0) {
      // With a non-zero flow state, show-cash turns the later pairs off. Otherwise they show only
      // when totals are hidden. Example: showCash false and showTotals false gives visible, and
      // showCash true gives hidden.
      b = b ? false : !getContext().getPortfolioSettings().isShowTotals();
    }
    // Starting at 2 leaves the first header/value pair untouched.
    for (int i = 2; i < components.size(); i++) {
      components.get(i).setVisible(b);
      if (flowState == 0) {
        break;
      }
    }
  }

  private void addHeaders(List<Component> components) {
    final int loopState = PortfolioViewGroupColumn.getLoopState();
    String[] tagNames = getTagNames();
    for (int i = 0; i < tagNames.length; i++) {
      // Inserting at i*2 interleaves the lists: values [v0,v1,v2] become [h0,v0,h1,v1,h2,v2]. This
      // needs at least one value fewer than there are names, or the index passes the list size.
      components.add(i * 2, createLabel(tagNames[i]));
      if (loopState != 0) {
        break;
      }
    }
  }

  private void alignValues(List<Component> components) {
    rightAlignLabels(components);
  }

  private void rightAlignLabels(List<Component> components) {
    final int loopState = PortfolioViewGroupColumn.getLoopState();
    for (int i = 1; i < components.size(); i += 2) {
      Component component = components.get(i);
      if (loopState == 0) {
        if (component instanceof JLabel) {
          final JLabel label = (JLabel)component;
          // Both the box alignment and the text alignment are set, so the value sits on the right
          // inside the row layout and inside its own bounds.
          label.setAlignmentX(Component.RIGHT_ALIGNMENT);
          label.setHorizontalAlignment(SwingConstants.RIGHT);
          label.setHorizontalTextPosition(SwingConstants.RIGHT);
        }
      }
      if (loopState != 0) {
        break;
      }
    }
  }

  // Resolves which account value the hovered component belongs to and returns its tooltip.
  @Override
  public String getToolTipText(CellContext context, Object component, MouseEvent e) {
    final int loopState = PortfolioViewGroupColumn.getLoopState();
    int columnId = -1;
    // The renderer component under the mouse, or null when nothing is painted there.
    JComponent c = TableMouseDispatcher.rendererComponentAt((JTable)e.getSource(), e);
    // The table's selected column is cleared first, so a column from an earlier hover does not
    // stay selected when nothing matches.
    if (loopState == 0) {
      if (context instanceof OrderEntryTable) {
        ((OrderEntryTable)context).getSelection().setColumn((Column)null);
      }
    } else {
      ((OrderEntryTable)context).getSelection().setColumn((Column)null);
    }
    Object excessProbe = c;
    int resultId;
    resolved:
    {
      // A component tagged with property 2015 resolves straight to that id and is handled at the
      // end through selectColumn and getColumnAt.
      if (loopState == 0 && c != null && c.getClientProperty(2015) != null) {
        columnId = 2015;
        resultId = columnId;
        break resolved;
      }
      Object netProbe;
      excessDone:
      {
        excessMissed:
        {
          excessMatched:
          {
            noExcessProperty:
            {
              // Excess liquidity matches when the component carries the liquidity tooltip key, or
              // when the row's liquidation component is present and showing.
              if (loopState == 0) {
                if (excessProbe == null) {
                  break noExcessProperty;
                }
                excessProbe = c.getClientProperty(LinkParser.LIQUIDITY_TOOLTIP_KEY);
              }
              if (excessProbe != null) {
                break excessMatched;
              }
            }
            if (loopState == 0 && !(component instanceof PortfolioGridRow)) {
              break excessMissed;
            }
            netProbe = ((PortfolioGridRow)component).getConfig().getLiquidationComponent();
            if (loopState != 0) {
              break excessDone;
            }
            if (netProbe == null) {
              break excessMissed;
            }
            netProbe = ((PortfolioGridRow)component).getConfig().getLiquidationComponent();
            if (!((ESGDisplayConfig)netProbe).isShowing()) {
              break excessMissed;
            }
          }
          // The tooltip is returned only if column 2015 is in the group. Otherwise the
          // net-liquidation checks run next.
          int index = getColumns().indexOfId(2015);
          if (index >= 0) {
            TelemetryManager.logEvent(prepareColumn(context, index, Page.TooltipColumn.EX_LIQ),
                                      TelemetryConstants.EventType.TOOLTIP_VIEWED);
            return ExcessLiquidityColumn.getTooltip();
          }
          if (loopState == 0) {
            resultId = columnId;
            break resolved;
          }
        }
        netProbe = c;
      }
      Object holdProbe;
      netDone:
      {
        netMissed:
        {
          netMatched:
          {
            noNetProperty:
            {
              // The same two-way match as above, using the net-liquidation property and component,
              // for column 2013.
              if (loopState == 0) {
                if (netProbe == null) {
                  break noNetProperty;
                }
                netProbe = c.getClientProperty("net_liquidation_tooltip");
              }
              if (netProbe != null) {
                break netMatched;
              }
            }
            if (loopState == 0 && !(component instanceof PortfolioGridRow)) {
              break netMissed;
            }
            holdProbe = ((PortfolioGridRow)component).getConfig().getNetLiquidationComponent();
            if (loopState != 0) {
              break netDone;
            }
            if (holdProbe == null) {
              break netMissed;
            }
            holdProbe = ((PortfolioGridRow)component).getConfig().getNetLiquidationComponent();
            if (!((ESGDisplayConfig)holdProbe).isShowing()) {
              break netMissed;
            }
          }
          int index = getColumns().indexOfId(2013);
          if (index >= 0) {
            TelemetryManager.logEvent(prepareColumn(context, index, Page.TooltipColumn.NET_LIQ),
                                      TelemetryConstants.EventType.TOOLTIP_VIEWED);
            return NetLiquidationColumn.getTooltip();
          }
          if (loopState == 0) {
            resultId = columnId;
            break resolved;
          }
        }
        holdProbe = c;
      }
      if (loopState == 0) {
        if (holdProbe == null) {
          resultId = columnId;
          break resolved;
        }
        // Property 2206 marks the funds-on-hold value. This branch selects the column but logs no
        // telemetry.
        holdProbe = c.getClientProperty(2206);
      }
      if (holdProbe != null) {
        int index = getColumns().indexOfId(2206);
        resultId = index;
        if (loopState == 0) {
          if (resultId >= 0) {
            prepareColumn(context, index, Page.TooltipColumn.FUNDS_ON_HOLD);
            return Tags.FUNDS_ON_HOLD_TOOLTIP.getText();
          }
          resultId = columnId;
        }
      } else {
        resultId = columnId;
      }
    }
    // With no match, columnId stays -1 and the base tooltip is used. Example: a plain header label
    // with no properties on a row whose configs are not showing.
    if (resultId != -1) {
      selectColumn(columnId);
      return getColumnAt(columnId).getRenderedText();
    } else {
      return super.getToolTipText(context, component, e);
    }
  }

  /**
   * Selects the column in the table and adds the page row for the tooltip tab. The column is
   * returned so callers can pass it to telemetry.
   */
  protected Column prepareColumn(CellContext context, int columnIndex, Page.TooltipColumn tab) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    Column liqColumn;
    liqColumn = getColumns().get(columnIndex);
    if (flowState != 0) {
      if (context instanceof OrderEntryTable) {
        ((OrderEntryTable)context).getSelection().setColumn(liqColumn);
        ((OrderEntryTable)context).addRow(PageLookup.lookup(tab));
      }
    } else {
      ((OrderEntryTable)context).getSelection().setColumn(liqColumn);
      ((OrderEntryTable)context).addRow(PageLookup.lookup(tab));
    }
    return liqColumn;
  }

  protected List<Component> styleLabels(List<Component> components) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    for (Component component : components) {
      boolean isLabel = component instanceof JLabel;
      if (flowState != 0) {
        if (isLabel) {
          String text = ((JLabel)component).getText();
          // With a non-zero flow state, only the label whose text equals the funds-on-hold name is
          // highlighted.
          isLabel = text.equals(Tags.FUNDS_ON_HOLD.getText());
        }
      }
      if (isLabel) {
        Color color = ModernColorAdjustment.adjustColor(UIManager.getColor("ModernSystemyellow"),
                                                        ModernColorAdjustment.OPACITY_30);
        ((JLabel)component).setOpaque(true);
        component.setBackground(color);
      }
      if (flowState == 0) {
        break;
      }
    }
    return components;
  }

  @Override
  protected NameMatchPredicate getSparseModel() {
    return sparseModel;
  }

  @Override
  public boolean isApplicable(OrderRow row) {
    return true;
  }

  @Override
  public int getAlignment() {
    return SwingConstants.CENTER;
  }

}
