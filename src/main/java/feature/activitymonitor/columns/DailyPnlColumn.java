/*
 * Shows a daily P&L column whose displayed number, numeric value, tooltip and identifier all read
 * one PnlFormatter held by the column rather than data from the row. Trade-at-settlement rows, and
 * rows matching the client filter, show "?" and an unavailable tooltip instead. A settlement row
 * with no position gets its own tooltip. Subclasses can supply another id and type through the
 * protected constructor and can replace renderBase while keeping the calculator styling.
 */
package feature.activitymonitor.columns;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.LabelledRow;
import jclient.OrderRow;

import jcolumn.CacheFactory;
import jcolumn.ColumnSpec;
import jcolumn.ColumnType;
import jcolumn.PAndLColumn;
import jcolumn.PositionColumn;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;

import talrenex.calc.PnlCalculator;

import jtable.basic.CellContext;

import jutils.StringUtils;

import feature.evrule.RuleResolver;
import feature.formatter.NumberFormatter2;
import feature.tradeatsettlement.TradeAtSettlementChecker;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

import twslaunch.trader.common.tag.Localizable;

public class DailyPnlColumn extends TickerColumn implements CacheFactory {
  /**
   * A single formatter per column instance. getDailyPnl and getNumericValue2 ignore the row they
   * are given and return its value.
   */
  private transient PnlFormatter pnl = new PnlFormatter(PnlColumnUtils.PnlColumnType.FLEX_DAILY);

  protected PnlFormatter getPnl() {
    return pnl;
  }

  public DailyPnlColumn() {
    this(2010, 4, ColumnType.PORTFOLIO);
  }

  protected DailyPnlColumn(int columnId, int sortOrder, ColumnSpec type) {
    super(columnId, sortOrder, type);
  }

