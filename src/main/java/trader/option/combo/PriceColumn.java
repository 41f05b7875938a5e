/*
 * Base for read-only leg columns that show a price. The value is the subclass's formatting of the
 * contract's market-data depth for the column's top view, and the column width fits a sample
 * price.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.FontMetrics;

import feature.market.PriceDepth;
import jclient.Contract2;
import jclient.record.KeepAlivePreference;

abstract class PriceColumn extends OptionLegColumn<String> {
  
  public PriceColumn(int index) {
    super(index);
  }

  @Override
  boolean isDirectEdit() {
    return false;
  }

  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    return false;
  }

  @Override
  String getValue(ComboLeg b) {
    Contract2 contract = b.getContract();
    // Empty contracts show an empty string instead of querying market data.
    if (Contract2.isEmptyContract(contract)) {
      return "";
    }
    else {
      // The depth lookup uses this column's own keep-alive preference, resolved through
      // KeepAlivePreference.resolve.
      return formatPrice(contract, contract.getMarketData().lookupDepth(getTopView(contract), KeepAlivePreference.resolve(this)));
    }
  }

  abstract String formatPrice(Contract2 contract, PriceDepth priceDepth);

  @Override
  public boolean applyValue(ComboLeg b, String value) {
    return false;
  }

  @Override
  public void prepareComponent(ComboContext x, ComboLeg b, Component cell, boolean selected) {}

  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    // Width is measured from a fixed sample price string, not from live values, so very long
    // prices may be clipped.
    m_width = fm.stringWidth("89,999.22");
  }

  /** The cell's text for the contract at the depth; the formatted price by default. */
  String getCellText(Contract2 contract, PriceDepth depth) {
    return formatPrice(contract, depth);
  }
}
