package tordenex;

import java.util.LinkedHashMap;
import java.util.Map;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.CharacterAttribute;
import norrivio.DoubleAttribute;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Values read from a basket line for numeric and character attributes, keyed by attribute class.
 * They become attributes of the order when the line is copied onto an order creator.
 */
public class BasketValues {
    private static final Logger logger = LogManager.getLogger(BasketValues.class);

    private final Map<Class<?>, Object> values = new LinkedHashMap<>();

    public void putDouble(Class<?> type, double value) {
        values.put(type, value);
    }

    public void putChar(Class<?> type, char value) {
        values.put(type, value);
    }

    public boolean has(Class<?> type) {
        return values.containsKey(type);
    }

    /** Double.MAX_VALUE when no number is stored for the type. */
    public double getDouble(Class<?> type) {
        Object value = values.get(type);
        return value instanceof Double ? (Double) value : Double.MAX_VALUE;
    }

    /** 65535 when no character is stored for the type. */
    public char getChar(Class<?> type) {
        Object value = values.get(type);
        return value instanceof Character ? (Character) value : (char) 65535;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void clear() {
        values.clear();
    }

    /** Adds one attribute per stored value to target, built from the attribute's class. */
    public void applyTo(Attributes target) {
        for (Map.Entry<Class<?>, Object> e : values.entrySet()) {
            try {
                Attribute<?> attribute = (Attribute<?>) e.getKey().getDeclaredConstructor().newInstance();
                if (attribute instanceof DoubleAttribute) {
                    ((DoubleAttribute) attribute).setValue((Double) e.getValue());
                } else if (attribute instanceof CharacterAttribute) {
                    ((CharacterAttribute) attribute).setValue((Character) e.getValue());
                }
                target.add(attribute);
            } catch (ReflectiveOperationException | ClassCastException ex) {
                logger.warn("Basket value not applied for " + e.getKey().getSimpleName(), ex);
            }
        }
    }
}
