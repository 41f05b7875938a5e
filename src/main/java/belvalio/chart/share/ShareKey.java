package belvalio.chart.share;

/**
 * Key under which charts share drawings: the name of the charted instrument, with the bar size
 * as index when sharing is bound to one bar size.
 */
public class ShareKey extends GraphKey2 {

  @SuppressWarnings("deprecation")
  public ShareKey(String name) {
    super(name);
  }

  public ShareKey(ShareKey key, Long barSize) {
    super(key, barSize);
  }
}
