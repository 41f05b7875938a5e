/*
 * Shows the last price of a row contract's underlying as a right-aligned price and market-data
 * column, with a Bid/Ask/Last HTML tooltip. extractValue and getToolTipText take the same path. A
 * row that isn't applicable gives null, and in release mode so does an empty contract.
 * resolveUnderlying then swaps in the underlying, and in release mode an empty underlying gives
 * null. formatPrice prefers the session price provider and falls back to the contract's
 * market-data state for the row's top view and keep-alive preference.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import feature.market.PriceDepth;

import torlerel.PriceProvider;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jfix.ColumnFilter;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.Utils;

import trader.common.tag.Tags;

public class UnderlyingPriceColumn extends TickerColumn implements ColumnSelectable {
  /**
   * Fetched from the current session on every call.
   */
  private static PriceProvider getPriceProvider() {
    return getContext().getSession().getPriceProvider();
  }

  public UnderlyingPriceColumn() {
    // The column is registered under two column types, price and market data.
    super(954, 1127, new ColumnSpec[] {ColumnType.PRICE, ColumnType.MARKET_DATA});
    m_alignment = SwingConstants.RIGHT;
    identifier = Tags.UNDERLYING_PRICE_TIP.getText();
    headerText = Tags.UNDERLYING_PRICE.getText();
  }

  @Override
  public Object extractValue(final TableRow row) {
    final boolean releaseMode = isReleaseMode();
    Contract2 contract = row.getContract();
    // In release mode a row that isn't applicable returns at once, and an empty contract then also
    // gives null. In other modes only isNotApplicable decides.
    boolean notApplicable = isNotApplicable(row);
    if (releaseMode) {
      if (notApplicable) {
        return null;
      }
      notApplicable = Contract2.isEmpty(contract);
    }
    if (notApplicable) {
      return null;
    }

    contract = resolveUnderlying(contract);
    if (releaseMode) {
      // empty contract means that underlying doesn't exist
      if (Contract2.isEmpty(contract)) {
        return null;
      }
    }

    // Casting the row to Object selects the getKeepAlivePreference overload that takes an Object.
    return formatPrice(contract, row.getTopView(), getKeepAlivePreference((Object) row));
  }

  @Override
  public String getToolTipText(CellContext context, Object value, MouseEvent event) {
    final TableRow row = (TableRow) value;
    final boolean releaseMode = isReleaseMode();
    Contract2 contract = row.getContract();
    boolean notApplicable = isNotApplicable(row);
    if (releaseMode) {
      if (notApplicable) {
        return null;
      }
      notApplicable = Contract2.isEmpty(contract);
    }
    if (notApplicable) {
      return null;
    }

    contract = resolveUnderlying(contract);
    final TopView view = row.getTopView();
    final KeepAlivePreference type = getKeepAlivePreference((Object) row);
    if (releaseMode) {
      // empty contract means that underlying doesn't exist
      if (Contract2.isEmpty(contract)) {
        return null;
      }
    }

    // Bid and ask come from a price-depth snapshot, and last comes from formatPrice. In release
    // mode, for example, bid 10.1, ask 10.2 and no last show the no-value tag after Last.
    final PriceDepth depth = contract.getPriceDepth().snapshot(view, type);
    return String.format(
        "<html>%s <b>%s</b> &nbsp; %s <b>%s</b> &nbsp; %s <b>%s</b></html>",
        Language.a("Bid"),
        valueOrDefault(depth.getBidText()),
        Language.a("Ask"),
        valueOrDefault(depth.getAskText()),
        Language.a("Last"),
        valueOrDefault(formatPrice(contract, view, type)));
  }

  @Override
  public boolean acceptsRecord(final ColumnFilter filter) {
    // In release mode a missing filter is rejected; otherwise the filter's active flag decides.
    if (isReleaseMode()) {
      if (filter == null) {
        return false;
      }
    }

    return filter.isActive();
  }

  /**
   * Starts from the contract's underlying contract. In release mode, a composite underlying of a
   * derivative that has an underlying link is replaced by what the link resolves to.
   */
  private static Contract2 resolveUnderlying(final Contract2 contract) {
    final boolean releaseMode = isReleaseMode();
    Contract2 result = contract.getUnderlyingContract();

    if (releaseMode) {
      if (Contract2.isComposite(result)) {
        if (contract.isDerivative()) {
          if (contract.getUnderlyingLink() != null) {
            result = contract.getUnderlyingLink().resolve();
          }
        }
      }
    }

    return result;
  }

  /**
   * Without a provider price, outside debug mode a state that isn't available for the view gives
   * null. Otherwise the view is formatted as a quote.
   */
  private static String formatPrice(final Contract2 contract, final TopView view, final KeepAlivePreference type) {
    final boolean debugMode = isDebugMode();
    if (getPriceProvider().hasPriceFor(contract, type)) {
      return contract.getPriceDepth().snapshot(view, type).getLastText();
    }

    final InstrumentState state = contract.getMarketData().getStateFor(type);
    if (!debugMode) {
      if (!state.isAvailable(view)) {
        return null;
      }
    }

    return state.getView(view).format(Record.PriceUsage.SHOW_QUOTE);
  }

  /**
   * Only release mode replaces empty text with the no-value tag; otherwise the text passes
   * through, including null.
   */
  private static String valueOrDefault(final String value) {
    String result = value;
    if (isReleaseMode()) {
      result = Utils.isNotEmpty(result) ? value : Tags.NO_VALUE.getText();
    }

    return result;
  }
}
