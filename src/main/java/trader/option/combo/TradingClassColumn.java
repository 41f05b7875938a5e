/*
 * Column that shows each leg contract's trading class as plain text. It is blank for empty
 * contracts, header rows and a null class, and every edit path is refused.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import jclient.Contract2;
import trader.common.tag.Tags;

/** Read-only column showing the trading class of each leg's contract. */
public class TradingClassColumn extends OptionLegColumn<String> {

  public TradingClassColumn() {
    super(OptionComboLayout.TRADING_CLASS_COLUMN);
  }

  @Override
  public String getHeaderText() {
    return Tags.TRADING_CLASS.text();
  }

  @Override
  String getValue(ComboLeg b) {
    Contract2 c = b.getContract();
    if (Contract2.isEmpty(c) || isHeaderRow(b)) {
      return "";
    }
    String tradingClass = c.getTradingClass();
    // A null class becomes an empty string, so the cell value is never null.
    return tradingClass == null ? "" : tradingClass;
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
  boolean applyValue(ComboLeg b, String value) {
    return false;
  }

  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    // Width is the wider of the header text and the sample "WWWWW", five wide letters.
    m_width = Math.max(fm.stringWidth(getHeaderText()), fm.stringWidth("WWWWW"));
  }
}
