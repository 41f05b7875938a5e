/*
 * Renders a quote-details cell that shows portfolio shortfall data for each row. The data comes
 * from the shortfall model of the row's OrderEntryTable, and the cell holds an icon panel plus a
 * prefix label, value, suffix label and value. setupColumn builds the shared content panel, header
 * component and icon label, and renderCell reuses them on every call. The two value cells and the
 * shared tableLayout are created lazily on first use and dropped again by resetCells. lastQuote
 * keeps the row last laid out so that showDetailsWindow can open a dialog for that row's
 * portfolio.
 */
package jcolumn.quotedetails;

import feature.font.FontType;
import feature.performance.detailswindow.ShortfallTableModel;
import feature.performance.portfolio.PortfolioShortfall;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jtoolbar.ToolbarItemComponent;

import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.table.sparse.eventDescriptionFieldKey;
import veldaren.table.sparse.NameMatchPredicate;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.OrderEntryTable;

import jutils.ColorPalette;
import jutils.BaseDialog;
import jutils.StringUtils;
import jutils.EventBus;

import twslaunch.trader.common.IconSource;
import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

/**
 * Quote details column that shows the risk metrics of a portfolio
 */
public class RiskMetricsColumn extends PricesGroupColumn {

  /**
   * Replaces the text of any value label whose text is only whitespace.
   */
  private static final String PLACEHOLDER_TEXT = "-";

  private static final int COLUMN_WIDTH = 165;

  /**
   * Only half of this is used, as the icon panel's left border: 20 / 2 = 10 px.
   */
  private static final int PADDING = 20;

  private static final FontType fontType = FontType.MOSAIC;

  /**
   * Shared by every rendered row and refilled on each renderCell call.
   */
  private transient QuoteColumnPanel contentPanel;
  private transient ToolbarItemComponent varHeader;
  private transient BaseDialog detailsWindow;
  private transient JLabel iconLabel;
  private transient Popup tooltipPopup;

  /**
   * Created lazily by getFirstValueCell and getSecondValueCell, reused across rows, and set back
   * to null by resetCells.
   */
  private transient Checks firstValueCell;
  private transient Checks secondValueCell;

  /**
   * The row most recently passed through renderCell with values; showDetailsWindow reads its
   * portfolio.
   */
  private transient OrderRow lastQuote;
  /**
   * Built from the first row that gets a value cell. While it is non-null, getTooltipText returns
   * null.
   */
  private transient NameMatchPredicate tableLayout;
  /**
   * Created once in renderContracts; its font is reset on every call.
   */
  private transient StyleDecoratedRenderer htmlRenderer;

  private static PerformanceScenarioTraderConfig getPerformanceScenarioConfig() {
    return getContext().getServices().getTraderConfig().getPerformanceScenarioConfig();
  }

  public RiskMetricsColumn() {
    super(2060, 2060, ColumnType.DEFAULT);
  }

  @Override
  public Tag getDisplayTag() {
    return Tags.RISK_METRICS_TAG;
  }

  @Override
  public boolean acceptsMouseEvent(MouseEvent e) {
    return true;
  }

  @Override
  public boolean acceptsQuote(OrderRow q) {
    return true;
  }

  @Override
  public int getPreferredWidth() {
    return COLUMN_WIDTH;
  }

  @Override
  protected NameMatchPredicate getTableLayout() {
    return tableLayout;
  }

  @Override
  public void setupColumn(ClientContext p, Layout l, int colIdx) {
    super.setupColumn(p, l, colIdx);

    setSubHeaderIds(2063, 2064);
    contentPanel = new QuoteColumnPanel();
    iconLabel = new JLabel();
    varHeader = new CellValueCalculator(this, "Var", ModernLookAndFeel.isActive() ? Icons.VAR_ICON_MOSAIC : Icons.VAR_ICON).createComponent();
    varHeader.getLabel().setFontSize(fontType.getInitialFontData().getFontSize() + 3);
    varHeader.putClientProperty("doHandleTableMouseEvent", true);
    iconLabel.addMouseListener(new TooltipMouseListener(this));
    iconLabel.putClientProperty("doHandleTableMouseEvent", true);
  }

