package feature.telemetry;


import feature.telemetry.shared.TelemetryConstants;
import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;

import jutils.StringUtils;

import trader.configuration.data.AbstractConfiguration;

/**
 * Builds UI component path strings for telemetry events.
 * <p>
 * This class walks UI component hierarchies and extracts class names,
 * field names, and text values.
 */
public class ComponentPathBuilder {

    private static final String SEGMENT_SEPARATOR = "^";
    private static final String VALUE_SEPARATOR = "|";

    /**
     * Separates the clicked component's text from the component path.
     */
    public static final String TEXT_MARKER = "@";
    private static final String GET_TEXT_METHOD = "getText";

    private static final int MAX_DEPTH = 4;
    /**
     * Per-class list of declared instance fields that may hold component references. It is filled
     * lazily by findOwnerField, and entries are never removed.
     */
    private static final Map<Class, List<Field>> FIELD_CACHE = new HashMap<>();

    /**
     * Builds the component path from the given source component up through its parents,
     * stopping at the root component or after more than MAX_DEPTH + 2 levels.
     * Each level holds the class name, optionally followed by "|"-separated
     * "Class.field" names of fields in parent components that reference it.
     * Levels are separated by "^"; at most MAX_DEPTH + 1 levels are written.
     *
     * The first pass builds the component hierarchy.
     * The second pass uses the hierarchy to build the class/field representation.
     */
    static String buildComponentPath(final Component sourceComponent,
                                     final Component rootComponent,
                                     final TelemetryConstants.EventType eventType) {
        // FIRST PASS -- Build component hierarchy
        final ArrayList<Component> hierarchy = new ArrayList<>();
        // Parallel to hierarchy: extents[i] starts as the class name of hierarchy[i], and
        // "|Class.field" is appended for each higher component whose field references it.
        final ArrayList<String> extents = new ArrayList<>();

        Component current = sourceComponent;

        while (current != null) {
            Class<?> cl = current.getClass();
            String ownerFieldName = null;
            // Checks every earlier entry, not only the direct child, so a grandparent's field can
            // also name a deeper component. Each match appends another "|" value.
            for (int i = hierarchy.size() - 1; i >= 0; i--) {
                Component ancestor = hierarchy.get(i);
                ownerFieldName = findOwnerField(current, cl, ancestor, 0);
                if (ownerFieldName != null) {
                    StringBuilder sb = new StringBuilder(extents.get(i));
                    sb.append(VALUE_SEPARATOR);
                    sb.append(ownerFieldName);
                    extents.set(i, sb.toString());
                }
            }

            hierarchy.add(current);
            extents.add(TelemetryUtils.fullClassName(cl));

            // Checked after adding, so the root itself is part of the path. A null or unrelated
            // root lets the walk run to the top parent or the size cap.
            if (current == rootComponent) {
                break;
            }
            // Stops once 7 entries (MAX_DEPTH + 3) are collected. Only the first 5 are written;
            // the two extra levels only contribute field names to the written ones.
            if (hierarchy.size() > MAX_DEPTH + 2) {
                break;
            }
            current = current.getParent();
        }

        // SECOND PASS -- Use component hierarchy to generate class/field representation
        final StringBuilder sb = new StringBuilder();
        String clickText = null;
        if (TelemetryConstants.EventType.MOUSE_CLICKED == eventType) {
            // Capture the clicked component's text.
            clickText = readText(sourceComponent);
        }
        // Null or empty text adds neither the text nor the marker. Otherwise the output is
        // "<sanitized text>@<level0>^<level1>...".
        boolean textOnly = StringUtils.isNotEmpty(clickText);
        if (textOnly) {
            // Prepend the clicked component's text.
            sb.append(TelemetryUtils.sanitizeText(clickText));
            sb.append(TEXT_MARKER);
        }
        for (int i = 0; i < extents.size(); i++) {
            // Writes at most MAX_DEPTH + 1 = 5 levels, indices 0 through 4.
            if (i > MAX_DEPTH) {
                break;
            }
            if (i > 0) {
                sb.append(SEGMENT_SEPARATOR);
            }
            sb.append(extents.get(i));
        }
        return sb.toString();
    }