  /**
   * With a non-zero flow state: a settlement row with zero position returns "?", and otherwise the
   * filter match decides. Example: a settlement row holding 5 shows "?" only if the filter matches
   * it. With a zero flow state, only the settlement test decides.
   */
  @Override
  public Object extractValue(OrderRow row) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    boolean isTradeAtSettlement = TradeAtSettlementChecker.isTradeAtSettlement(row);
    if (flowState != 0) {
      if (isTradeAtSettlement) {
        isTradeAtSettlement = StringUtils.isZero(PositionColumn.getPositionSize(row));
        if (isTradeAtSettlement) {
          return "?";
        } else {
          isTradeAtSettlement = getContext().getClientSettings().getFilter().matches(row);
        }
      } else {
        isTradeAtSettlement = getContext().getClientSettings().getFilter().matches(row);
      }
    }
    // The number is formatted twice: first with NumberFormatter2, then with the calculator's
    // pattern.
    return isTradeAtSettlement ? "?" : PriceCalculator.format(NumberFormatter2.format(getDailyPnl()),
                                                              pnl.getCalculator().getPattern());
  }

  @Override
  protected void renderLabel(Component c, boolean hasFocus, OrderRow row, Object component) {
    renderBase(c, hasFocus, row, component);
    // The calculator styling runs after the base rendering, on the same label.
    LabelledRow.applyCalculator((JLabel)c, pnl.getCalculator(), false);
  }

  /**
   * A separate hook, so subclasses can alter the base rendering without losing the calculator step
   * in renderLabel.
   */
  protected void renderBase(Component c, boolean hasFocus, OrderRow row, Object component) {
    super.renderLabel(c, hasFocus, row, component);
  }

  private double getDailyPnl() {
    return pnl.getValue();
  }

  @Override
  public double getNumericValue2(OrderRow row) {
    return getDailyPnl();
  }

  @Override
  public String getToolTipText(CellContext context, Object row, MouseEvent e) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    String tooltip = null;
    // The same decision chain as extractValue, so the tooltip agrees with a "?" cell.
    boolean isTradeAtSettlement = TradeAtSettlementChecker.isTradeAtSettlement((OrderRow) row);
    if (flowState != 0) {
      if (isTradeAtSettlement) {
        isTradeAtSettlement = StringUtils.isZero(PositionColumn.getPositionSize((OrderRow) row));
        if (isTradeAtSettlement) {
          tooltip = Tags.SETTLEMENT_NO_POSITION_TOOLTIP.format(new Localizable[] {Tags.DAILY_PNL});
          return tooltip;
        } else {
          isTradeAtSettlement = getContext().getClientSettings().getFilter().matches((OrderRow) row);
        }
      } else {
        isTradeAtSettlement = getContext().getClientSettings().getFilter().matches((OrderRow) row);
      }
    }
    if (isTradeAtSettlement) {
      tooltip = Tags.PNL_UNAVAILABLE_TOOLTIP.format(new Localizable[] {Tags.DAILY_PNL});
    } else {
      final String formattedValue = StringUtils.formatNumber(pnl.getValue());
      boolean hasNote = pnl.getCalculator().isValid();
      note:
      {
        // A valid calculator gives the valid note, otherwise an available calculator gives the
        // available note. With a zero flow state, validity alone selects the available note, and
        // the result is returned even if it is null.
        if (flowState != 0) {
          if (hasNote) {
            tooltip = Tags.PNL_VALID_NOTE.getText();
            break note;
          }
          hasNote = pnl.getCalculator().isAvailable();
        }
        if (hasNote) {
          tooltip = Tags.PNL_AVAILABLE_NOTE.getText();
        }
      }
      if (flowState == 0) {
        return tooltip;
      }
      // When there is no note, the tooltip states the formatted value. Grouped P&L adds the
      // default group label, and the profile setting picks the wording variant.
      if (StringUtils.isEmpty(tooltip)) {
        final boolean useProfiles = getContext().isUseProfiles();
        final boolean groupedPnl = getContext().isGroupedPnl();
        if (groupedPnl) {
          tooltip = (useProfiles ? Tags.DAILY_PNL_GROUP_TOOLTIP_PROFILES : Tags.DAILY_PNL_GROUP_TOOLTIP)
              .format(new String[] {formattedValue, PAndLColumn.getDefaultGroupLabel()});
        } else {
          tooltip = useProfiles ? Tags.DAILY_PNL_TOOLTIP_PROFILES.format(new String[] {formattedValue})
                                : Tags.DAILY_PNL_TOOLTIP.format(new String[] {formattedValue});
        }
      }
    }
    return tooltip;
  }

  @Override
  public String getIdentifier(CellContext context) {
    final double dailyValue = pnl.getValue();
    final int loopState = PortfolioViewGroupColumn.getLoopState();
    String dailyPnlLabel = getDefaultLabel();
    String currencySymbol = null;
    PnlCalculator calculator = pnl.getCalculator();
    // An invalid calculator returns early with a null currency symbol.
    if (loopState == 0) {
      if (!calculator.isValid()) {
        return PnlFormatter.decorate(PortfolioViewGroupColumn.formatTooltip(dailyPnlLabel,
                                                                            dailyValue,
                                                                            getContext().getPortfolioSettings().getDisplayCurrency(),
                                                                            currencySymbol),
                                     PnlFormatter.forSign(true));
      } else {
        calculator = pnl.getCalculator();
      }
    }
    final String currency = calculator.getCurrency();
    if (loopState == 0) {
      // A currency code is wrapped in the currency note, while anything else goes through
      // RuleResolver. A non-zero loop state uses the raw currency string.
      if (PnlCalculator.isCurrencyCode(currency)) {
        currencySymbol = Tags.PNL_CURRENCY_NOTE.format(new String[] {currency});
      } else {
        currencySymbol = RuleResolver.resolveSymbol(currency);
      }
    } else {
      currencySymbol = currency;
    }
    return PnlFormatter.decorate(PortfolioViewGroupColumn.formatTooltip(dailyPnlLabel,
                                                                        dailyValue,
                                                                        getContext().getPortfolioSettings().getDisplayCurrency(),
                                                                        currencySymbol),
                                 PnlFormatter.forSign(true));
  }

  @Override
  public TableCellRenderer getRendererFor(CellContext context) {
    return PriceTextRenderer.getInstance();
  }

  /**
   * Grouped P&L gets the group title with the default group label. Otherwise useProfiles picks
   * between the two plain titles. With a zero flow state, the grouped setting itself makes that
   * choice instead.
   */
  public static String getDailyPnlTitle(boolean useProfiles) {
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    boolean alternate = getContext().isGroupedPnl();
    if (flowState != 0) {
      if (alternate) {
        return (useProfiles ? Tags.DAILY_PNL_GROUP_TITLE_PROFILES : Tags.DAILY_PNL_GROUP_TITLE)
            .format(new String[] {PAndLColumn.getDefaultGroupLabel()});
      }
      alternate = useProfiles;
    }
    return (alternate ? Tags.DAILY_PNL_TITLE_PROFILES : Tags.DAILY_PNL_TITLE)
        .format(new String[] {PnlGroupColumn.title()});
  }

  /**
   * Used by getIdentifier as the label in front of the value.
   */
  public static String getDefaultLabel() {
    return getDailyPnlTitle(getContext().isUseProfiles());
  }
}