  /**
   * A cell tooltip is built only while no icon popup is open and no tableLayout exists. An empty
   * result gives null, so no tooltip is shown.
   */
  @Override
  public String getTooltipText(CellContext cellCtx, Object value, MouseEvent e) {
    if (tooltipPopup == null && tableLayout == null) {
      StringBuilder sb = new StringBuilder();
      appendTooltip(sb, getTooltipValues(cellCtx));
      return sb.length() > 0 ? sb.toString() : null;
    }
    return null;
  }

  @Override
  public void renderCell(CellContext cellCtx, Object value, Component cell, boolean isSelected, boolean focus) {
    SparseCellRenderer cellRenderer = (SparseCellRenderer) cell;
    cellRenderer.getContentPanel().setLayout(new BoxLayout(cellRenderer.getContentPanel(), BoxLayout.X_AXIS));
    applyCellStyle(cell, Tags.RISK_METRICS_TAG, 2, 0);
    // The icon panel goes in before the value panel on every render, including rows with no
    // values.
    cellRenderer.getContentPanel().add(createIconPanel((OrderRow) value));

    OrderRow q = (OrderRow) value;
    List<Component> val = createValueComponents(cellCtx, value, getValueFields(), cell, isSelected, focus);
    // A null or empty value list, or a null row, leaves the shared panel empty. It is still
    // installed at the end, so the cell shows only the icon panel.
    if (val == null)
      contentPanel.removeAll();
    else if (val.isEmpty() || q == null) {
      contentPanel.removeAll();
    } else {
      // replace empty values with placeholders
      for (Component c : val) {
        // Because || binds tighter than ?:, this reads (not a label or null text) ? false : blank
        // text. The cast therefore runs only for labels whose text is whitespace.
        if (!(c instanceof JLabel) || ((JLabel) c).getText() == null ? false : ((JLabel) c).getText().trim().length() == 0)
          ((JLabel) c).setText(PLACEHOLDER_TEXT);
      }

      JLabel lblPrefix = Tags.FIRST_LABEL_TAG.createLabel();
      lblPrefix.setForeground(ColorPalette.LABEL_FOREGROUND);
      Font labelFont = ComponentUtils.toLabelFont(cell.getFont());
      lblPrefix.setFont(labelFont);
      varHeader.setFont(labelFont);
      JPanel pnlPrefix = ComponentUtils.createFlowPanel();
      pnlPrefix.setOpaque(false);
      pnlPrefix.add(lblPrefix);
      pnlPrefix.add(varHeader);
      // After this insert the original values sit at index 1 and up. Index 1 is the first original
      // value, which set(1) replaces below.
      val.add(0, pnlPrefix);

      // Set before the portfolio check, so it tracks rows without a portfolio as well.
      lastQuote = q;
      if (hasPortfolio(q))
        val.set(1, this.getFirstValueCell(q));
      else
        clearCell((eventDescriptionFieldKey) firstValueCell);

      JLabel lblSuffix = Tags.SECOND_LABEL_TAG.createLabel();
      lblSuffix.setFont(labelFont);
      lblSuffix.setForeground(ColorPalette.LABEL_FOREGROUND);

      final JPanel pnlSuffix = ComponentUtils.createFlowPanel();
      pnlSuffix.setOpaque(false);
      pnlSuffix.add(lblSuffix);
      // This insert pushes the second original value to index 3, which set(3) replaces. With a
      // portfolio, at least two value components are therefore needed. For example, with n = 2
      // values the list grows to 4 entries and index 3 exists.
      val.add(2, pnlSuffix);
      if (hasPortfolio(q))
        val.set(3, this.getSecondValueCell(q));
      else
        clearCell((eventDescriptionFieldKey) secondValueCell);
      contentPanel.setComponents(val, true, true);

    }
    cellRenderer.setValuePanel(contentPanel);
  }

  /**
   * Dropping tableLayout makes the next value cell build a new layout, and it lets getTooltipText
   * return text again.
   */
  @Override
  protected void resetCells() {
    this.firstValueCell = null;
    this.secondValueCell = null;
    this.tableLayout = null;
  }

