package feature.details.common;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import norrivio.Attribute;

/**
 * Copies order details so that a change to the copy leaves the original untouched.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * A copy of the value: attributes through their own copy, collections and maps element by
     * element, other cloneables through their public clone. Values that cannot be cloned are
     * treated as immutable and returned as they are.
     */
    public static Object copy(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Attribute) {
            return ((Attribute<?>) value).copy();
        }
        if (value instanceof Map) {
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                result.put(entry.getKey(), copy(entry.getValue()));
            }
            return result;
        }
        if (value instanceof Collection) {
            Collection<Object> result = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                result.add(copy(element));
            }
            return result;
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object result = Array.newInstance(value.getClass().getComponentType(), length);
            for (int i = 0; i < length; i++) {
                Array.set(result, i, copy(Array.get(value, i)));
            }
            return result;
        }
        if (value instanceof Cloneable) {
            try {
                Method clone = value.getClass().getMethod("clone");
                return clone.invoke(value);
            } catch (ReflectiveOperationException e) {
                return value;
            }
        }
        return value;
    }
}
