/*
 * Shows the account's realized P&L, taken from a REALIZED PnlFormatter rather than from the row,
 * so every row shows the same figure. initialize sets the header from buildPnlTitle(true).
 * getIdentifier builds the hover text from buildPnlTitle(false), the value and a note on the
 * calculator's source, passing both through the mode checks of PortfolioViewGroupColumn.
 */
package feature.activitymonitor.columns;

import jalrotor.def.AccountSpec;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.LabelledRow;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.PAndLColumn;
import jcolumn.PriceTextRenderer;
import jcolumn.TickerColumn;
import jcolumn.portfolio.PositionView;

import talrenex.AccountTradingSummary;
import talrenex.calc.PnlCalculator;

import jtable.basic.CellContext;

import jutils.StringUtils;

import feature.company.ratios.RatioConverter;
import feature.evrule.RuleText;
import feature.formatter.NumberFormatter3;

import trader.common.tag.Tags;

public class RealizedPnlColumn extends TickerColumn {

  private transient PnlFormatter pnl;

  public RealizedPnlColumn() {
    super(2012, 6, ColumnType.PORTFOLIO_VIEW);
    pnl = new PnlFormatter(PnlColumnUtils.PnlColumnType.REALIZED);
  }

  @Override
  public Object extractValue(OrderRow row) {
    // The row argument is not read; the realized value goes through RatioConverter and then
    // formatDouble.
    return NumberFormatter3.formatDouble(RatioConverter.convert(getRealizedPnl()), 1, false);
  }

  private double getRealizedPnl() {
    return pnl.getValue();
  }

  @Override
  protected void renderLabel(Component comp, boolean isSelected, OrderRow row, Object value) {
    super.renderLabel(comp, isSelected, row, value);
    // After the base label styling, LabelledRow decorates the label from the realized calculator.
    LabelledRow.decorate((JLabel) comp, pnl.getCalculator(), false);
  }

  @Override
  public void initialize(ClientContext clientContext, Layout layout, int columnIndex) {
    setIdentifier(buildPnlTitle(true));
  }

  public static String buildPnlTitle(boolean longForm) {
    int currentMode = PortfolioViewGroupColumn.getMode();
    // In mode 0, a fixed title set in the context wins over everything below.
    if (currentMode == 0 && getContext().useFixedPnlTitle()) {
      return Tags.FIXED_PNL_TITLE.getText();
    }
    AccountSpec account = getContext().getAccountState().getSelectedAccount();
    AccountTradingSummary ats = null;
    if (!AccountSpec.isUndefined(account)) {
      ats = getContext().getTradingSummaries().getSummary(account);
    }
    boolean onPortfolio;
    // With no selected account ats stays null, which is treated as not on the portfolio view.
    if (ats == null) {
      onPortfolio = false;
    } else {
      onPortfolio = ats.getPositionView() == PositionView.PORTFOLIO;
    }

    boolean qualified;
    // In mode 0, longForm true is never qualified and gives the group title with the default
    // summary. In mode 0 with longForm false and qualified titles on, it gives the lowercase
    // qualifier and, off the portfolio view, the summary title. Outside mode 0 longForm alone
    // decides: true gives the qualifier with the default summary, and false gives the group title
    // with the summary title.
    if (currentMode == 0) {
      qualified = !longForm && getContext().useQualifiedPnlTitle();
    } else {
      qualified = longForm;
    }
    String label = qualified ? Tags.PNL_TITLE_QUALIFIER.getText().toLowerCase() : PnlGroupColumn.title();
    String summary;
    if (currentMode == 0 && !qualified) {
      summary = StringUtils.DEFAULT_TEXT;
    } else {
      boolean plain = currentMode == 0 ? onPortfolio : qualified;
      summary = plain ? StringUtils.DEFAULT_TEXT : PAndLColumn.buildSummaryTitle();
    }
    // On the portfolio view only the label is used; the summary appears only in the account title.
    return onPortfolio ? Tags.PORTFOLIO_PNL_TITLE.format(new String[]{label})
        : Tags.ACCOUNT_PNL_TITLE.format(new String[]{label, summary});
  }

  @Override
  public String getIdentifier(CellContext recon) {
    int flag = PortfolioViewGroupColumn.getFlag();
    String note = null;
    PnlCalculator calculator = pnl.getCalculator();
    if (flag != 0) {
      // In mode 0 without a source, the tooltip carries the P&L value itself, because the note is
      // still null.
      if (!calculator.hasSource()) {
        return PortfolioViewGroupColumn.formatTooltip(buildPnlTitle(false), getRealizedPnl(),
            getContext().getAccountState().getValueSuffix(), note);
      }
      calculator = pnl.getCalculator();
    }
    String source = calculator.getSource();
    // In mode 0 a non-empty note replaces the P&L value in formatTooltip's output; outside mode 0
    // formatTooltip returns only the formatted value and ignores the note.
    if (flag != 0) {
      if (PnlCalculator.isKnownSource(source)) {
        note = Tags.PNL_SOURCE_NOTE.format(new String[]{source});
      } else {
        note = RuleText.describe(source);
      }
    } else {
      note = source;
    }
    return PortfolioViewGroupColumn.formatTooltip(buildPnlTitle(false), getRealizedPnl(),
        getContext().getAccountState().getValueSuffix(), note);
  }

  @Override
    public TableCellRenderer getRendererFor(CellContext row) {
    // Every row shares the single PriceTextRenderer instance.
    return PriceTextRenderer.getInstance();
  }
}
