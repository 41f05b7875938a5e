package veldaren.spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import talnozo.Fraction;
import talnozo.MarketRules;

import belvalio.OrderDefault;
import belvalio.OrderDefaultSet;

import jutils.JtsDocument;
import jutils.Quantity;

import trader.common.tag.Tag;
import trader.order.entry.OrderEntryField2;

import twslaunch.jutils.CollectionUtils;

import feature.market.FaceValueDisplay;

public class JtsOrderSpinner extends OrderEntryField2 {
  public JtsOrderSpinner(final Tag tag) {
    this(tag, false);
  }
  
  public JtsOrderSpinner(final Tag tag, final boolean b) {
    super(tag, b);
  }
  
  /**
   * n caps the length of the editor text.
   */
  public JtsOrderSpinner(final Tag tag, final int n) {
    this(tag, false);
    ((JtsDocument)this.getEditorDocument()).setMaxLength(n);
  }
  
  /**
   * The field is reset and given a value source immediately. The order default is looked up now
   * but applied only once the defaults loader is ready.
   */
  public static void configureOrder(final OrderEntryField2 orderEntryField2, final Contract2 contract2) {
    applyMode(orderEntryField2, contract2, true);
    final OrderDefaultSet defaultSet = ClientContext.instance().settings().orderDefaults();
    // An empty contract uses a generic lookup with the ALL sub-filter and no exchanges.
    final OrderDefault orderDefault = !Contract2.isEmpty(contract2)
        ? defaultSet.lookup(contract2.getFilter(), contract2.getSubFilter(), contract2.getExchange(), contract2.getListingExchange(), false)
        : defaultSet.lookup((ColumnFilter)null, ColumnFilter.ALL, (String)null, (String)null, false);
    services().orderSettings().defaultsLoader().whenReady(loaded -> completeOrder(orderEntryField2, contract2, orderDefault, loaded));
  }
  
  /** Same as configureOrder. */
  public static void setupOrder(final OrderEntryField2 orderEntryField2, final Contract2 contract2) {
    configureOrder(orderEntryField2, contract2);
  }
  
  private static void applyMode(final OrderEntryField2 orderEntryField2, final Contract2 contract2, final boolean b) {
    if (b) {
      orderEntryField2.reset();
    }
    final boolean faceValue = contract2.getFilter().usesFaceValue();
    // Face-value contracts get an integer quantity model, and all others a decimal one.
    orderEntryField2.setValueSource(faceValue ? new IntegerQuantitySpinnerModel(contract2) : new QuantitySpinnerModel(contract2));
  }
  
  private static void bindDefault(final OrderEntryField2 orderEntryField2, final Contract2 contract2, final OrderDefault orderDefault) {
    services().orderSettings().defaultsLoader().resolve(orderDefault, defaultValue -> applyDefault(orderEntryField2, contract2, defaultValue));
  }
  
  /**
   * The default step is the configured size fraction. For a fractional contract whose market
   * allows fewer digits than the fraction, WHOLE is used instead. For example, a market allowing 2
   * digits with a 4-digit fraction falls back to WHOLE.
   */
  private static double defaultStep(final Contract2 contract2, final OrderDefault orderDefault) {
    Fraction fraction = orderDefault.getSizeFraction();
    if (!contract2.isFractional()) {
      return fraction.toDouble();
    }
    final MarketRules marketRules = contract2.getMarketRules();
    if (marketRules == null) {
      return fraction.toDouble();
    }
    // the market does not allow the configured precision
    if (marketRules.fractionDigits() < fraction.digits()) {
      fraction = Fraction.WHOLE;
    }
    return fraction.toDouble();
  }
  
  @Override
  protected JtsDocument createDocument() {
    final JtsDocument document = super.createDocument();
    final ShareDigitsDocument shareDigitsDocument = new ShareDigitsDocument(document.getMaxLength(), false);
    shareDigitsDocument.setKeywords(document.getKeywords());
    return shareDigitsDocument;
  }
  
  @Override
  public void setValueSource(final ValueSource<Quantity> valueSource) {
    if (valueSource instanceof IntegerQuantitySpinnerModel) {
      // For face-value models the allowed input characters become the currency label's characters
      // plus "K".
      final Set<String> allowed = ShareDigitsDocument.allowedCharacters((ShareDigitsDocument)this.getEditorDocument());
      allowed.clear();
      final List<String> characters = new ArrayList<String>();
      final char[] charArray = FaceValueDisplay.getCurrencyLabel(((IntegerQuantitySpinnerModel)valueSource).getContract().getCurrency()).toCharArray();
      for (int length = charArray.length, i = 0; i < length; ++i) {
        characters.add(String.valueOf(charArray[i]));
      }
      characters.add("K");
      allowed.addAll(characters);
    }
    super.setValueSource(valueSource);
  }
  