  /**
   * getPortfolio never returns null here; a missing portfolio becomes EMPTY_SHORTFALL.
   */
  private static boolean hasPortfolio(OrderRow q) {
    PortfolioShortfall shortfall = getPortfolio(q);
    return shortfall.isAvailable();
  }

  /**
   * Whichever of the two getters runs first also builds tableLayout from its row. Each cell is
   * added to the layout once, when it is created.
   */
  private Component getFirstValueCell(OrderRow q) {
    if (firstValueCell == null) {
      firstValueCell = createValueCell(q);
      if (this.tableLayout == null)
        this.tableLayout = createTableLayout(q);
      tableLayout.addCell(firstValueCell);
    }
    return firstValueCell;
  }

  private Component getSecondValueCell(OrderRow q) {
    if (secondValueCell == null) {
      secondValueCell = createValueCell(q);
      if (this.tableLayout == null)
        this.tableLayout = createTableLayout(q);
      tableLayout.addCell(secondValueCell);
    }
    return secondValueCell;
  }

  @Override
  protected void configureValueCell(final Checks cell) {
    cell.setBorder(new EmptyBorder(0, 25, 0, 25));
    cell.setPreferredSize(new Dimension(15, 8));
  }

  /**
   * Rows outside an OrderEntryTable, or whose model has no shortfall, get EMPTY_SHORTFALL. The
   * table model is assumed to be a ShortfallTableModel.
   */
  private static PortfolioShortfall getPortfolio(OrderRow q) {
    BaseRowTable rowTable = q.getRowTable();
    if (!(rowTable instanceof OrderEntryTable))
      return PortfolioShortfall.EMPTY_SHORTFALL;
    PortfolioShortfall shortfall = ((ShortfallTableModel) ((OrderEntryTable) rowTable).getTable().getModel()).getShortfall();
    return shortfall == null ? PortfolioShortfall.EMPTY_SHORTFALL : shortfall;
  }

  /**
   * Chooses between three cases. A null row or empty portfolio name gives the empty-portfolio icon
   * with the no-data tooltip. A name but no contract text gives the empty-value icon with no
   * tooltip text. Otherwise the panel is left empty, and iconLabel keeps its previous icon and
   * tooltip.
   */
  private Component createIconPanel(OrderRow q) {

    final JPanel iconPanel = new JPanel(new BorderLayout());
    iconPanel.setOpaque(false);
    String tooltipText = q == null ? null : getPortfolioName(q);
    IconSource iconSource = null;
    if (StringUtils.isEmpty(tooltipText)) {
      iconSource = Icons.EMPTY_PORTFOLIO_ICON;
      tooltipText = Tags.NO_DATA_TOOLTIP.getText();
    } else {
      tooltipText = getPortfolioValueText(q);
      if (StringUtils.isEmpty(tooltipText)) {
        iconSource = Icons.EMPTY_VALUE_ICON;
      }
    }

    if (iconSource != null) {
      iconPanel.setBorder(new EmptyBorder(0, PADDING / 2, 0, 0));
      int fontSize = fontType.font().getSize();
      // The icon is scaled to the fontType font's point size.
      Icon icon = iconSource.getScaledIcon(fontSize);
      iconLabel.setIcon(icon);
      iconLabel.setToolTipText(tooltipText);
      iconPanel.add(iconLabel, BorderLayout.WEST);
    }
    return iconPanel;
  }

  /**
   * Any open popup is closed first, so at most one is tracked. The new popup sits 5 px right of
   * and 20 px below the cursor and shows iconLabel's current tooltip text.
   */
  private void showTooltip(MouseEvent e) {
    hideTooltip();
    JToolTip customToolTip = iconLabel.createToolTip();
    customToolTip.setTipText(iconLabel.getToolTipText());
    tooltipPopup = PopupFactory.getSharedInstance().getPopup(iconLabel, customToolTip, e.getXOnScreen() + 5, e.getYOnScreen() + 20);
    tooltipPopup.show();
  }

  private void hideTooltip() {
    if (tooltipPopup != null) {
      tooltipPopup.hide();
      // Clearing the field lets getTooltipText build cell tooltips again.
      tooltipPopup = null;
    }
    EventBus.clearTooltips();
  }

