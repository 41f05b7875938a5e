/*
 * Immutable band of prices built around a shifted mid.
 */
package feature.market.efp;

public class PriceBand {
  private final double mid;
  private final double low;
  private final double width;
  private final double high;

  public double getMid() {
    return mid;
  }

  public double getLow() {
    return low;
  }

  public double getWidth() {
    return width;
  }

  public double getHigh() {
    return high;
  }
  
  public PriceBand(PriceSource source, double mid, double size) {
    super();
    // The mid is shifted by size, then rounded by the price source into low; high is size plus
    // that rounding change. E.g. mid 100 and size 0.3, rounded up to a 0.25 tick, give mid 100.3,
    // low 100.5 and high 0.5.
    this.mid = mid != Double.MAX_VALUE && size != Double.MAX_VALUE ? mid + size : Double.MAX_VALUE;
    this.low = source.computeFor(this.mid);
    this.width = size;
    this.high = size != Double.MAX_VALUE ? size + (this.low - this.mid) : Double.MAX_VALUE;
  }
  
  public PriceBand(double low, double high) {
    super();
    this.mid = high;
    this.low = high;
    this.width = low;
    this.high = low;
  }
  
}