    /**
     * Value field types: primitives, primitive arrays, ClientContext, String, AbstractConfiguration subclasses.
     * Such fields are skipped when searching for component references.
     */
    private static final boolean isCapturableField(final Field field) {
        Class<?> type = field.getType();
        Class<?> ct = type.getComponentType();
        // True means the field holds a plain value, not a component reference, and it is excluded
        // from the search.
        return type.isPrimitive() || (null != ct && ct.isPrimitive())
            || type == ClientContext.class || type == String.class
            || AbstractConfiguration.class.isAssignableFrom(type);
    }

    /**
     * Calls a public no-argument getText by reflection. A missing method, any thrown error or a
     * non-String result yields null.
     */
    private static final String readText(final Component component) {
        try {
            final Object retval = component.getClass().getMethod(GET_TEXT_METHOD).invoke(component);
            if (retval instanceof String) {
                return (String) retval;
            }
        } catch (final Throwable t) {
        }
        return null;
    }

    /**
     * Searches the non-static, non-value fields declared in ancestorClass for one whose value
     * in root is targetComponent, and returns it as "ClassName.fieldName".
     *
     * Algorithm:
     *   1. For this class's own declared fields (cached per class):
     *       a) skip null values and values whose class is synthetic
     *       b) if the value is targetComponent, return the CLASS.FIELD name
     *   2. If superclass is defined and no match found, then apply this algorithm to the superclass.
     *   3. If the enclosing class is defined and no match found in step 2, then apply it to the enclosing class.
     *   4. Return null if nothing is found within MAX_DEPTH levels; errors are ignored.
     */
    private static final String findOwnerField(final Component root,
                                               final Class<?> ancestorClass,
                                               final Component targetComponent,
                                               final int depth) {
        String retval = null;
        // Each step to a superclass or enclosing class adds 1, so at most 5 class levels are
        // searched.
        if (depth > MAX_DEPTH) {
            return null;
        }
        try {
            List<Field> fields = FIELD_CACHE.get(ancestorClass);
            if (null == fields) {
                fields = new ArrayList<>();
                for (Field field : ancestorClass.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (!isCapturableField(field)) {
                        fields.add(field);
                    }
                }
                FIELD_CACHE.put(ancestorClass, fields);
            }

            for (Field field : fields) {
                // Access is opened only for the read and then set back, so only fields that were
                // already accessible stay accessible.
                final boolean priorAccessibleState = field.isAccessible();
                if (!priorAccessibleState) {
                    field.setAccessible(true);
                }
                Object value = field.get(root);
                if (!priorAccessibleState) {
                    field.setAccessible(priorAccessibleState);
                }
                if (null == value) {
                    continue;
                }
                // Values whose class is synthetic are never reported, even if they are the target.
                if (value.getClass().isSynthetic()) {
                    // Skip all the hidden inner class instances
                    continue;
                } else if (targetComponent != value) {
                    continue;
                }
                // The first matching field in declaration order wins; at most one name is returned
                // per search.
                retval = TelemetryUtils.fullClassName(ancestorClass) + "." + field.getName();
                break;
            }
        } catch (final Throwable t) {
        }
        if (null == retval) {
            // The superclass chain is searched before the enclosing class.
            if (ancestorClass.getSuperclass() != null) {
                retval = findOwnerField(root, ancestorClass.getSuperclass(), targetComponent, depth + 1);
            }
            if (null == retval && ancestorClass.getEnclosingClass() != null) {
                retval = findOwnerField(root, ancestorClass.getEnclosingClass(), targetComponent, depth + 1);
            }
        }
        return retval;
    }
}