  /**
   * Returns null when the row is outside an OrderEntryTable or its model has no shortfall.
   */
  private static String getPortfolioName(final OrderRow q) {
    final BaseRowTable rowTable = q.getRowTable();
    if (!(rowTable instanceof OrderEntryTable))
      return null;
    final OrderEntryTable orderEntryTable = (OrderEntryTable) rowTable;
    final PortfolioShortfall portfolioShortfall = ((ShortfallTableModel)orderEntryTable.getTable().getModel()).getShortfall();
    String name  = portfolioShortfall == null ? null : portfolioShortfall.getName();
    return name;
  }

  /**
   * Returns null for an absent or empty portfolio; otherwise returns the HTML contract list from
   * renderContracts.
   */
  private String getPortfolioValueText(OrderRow q) {
    BaseRowTable rowTable = q.getRowTable();
    OrderEntryTable orderEntryTable = (rowTable instanceof OrderEntryTable) ? (OrderEntryTable) rowTable : null;
    ShortfallTableModel shortfallTableModel = StringUtils.isNull(orderEntryTable) ? null : (ShortfallTableModel) orderEntryTable.getTable().getModel();
    PortfolioShortfall portfolio = StringUtils.isNull(shortfallTableModel) ? PortfolioShortfall.EMPTY_SHORTFALL : shortfallTableModel.getShortfall();
    if (portfolio == null || portfolio.isEmpty())
      return null;
    Set<Contract2> contracts = portfolio.getContracts();
    return renderContracts(contracts);
  }

  private String renderContracts(Set<Contract2> contracts) {
    if (CollectionUtils2.isEmpty(contracts))
      return null;
    if (htmlRenderer == null) {
      htmlRenderer = new StyleDecoratedRenderer();
      htmlRenderer.renderPreferredContent(true);
      htmlRenderer.useHtmlAlways(true);
    }
    // The font is reapplied on every call from fontType.adjustFont(-2).
    htmlRenderer.setFont(fontType.adjustFont(-2));
    return renderContractsHtml(contracts, htmlRenderer, Tags.CONTRACTS_HEADER, Tags.CONTRACTS_FOOTER);
  }

  /**
   * Puts the header first and then one line per contract, stopping after 20 contracts. If
   * contracts remain, a blank line and the footer follow, formatted with the hidden count. For
   * example, 25 contracts give 20 lines and a footer with 5, while exactly 20 give no footer. An
   * empty or null set gives null.
   */
  public static String renderContractsHtml(final Set<Contract2> contracts,
      final StyleDecoratedRenderer renderer,
      final Tag headerTag,
      final Tag footerTag) {
    if (CollectionUtils2.isEmpty(contracts))
      return null;
    final StringBuilder htmlText = new StringBuilder("<html>");
    htmlText.append(headerTag.getText());
    int cnt = 0;
    for (final Contract2 contract : contracts) {
      htmlText.append("<br>");
      htmlText.append(renderer.getStringValue(Integer.MAX_VALUE, StyleDecoratedRenderer.getContractDesc(contract)));
      if (++cnt == 20) {
        int hidden = contracts.size() - cnt;
        if (hidden > 0) {
          htmlText.append("<br>");
          htmlText.append("<br>");
          htmlText.append(footerTag.format(new String[] { Integer.toString(hidden) }));
        }
        break;
      }
    }
    htmlText.append("</html>");

    return htmlText.toString();
  }

  /**
   * Reuses the dialog while it is still showing; otherwise builds a new one for lastQuote's
   * portfolio, owned by the component's window. It relies on renderCell having set lastQuote.
   */
  private void showDetailsWindow(final Component relativeComponent) {
    Window w = SwingUtilities.getWindowAncestor(relativeComponent);
    if ((detailsWindow == null) || !detailsWindow.isShowing()) {
      detailsWindow = new ShortfallDetailsDialog(this, getPortfolio(lastQuote), w);
    }
    detailsWindow.setVisible(true);
  }

  private static void refreshPortfolio(final PortfolioShortfall portfolio) {
    portfolio.refresh();
  }

  @Override
  public Object clone() {
    RiskMetricsColumn c = (RiskMetricsColumn) super.clone();
    c.setupColumn(getContext(), c.getLayout(), c.getColumnIndex());
    return c;
  }

}
