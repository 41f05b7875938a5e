package solleza.settings;

/**
 * Bar rendering styles. Heikin-Ashi bars average with the previous bar, so they need earlier bars.
 */
public enum HowToShowConstants$BarType implements RendererTooltipGenerator {
  BAR(false, 0, true),
  CANDLE(true, 0, true),
  HOLLOW(true, 0, true),
  HEIKIN_ASHI(true, 20, false);

  private final boolean candle;
  private final int prequery;
  private final boolean barSignalChange;

  HowToShowConstants$BarType(boolean candle, int prequery, boolean barSignalChange) {
    this.candle = candle;
    this.prequery = prequery;
    this.barSignalChange = barSignalChange;
  }

  public boolean isCandle() {
    return candle;
  }

  @Override
  public int prequeryLength() {
    return prequery;
  }

  /** Whether bar signals may recolor the bars. */
  public boolean supportsBarSignalChange() {
    return barSignalChange;
  }
}
