package veldaren.spinner;

import java.text.ParseException;
import java.util.List;

import javax.swing.JComponent;

import jclient.Contract2;

import talnozo.MarketRules;
import talnozo.PriceWithReference;

/**
 * Price spinner model of a contract, tied to the component that shows it: the model is enabled
 * while the component is, steps by the contract's price increment and offers prices one tick apart
 * around the current one.
 */
public class ComponentSpinnerBase extends GenericSpinnerBase<Number> {

  /** Number of prices the hot list offers around the current price. */
  private static final int OPTION_COUNT = 10;

  private final JComponent linkedComponent;

  public ComponentSpinnerBase(Contract2 contract, JComponent linkedComponent) {
    super(contract);
    this.linkedComponent = linkedComponent;
  }

  /** The component the spinner's values are shown in; null when there is none. */
  public JComponent getLinkedComponent() {
    return linkedComponent;
  }

  /** Whether the hot list offers choices: as long as the linked component is enabled. */
  public boolean isEnabled() {
    return linkedComponent == null || linkedComponent.isEnabled();
  }

  /** The rules the prices are stepped, rounded and written by. */
  public MarketRules getPriceRules() {
    MarketRules rules = getMarketRules();
    return rules != null ? rules : MarketRules.DEFAULT;
  }

  /** Number of prices the hot list offers. */
  public int getOptionCount() {
    return OPTION_COUNT;
  }

  private static boolean isSet(Number value) {
    return value != null && value.doubleValue() != Double.MAX_VALUE && !Double.isNaN(value.doubleValue());
  }

  /** The hot list for the current value; an empty spinner offers the options of the unset value. */
  @Override
  public List<String> getChoices() {
    Object value = getValue();
    return getOptions(value instanceof Number ? (Number) value : Double.valueOf(Double.MAX_VALUE));
  }

  @Override
  public List<String> getOptions(Number value) {
    double price = isSet(value) ? value.doubleValue() : 0.0;
    return getPriceRules().getPriceOptions(new PriceWithReference(price, price), getOptionCount(), isEnabled());
  }

  @Override
  public Number getStep(Number value) {
    double price = isSet(value) ? value.doubleValue() : 0.0;
    return Double.valueOf(getPriceRules().getTickSize(price));
  }

  @Override
  public Number roundValue(Number value, boolean reset) {
    if (!isSet(value)) {
      return reset ? null : value;
    }
    return Double.valueOf(getPriceRules().roundPrice(value.doubleValue()));
  }

  @Override
  public boolean isValidValue(Number value) {
    return isSet(value) && value.doubleValue() >= 0;
  }

  @Override
  public String formatDefault(Number value) {
    if (!isSet(value)) {
      return "";
    }
    Contract2 contract = getContract();
    return contract != null ? getPriceRules().formatPrice(value.doubleValue(), contract) : getPriceRules().format(value.doubleValue());
  }

  @Override
  public String formatDisplay(Number value) {
    return formatDefault(value);
  }

  @Override
  public String formatValue(Number value, boolean grouping) {
    String text = formatDefault(value);
    return grouping ? text : text.replace(",", "");
  }

  @Override
  public Number parseValue(String text, boolean withGrouping) throws ParseException {
    String t = text == null ? "" : text.trim();
    if (!withGrouping && t.indexOf(',') >= 0) {
      throw new ParseException(t, t.indexOf(','));
    }
    double price = getPriceRules().parsePrice(t);
    if (Double.isNaN(price)) {
      throw new ParseException(t, 0);
    }
    return Double.valueOf(price);
  }
}
