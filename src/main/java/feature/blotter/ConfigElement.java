package feature.blotter;

import java.util.Map;

import jclient.ClientAttributes;
import jclient.Order;

import norrivio.Attributes;

import trader.common.tag.Tags;

/**
 * The blotter entry columns whose values can be pre-configured, by column id. Each element keeps
 * its value in the map of the row's {@link PreConfigurationSupport}, writes it into the order's
 * attributes and reads it back from them.
 */
public enum ConfigElement {

    /** The quantity column; its value goes to the order's minimum quantity, as the entry row reads it. */
    QUANTITY(3130, Tags.QUANTITY.getText()) {
        @Override
        void apply(Attributes attributes, String value) {
            attributes.setMinQuantity(parseQuantity(value));
        }

        @Override
        String scrape(Attributes attributes) {
            double quantity = attributes.minQuantity();
            return isSet(quantity) ? format(quantity) : null;
        }
    },

    /** The total quantity column; kept on the order as the typed total quantity. */
    TOTAL_QUANTITY(3140, Tags.TOTAL_QUANTITY.getText()) {
        @Override
        void apply(Attributes attributes, String value) {
            attributes.setTotalQuantity(value);
        }

        @Override
        String scrape(Attributes attributes) {
            String quantity = attributes.getTotalQuantity();
            return quantity == null || quantity.trim().isEmpty() ? null : quantity.trim();
        }
    };

    private final int colId;
    private final String title;

    ConfigElement(int colId, String title) {
        this.colId = colId;
        this.title = title;
    }

    /** The id of the column the element belongs to. */
    public int colId() {
        return colId;
    }

    /** Whether the column takes a pre-configured value: the blotter entry layout shows it. */
    public boolean isPreConfigurable() {
        return LayoutType.BLOTTER_ENTRY.isVisibleColumn(colId);
    }

    /** Stores the value in the map; an empty value drops the one kept before. */
    public void setValue(Map<ConfigElement, String> values, String value) {
        if (value == null || value.trim().isEmpty()) {
            values.remove(this);
        } else {
            values.put(this, value.trim());
        }
    }

    /** The value kept in the map; null when none is. */
    public String getValue(Map<ConfigElement, String> values) {
        return values.get(this);
    }

    /** Writes the kept value into the order's attributes. */
    public void apply(Map<ConfigElement, String> values, ClientAttributes attrs) {
        String value = values.get(this);
        if (value != null && attrs != null && attrs.attributes() != null) {
            apply(attrs.attributes(), value);
        }
    }

    /** Reads the element's value back from the order's attributes into the map. */
    public void scrape(Map<ConfigElement, String> values, ClientAttributes attrs) {
        if (attrs == null || attrs.attributes() == null) {
            return;
        }
        setValue(values, scrape(attrs.attributes()));
    }

    /** Whether the order has no value of its own for the element, so the column shows the default. */
    public boolean useDefaults(Order order) {
        return order == null || order.attributes() == null || scrape(order.attributes()) == null;
    }

    /**
     * Checks the order's value for the element; a value that is not a positive number queues a
     * message that the next validation shows.
     */
    public void validate(Order order) {
        if (order == null || order.attributes() == null) {
            return;
        }
        String value = scrape(order.attributes());
        if (value != null && !(parseQuantity(value) > 0)) {
            PreConfigurationSupport.getLogger().info("Pre-configured {} is not valid: {}", this, value);
            PreConfigurationSupport.postMessage(new String[] { title, value });
        }
    }

    abstract void apply(Attributes attributes, String value);

    /** The element's value in the attributes as text; null when unset. */
    abstract String scrape(Attributes attributes);

    private static boolean isSet(double quantity) {
        return quantity != Double.MAX_VALUE && !Double.isNaN(quantity) && quantity != 0;
    }

    private static double parseQuantity(String value) {
        try {
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String format(double quantity) {
        return quantity == Math.rint(quantity) ? Long.toString((long) quantity) : Double.toString(quantity);
    }

    @Override
    public String toString() {
        return title;
    }
}
