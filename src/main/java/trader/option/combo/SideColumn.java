/*
 * Choice column for a leg's side, offering buy or sell. The chosen value goes to updateSide, and
 * that call's result reports whether the edit applied.
 */
package trader.option.combo;

import java.awt.FontMetrics;

import jfix.FixCharUtil;
import trader.common.tag.Tags;

public class SideColumn extends ComboColumn<FixCharUtil> {

  private static final FixCharUtil[] SIDES = { FixCharUtil.BUY, FixCharUtil.SELL };

  public SideColumn() {
    super(0);
  }

  @Override
  public String getHeaderText() {
    return Tags.SIDE.text();
  }

  @Override
  boolean isDirectEdit() {
    return false;
  }

  @Override
  FixCharUtil[] getChoices(ComboContext x, ComboLeg b) {
    return SIDES;
  }

  @Override
  boolean applyValue(ComboLeg b, FixCharUtil value) {
    return b.updateSide(value);
  }

  @Override
  FixCharUtil getValue(ComboLeg b) {
    return b.getSide();
  }

  /**
   * When the guard is null, a null context defers to the base rule. Compact mode refuses editing,
   * and otherwise the base rule decides.
   */
  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    var flowGuard = ComboContext.guard();
    boolean editable = super.isEditable(x, b);
    if (flowGuard == null) {
      if (null == x) {
        return editable;
      }
    }
    boolean compact = x.isCompact();
    if (flowGuard != null) {
      return compact;
    }
    return compact ? false : editable;
  }

  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    // Width fits the widest side label plus 16 pixels.
    m_width = fm.stringWidth(FixCharUtil.WIDEST_LABEL) + 16;
  }
}
