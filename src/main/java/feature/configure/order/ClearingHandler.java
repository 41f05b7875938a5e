package feature.configure.order;

import belvalio.OrderDefault;

/**
 * A size link whose value may also be a text that is no plain number, such as a fraction; the text
 * is stored together with the number it parses to.
 */
interface ClearingHandler extends SizeBinding {

    /** Stores the typed text and its numeric value. */
    void setValueText(OrderDefault order, String text, double value);

    /** The stored text, for presets without a numeric size. */
    String getValueText(OrderDefault order);
}
