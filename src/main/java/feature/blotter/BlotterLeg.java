package feature.blotter;

import jfix.FixComponent;

/**
 * One leg of a blotter order report: its number within the combo, the leg contract, side, ratio
 * and the last fill of the leg. {@link #encode} writes the leg's tags into the order message.
 */
public class BlotterLeg {
  private final int legNumber;
  private final int conid;
  private final char side;
  private final int ratio;
  private final int lastQty;
  private final double lastPx;

  public BlotterLeg(int legNumber, int conid, char side, int ratio, int lastQty, double lastPx) {
    this.legNumber = legNumber;
    this.conid = conid;
    this.side = side;
    this.ratio = ratio;
    this.lastQty = lastQty;
    this.lastPx = lastPx;
  }

  /** The leg's position within the combo; legs are written in this order. */
  public int getLegNumber() {
    return legNumber;
  }

  public int getConid() {
    return conid;
  }

  public char getSide() {
    return side;
  }

  public int getRatio() {
    return ratio;
  }

  public int getLastQty() {
    return lastQty;
  }

  public double getLastPx() {
    return lastPx;
  }

  /**
   * Appends the leg's tags: security id (602), side (624), ratio (623), last quantity (1418) and
   * last price (637).
   */
  static void encode(BlotterLeg leg, StringBuilder sb) {
    FixComponent.appendTag(sb, 602, leg.conid);
    FixComponent.appendTag(sb, 624, leg.side);
    FixComponent.appendTag(sb, 623, leg.ratio);
    FixComponent.appendTag(sb, 1418, leg.lastQty);
    FixComponent.appendTag(sb, 637, leg.lastPx);
  }
}
