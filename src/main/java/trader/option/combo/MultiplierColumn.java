/*
 * Column that shows each leg contract's multiplier as text. It is never editable, and it is blank
 * for empty contracts and header rows.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import jclient.Contract2;
import trader.common.tag.Tags;

/** Read-only column showing the multiplier of each leg's contract. */
public class MultiplierColumn extends OptionLegColumn<String> {

  public MultiplierColumn() {
    super(OptionComboLayout.MULTIPLIER_COLUMN);
  }

  @Override
  public String getHeaderText() {
    return Tags.MULTIPLIER.text();
  }

  @Override
  String getValue(ComboLeg b) {
    Contract2 c = b.getContract();
    if (Contract2.isEmpty(c) || isHeaderRow(b)) {
      return "";
    }
    double m = c.getMultiplier();
    // NaN, zero and negative multipliers show blank instead of a number.
    if (Double.isNaN(m) || m <= 0) {
      return "";
    }
    // Whole values drop the decimal part: 100.0 shows as "100", while 0.5 stays "0.5".
    return m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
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
    // Width is the wider of the header text and the five-digit sample "10000".
    m_width = Math.max(fm.stringWidth(getHeaderText()), fm.stringWidth("10000"));
  }
}
