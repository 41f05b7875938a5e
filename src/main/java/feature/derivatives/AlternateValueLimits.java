/*
 * A Limits variant whose quote test checks the contract's alternate value, inclusive at both ends.
 */
package feature.derivatives;

public class AlternateValueLimits extends Limits {
  public AlternateValueLimits(double min, double max) {
    super(min, max);
  }

  @Override
  public boolean containsQuote(DerivativeContract contract) {
    return (getMin() <= contract.getAlternateValue()) && (getMax() >= contract.getAlternateValue());
  }

}
