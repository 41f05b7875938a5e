/*
 * Copies objects to JSON and back by reflection. toJson walks the fields fieldsOf picks for a
 * class and converts each value with toValue, which calls toJson again for nested objects. read
 * walks the same fields, finds each member under the name nameOf gives, and converts it with
 * fromValue, which calls read again for nested objects. Because both directions share one cached
 * field list and one naming rule, what toJson writes read finds again. The other public methods
 * only forward to toJson or to read(JSONObject, T).
 */
package feature.json;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.f;
import org.json.h;

/**
 * Copies objects to and from JSON by reflection. A class whose fields carry {@link JsonField}
 * maps those fields only, under the member names the annotation gives; a class without any maps
 * all its instance fields under their own names. Nested objects, lists, sets, arrays, maps and
 * enums (by name) are handled both ways.
 */
public final class JsonMapper {

    /**
     * Holds, per class, the fields collectFields chose, already made accessible; computeIfAbsent
     * on a ConcurrentHashMap lets threads share it, and nothing here ever removes an entry.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private JsonMapper() {
    }

    /** The object as a JSON object; null gives an empty one. */
    public static h toJson(Object obj) {
        h json = new h();
        // A null object gives an empty result rather than null.
        if (obj == null) {
            return json;
        }
        // Map keys go through String.valueOf, so a key 1 becomes member "1".
        if (obj instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) obj).entrySet()) {
                Object v = toValue(e.getValue());
                // toValue returns null only for a null value, so null map values are left out.
                if (v != null) {
                    json.put(String.valueOf(e.getKey()), v);
                }
            }
            return json;
        }
        for (Field field : fieldsOf(obj.getClass())) {
            Object v;
            try {
                v = toValue(field.get(obj));
            } catch (IllegalAccessException e) {
                // Rethrown unchecked, with the cause kept, so callers need not handle reflection
                // errors.
                throw new IllegalStateException("Cannot read " + field, e);
            }
            // Null fields are left out rather than written as JSON null, so reading the text back
            // leaves those fields at the target's own values.
            if (v != null) {
                json.put(nameOf(field), v);
            }
        }
        return json;
    }

    public static h write(Object obj) {
        return toJson(obj);
    }

    public static h serialize(Object obj) {
        return toJson(obj);
    }

    /**
     * Same as toJson, typed as JSONObject for callers that want that type.
     */
    public static JSONObject a(Object obj) {
        return toJson(obj);
    }

    /** Sets the target's fields from the members of the JSON object that are present. */
    public static <T> T read(JSONObject json, T target) {
        // Either argument null returns the target unchanged.
        if (json == null || target == null) {
            return target;
        }
        for (Field field : fieldsOf(target.getClass())) {
            String name = nameOf(field);
            // An absent member keeps the field's current value, while a member holding JSON null
            // reaches fromValue and gives null.
            if (!json.has(name)) {
                continue;
            }
            Object raw = json.opt(name);
            try {
                // The current value is passed on so that collections, maps and nested objects are
                // refilled in place.
                Object current = field.get(target);
                Object value = fromValue(raw, field.getType(), field.getGenericType(), elementTypeOf(field), current);
                // A null result is never set into a primitive field: {"count": null} leaves an int
                // count as it was, where field.set would throw.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(target, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot set " + field, e);
            }
        }
        return target;
    }

    /**
     * fill, map, fromJson, readInto and populate all just call read(JSONObject, T).
     */
    public static <T> T fill(JSONObject json, T target) {
        return read(json, target);
    }

    public static <T> T map(JSONObject json, T target) {
        return read(json, target);
    }

    public static <T> T fromJson(JSONObject json, T target) {
        return read(json, target);
    }

    public static <T> T readInto(JSONObject json, T target) {
        return read(json, target);
    }

    public static <T> T populate(JSONObject json, T target) {
        return read(json, target);
    }

    /** A new instance of the type, filled from the JSON object. */
    public static <T> T read(JSONObject json, Class<T> type) {
        // Needs a no-argument constructor of any visibility. A null json still creates the
        // instance and returns it unfilled.
        return read(json, newInstance(type));
    }

    private static List<Field> fieldsOf(Class<?> type) {
        return FIELDS.computeIfAbsent(type, JsonMapper::collectFields);
    }

    /**
     * Walks from the class up through its superclasses, stopping before Object, and skips static,
     * transient and synthetic fields.
     */
    private static List<Field> collectFields(Class<?> type) {
        List<Field> all = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                all.add(field);
            }
        }
        List<Field> annotated = new ArrayList<>();
        for (Field field : all) {
            if (field.isAnnotationPresent(JsonField.class)) {
                annotated.add(field);
            }
        }
        // If any field in the hierarchy carries JsonField, only annotated fields are mapped.
        // Annotating one field therefore drops every unannotated one, including those of
        // subclasses and superclasses.
        List<Field> result = annotated.isEmpty() ? all : annotated;
        for (Field field : result) {
            field.setAccessible(true);
        }
        return result;
    }

    private static String nameOf(Field field) {
        JsonField ann = field.getAnnotation(JsonField.class);
        if (ann != null) {
            if (!ann.name().isEmpty()) {
                return ann.name();
            }
            if (!ann.key().isEmpty()) {
                return ann.key();
            }
            if (!ann.a().isEmpty()) {
                return ann.a();
            }
        }
        return field.getName();
    }

    /** The element or value type the annotation names, or null. */
    private static Class<?> elementTypeOf(Field field) {
        // Gives the first non-Object class in the order elementType, listType, mapValueType,
        // objectType, type, b; @JsonField(type = A.class, elementType = B.class) gives B. The one
        // hint serves as element type, map value type or nested class.
        JsonField ann = field.getAnnotation(JsonField.class);
        if (ann == null) {
            return null;
        }
        for (Class<?> c : new Class<?>[] {ann.elementType(), ann.listType(), ann.mapValueType(), ann.objectType(),
                ann.type(), ann.b()}) {
            if (c != Object.class) {
                return c;
            }
        }
        return null;
    }

    private static boolean isPlain(Object v) {
        return v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character;
    }

    /** The JSON form of a value: plain values as they are, containers and objects converted. */
    private static Object toValue(Object v) {
        // A Character is written as a one-letter string.
        if (v == null || isPlain(v) || v instanceof JSONObject || v instanceof JSONArray) {
            return v instanceof Character ? v.toString() : v;
        }
        // Enums are written by name; fromValue matches names ignoring case.
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof Collection) {
            f array = new f();
            for (Object o : (Collection<?>) v) {
                array.put(toValue(o));
            }
            return array;
        }
        // Array handles primitive arrays too, boxing each element.
        if (v.getClass().isArray()) {
            f array = new f();
            int n = Array.getLength(v);
            for (int i = 0; i < n; i++) {
                array.put(toValue(Array.get(v, i)));
            }
            return array;
        }
        // Anything else, a Map included, becomes a nested object through toJson.
        return toJson(v);
    }

    /**
     * A nested generic gives its raw type, so List<List<String>> at index 0 gives List. Wildcards
     * and type variables give null.
     */
    private static Class<?> typeArgument(Type generic, int index) {
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            if (index < args.length) {
                Type t = args[index];
                if (t instanceof Class) {
                    return (Class<?>) t;
                }
                if (t instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) t).getRawType();
                }
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromValue(Object raw, Class<?> type, Type generic, Class<?> hint, Object current) {
        // Both Java null and JSON null give null.
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        // Any member fills a String field with its text, so the number 5 becomes "5".
        if (type == String.class) {
            return raw.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.9 gives 3. Text is trimmed and parsed, so " 42 " gives
            // 42, while unparsable text throws NumberFormatException. Long, double and float below
            // work the same way.
            return raw instanceof Number ? ((Number) raw).intValue() : Integer.valueOf(raw.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return raw instanceof Number ? ((Number) raw).longValue() : Long.valueOf(raw.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return raw instanceof Number ? ((Number) raw).doubleValue() : Double.valueOf(raw.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return raw instanceof Number ? ((Number) raw).floatValue() : Float.valueOf(raw.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Text other than "true" in any case gives false, so "yes" reads as false.
            return raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString().trim());
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(raw.toString());
        }
        if (type == char.class || type == Character.class) {
            String s = raw.toString();
            // Only the first character is kept. An empty string gives null, which leaves a
            // primitive char unchanged.
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (type.isEnum()) {
            for (Object c : type.getEnumConstants()) {
                if (((Enum<?>) c).name().equalsIgnoreCase(raw.toString())) {
                    return c;
                }
            }
            // An unknown enum name gives null.
            return null;
        }
        // An Object field takes the raw value as it is. A raw value already of the field's type
        // passes too, except JSON containers, which go on to the branches below.
        if (type == Object.class || type.isInstance(raw) && !(raw instanceof JSONObject) && !(raw instanceof JSONArray)) {
            return raw;
        }
        if (JSONObject.class.isAssignableFrom(type) || JSONArray.class.isAssignableFrom(type)) {
            // A JSON-typed field given the other container kind, such as an object for a JSONArray
            // field, gets null.
            return type.isInstance(raw) ? raw : null;
        }
        if (raw instanceof JSONArray) {
            JSONArray array = (JSONArray) raw;
            // Arrays use their component type; otherwise the annotation hint comes first, then the
            // first generic argument, then Object, which keeps raw elements.
            Class<?> element = type.isArray() ? type.getComponentType()
                : hint != null ? hint : typeArgument(generic, 0);
            if (element == null) {
                element = Object.class;
            }
            if (type.isArray()) {
                // Arrays are always built new and never reuse the current value.
                Object result = Array.newInstance(element, array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(result, i, fromValue(array.opt(i), element, null, null, null));
                }
                return result;
            }
            Collection result;
            // The existing collection is cleared and refilled, so the field keeps its own instance
            // and class.
            if (current instanceof Collection) {
                result = (Collection) current;
                try {
                    result.clear();
                } catch (UnsupportedOperationException e) {
                    // a fixed-size or read-only default is replaced, not refilled
                    result = current instanceof Set ? new HashSet<>() : new ArrayList<>();
                }
            } else if (Set.class.isAssignableFrom(type)) {
                // With no current value, a SortedSet field gets a TreeSet and any other Set a
                // HashSet.
                result = java.util.SortedSet.class.isAssignableFrom(type) ? new TreeSet<>() : new HashSet<>();
            } else if (!type.isInterface() && Collection.class.isAssignableFrom(type)) {
                // A concrete collection class is created through its no-argument constructor.
                result = (Collection) newInstance(type);
            } else {
                // Interfaces such as List or Collection get an ArrayList.
                result = new ArrayList<>();
            }
            for (int i = 0; i < array.length(); i++) {
                // Elements are converted without generic information, so the inner lists of
                // List<List<String>> hold raw elements.
                result.add(fromValue(array.opt(i), element, null, null, null));
            }
            return result;
        }
        if (raw instanceof JSONObject) {
            JSONObject obj = (JSONObject) raw;
            if (Map.class.isAssignableFrom(type)) {
                // A current map is reused but not cleared, so keys missing from the JSON stay,
                // unlike collections.
                Map result = current instanceof Map ? (Map) current : new LinkedHashMap<>();
                // Keys are always strings; for Map<String, Foo> the values are read as Foo.
                Class<?> valueType = hint != null ? hint : typeArgument(generic, 1);
                for (String key : obj.keySet()) {
                    result.put(key, fromValue(obj.opt(key), valueType != null ? valueType : Object.class, null, null, null));
                }
                return result;
            }
            // The hint is used only when it is a subtype of the field's type, so a field declared
            // as a base class can be filled as a subclass. An existing nested object is filled in
            // place.
            Class<?> target = hint != null && type.isAssignableFrom(hint) ? hint : type;
            Object nested = current != null ? current : newInstance(target);
            return read(obj, nested);
        }
        // Other cases return the raw value unchanged. field.set in read then throws
        // IllegalArgumentException if the types do not fit, for example a JSON number for a short
        // field.
        return raw;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // setAccessible lets private constructors work. Interfaces, abstract classes and
            // classes without a no-argument constructor end in IllegalArgumentException.
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