  private static void applyDefault(final OrderEntryField2 orderEntryField2, final Contract2 contract2, final OrderDefault orderDefault) {
    // applyPrice runs deferred rather than inside the loader callback.
    CollectionUtils.invokeLater(() -> applyPrice(orderEntryField2, contract2, orderDefault));
  }
  
  private static void applyPrice(final OrderEntryField2 orderEntryField2, final Contract2 contract2, final OrderDefault orderDefault) {
    // Fixed-size contracts take the fixed size. Fraction-step contracts take the default step. All
    // others convert the default size through the contract's size converter.
    final double quantity;
    if (Contract2.hasFixedDefaultSize(contract2)) {
      quantity = orderDefault.getFixedSize();
    } else if (contract2.usesFractionStep()) {
      quantity = defaultStep(contract2, orderDefault);
    } else if (contract2.supportsFractionStep()) {
      quantity = defaultStep(contract2, orderDefault);
    } else {
      quantity = contract2.getSizeConverter().convert(orderDefault.getDefaultSize()).doubleValue();
    }
    orderEntryField2.setDefaultQuantity(contract2, quantity);
  }
  
  /**
   * Runs once defaults are loaded. It reapplies the value source without a reset, then resolves
   * and applies the default.
   */
  private static void completeOrder(final OrderEntryField2 orderEntryField2, final Contract2 contract2, final OrderDefault orderDefault, final Void void1) {
    applyMode(orderEntryField2, contract2, false);
    bindDefault(orderEntryField2, contract2, orderDefault);
  }

  /** The size attribute of the order the spinner was set up for; null before setupOrder. */
  private norrivio.Attribute<?> sizeHolder;

  /**
   * Sets the spinner up for the order's size attribute: its value source follows the order's
   * contract, and it shows the order's size where it has one, else the contract's default.
   */
  public void setupOrder(final jclient.Order order, final norrivio.Attribute<?> holder) {
    if (order == null) {
      return;
    }
    this.sizeHolder = holder;
    final Contract2 contract = order.getContract();
    final Fraction size = order.getQuantity();
    if (size != null && size.isValid() && size.hasValue()) {
      applyMode(this, contract, true);
      setDefaultQuantity(contract, size.toDouble());
    } else {
      configureOrder(this, contract);
    }
  }

  /** The size attribute of the order the spinner was set up for; null before setupOrder. */
  public norrivio.Attribute<?> getSizeHolder() {
    return sizeHolder;
  }

  /** Sets the spinner's step for the contract: the given step where positive, else the contract's size step. */
  public void defaultStep(final Contract2 contract, final int step) {
    defaultStep(contract, (double) step);
  }

  /** Sets the spinner's step for the contract: the given step where positive, else the contract's size step. */
  public void defaultStep(final Contract2 contract, final double step) {
    if (step > 0 && step != Double.MAX_VALUE) {
      setStep(Quantity.of(step));
    } else if (!Contract2.isNull(contract)) {
      setStep(contract.getQuantityStep());
    }
  }

  /** Steps the spinner by the quantity; an unset or non-positive step leaves the step as it is. */
  public void setStep(final Quantity step) {
    if (step != null && step.isValid() && step.compareTo(Quantity.ZERO) > 0 && getModel() instanceof JtsDecimalSpinnerModel) {
      ((JtsDecimalSpinnerModel) getModel()).setStep(step);
    }
  }

  private static final SpinnerSupport SUPPORT = new SpinnerSupport();

  /** What order spinners share: stepping with the mouse wheel. */
  public static SpinnerSupport getSupport() {
    return SUPPORT;
  }

  /** Lets the mouse wheel step registered spinners: up for the next value, down for the previous one. */
  public static final class SpinnerSupport {
    private final java.util.Set<JtsOrderSpinner> registered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    public void register(final JtsOrderSpinner spinner) {
      if (spinner == null) {
        return;
      }
      synchronized (registered) {
        if (!registered.add(spinner)) {
          return;
        }
      }
      spinner.addMouseWheelListener(e -> {
        if (!spinner.isEnabled()) {
          return;
        }
        final Object next = e.getWheelRotation() < 0 ? spinner.getModel().getNextValue() : spinner.getModel().getPreviousValue();
        if (next != null) {
          spinner.getModel().setValue(next);
        }
      });
    }
  }
}
