package trader.alert.data.enums;

import javax.swing.JComboBox;

import com.ib.support.indicator.InputPrice;

/**
 * The bar prices an indicator of an alert or chart can take as its input, as offered in the
 * input price combo; each stands for one indicator input price.
 */
public enum IndicatorPriceInput {
    OPEN(InputPrice.SOURCE_OPEN),
    HIGH(InputPrice.SOURCE_HIGH),
    LOW(InputPrice.SOURCE_LOW),
    CLOSE(InputPrice.SOURCE_CLOSE),
    MEDIAN(InputPrice.SOURCE_MEDIAN),
    AVERAGE(InputPrice.SOURCE_AVERAGE),
    VOLUME(InputPrice.SOURCE_VOLUME),
    VWAP(InputPrice.SOURCE_VWAP),
    VALUE(InputPrice.SOURCE_VALUE);

    private final InputPrice price;

    IndicatorPriceInput(InputPrice price) {
        this.price = price;
    }

    public InputPrice getPrice() {
        return price;
    }

    /** The translated name of the price, as the combo shows it. */
    @Override
    public String toString() {
        return price.getDisplayName();
    }

    /** Puts every choice into the combo, in declaration order, replacing what it held. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void fillComboBox(JComboBox combo) {
        combo.removeAllItems();
        for (IndicatorPriceInput input : values()) {
            combo.addItem(input);
        }
    }

    /** The choice of the indicator price; CLOSE for null. */
    public static IndicatorPriceInput fromInputPrice(InputPrice price) {
        for (IndicatorPriceInput input : values()) {
            if (input.price == price) {
                return input;
            }
        }
        return CLOSE;
    }

    /** The indicator price of the choice; the close price for null. */
    public static InputPrice toInputPrice(IndicatorPriceInput input) {
        return input == null ? InputPrice.SOURCE_CLOSE : input.price;
    }
}
