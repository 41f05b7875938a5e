package mivalia;

import java.awt.Color;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

/**
 * Writes objects as settings XML, field by field. Each value is an element named after its
 * class, with the field name in a varName attribute and, where the value's class is not the
 * field's declared class, the class name in a type attribute. XmlParser reads it back.
 */
public class XmlGenerator {

	/** The XML declaration written before the root element. */
	public static final String NEW_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	public static final String VAR_NAME = "varName";
	public static final String TYPE = "type";

	/** The object as XML, after the given header. */
	public static String toXml(Object o, String header) {
		StringBuffer sb = new StringBuffer();
		if (header != null) {
			sb.append(header);
		}
		new XmlGenerator().writeValue(o, null, 0, sb, null, null);
		return sb.toString();
	}

	public static String getXml(Object o, String header) {
		return toXml(o, header);
	}

	/** The object as an XML document declared in the given encoding. */
	public static String generate(Object o, String encoding) {
		return toXml(o, "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
	}

	/**
	 * Writes a start tag. An empty element is closed at once; newLine ends the line after it.
	 */
	public void writeStartElement(Object parent, String tag, int indent, StringBuffer sb, String varName, String typeName,
			boolean empty, boolean newLine) {
		Util.append(indent, sb, "<" + tag);
		if (varName != null) {
			sb.append(' ').append(VAR_NAME).append("=\"").append(Util.encode(varName)).append('"');
		}
		if (typeName != null) {
			sb.append(' ').append(TYPE).append("=\"").append(typeName).append('"');
		}
		sb.append(empty ? "/>" : ">");
		if (newLine) {
			sb.append('\n');
		}
	}

	/** Writes an object as an element holding one child element per field. */
	public void writeObject(Object o, int indent, StringBuffer sb, String varName, String typeName) {
		String tag = Util.getElementName(o);
		List<Field> fields = fieldsOf(o.getClass());
		if (fields.isEmpty()) {
			writeStartElement(o, tag, indent, sb, varName, typeName, true, true);
			return;
		}
		writeStartElement(o, tag, indent, sb, varName, typeName, false, true);
		writeFields(o, fields, indent + 1, sb);
		Util.append(indent, sb, "</" + tag + ">\n");
	}

	private void writeFields(Object o, List<Field> fields, int indent, StringBuffer sb) {
		for (Field f : fields) {
			try {
				f.setAccessible(true);
				writeValue(f.get(o), f.getType(), indent, sb, f.getName(), o);
			} catch (ReflectiveOperationException | RuntimeException e) {
				StringUtils.logError("Cannot write " + f + ": " + e);
			}
		}
	}

	/** Writes one value; a null value is left out. */
	void writeValue(Object value, Class<?> declared, int indent, StringBuffer sb, String varName, Object parent) {
		if (value == null) {
			return;
		}
		Class<?> type = value.getClass();
		// an enum is named by its enum class, written where the declared type does not name it (e.g. Enum<?>)
		Class<?> named = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : type;
		String typeName = declared == null || declared == named || declared.isPrimitive() || Util.isNativeType(type)
				|| type.isAnonymousClass() && !(value instanceof Enum) ? null : named.getName();
		if (Util.isNativeType(type)) {
			String text = value instanceof Color ? String.valueOf(((Color) value).getRGB())
					: value instanceof INative ? ((INative) value).getNativeValue() : String.valueOf(value);
			writeText(Util.getElementName(type), indent, sb, varName, null, text);
		} else if (value instanceof Enum) {
			Enum<?> e = (Enum<?>) value;
			String text = value instanceof ISafeEnumXmlable ? ((ISafeEnumXmlable) value).toSafeString() : e.name();
			writeText(Util.getElementName(e.getDeclaringClass()), indent, sb, varName, typeName, text);
		} else if (value instanceof IAdvanceXmlable) {
			((IAdvanceXmlable) value).writeXml(indent, sb, varName, typeName != null, this, parent);
		} else if (type.isArray()) {
			writeStartElement(parent, "Array", indent, sb, varName, typeName, false, true);
			for (int i = 0; i < Array.getLength(value); i++) {
				if (Array.get(value, i) == null) {
					// a null entry keeps its place as a <null/> element, which the readers take as null
					Util.append(indent + 1, sb, "<null/>\n");
				} else {
					writeItem(Array.get(value, i), type.getComponentType(), indent + 1, sb, value);
				}
			}
			Util.append(indent, sb, "</Array>\n");
		} else if (value instanceof Collection) {
			String tag = Util.getElementName(value);
			writeStartElement(parent, tag, indent, sb, varName, typeName, false, true);
			Class<?> itemClass = value instanceof ListOfXmlables ? ((ListOfXmlables<?>) value).getItemClass() : null;
			for (Object item : (Collection<?>) value) {
				writeItem(item, itemClass, indent + 1, sb, value);
			}
			Util.append(indent, sb, "</" + tag + ">\n");
		} else if (value instanceof Map) {
			String tag = Util.getElementName(value);
			writeStartElement(parent, tag, indent, sb, varName, typeName, false, true);
			Class<?> keyClass = value instanceof MapOfXmlables ? ((MapOfXmlables<?>) value).getKeyClass() : null;
			Class<?>[] valueClasses = value instanceof MapOfXmlables ? ((MapOfXmlables<?>) value).getValueClasses() : null;
			Class<?> valueClass = valueClasses != null && valueClasses.length == 1 ? valueClasses[0] : null;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					writeItem(e.getKey(), keyClass, indent + 1, sb, value);
					writeItem(e.getValue(), valueClass, indent + 1, sb, value);
				}
			}
			Util.append(indent, sb, "</" + tag + ">\n");
		} else {
			writeObject(value, indent, sb, varName, typeName);
		}
	}

	/** Writes an item of a list, array or map; its element always names its class. */
	private void writeItem(Object item, Class<?> declared, int indent, StringBuffer sb, Object parent) {
		if (item != null) {
			writeValue(item, declared == null ? Object.class : declared, indent, sb, null, parent);
		}
	}

	private static void writeText(String tag, int indent, StringBuffer sb, String varName, String typeName, String text) {
		Util.append(indent, sb, "<" + tag);
		if (varName != null) {
			sb.append(' ').append(VAR_NAME).append("=\"").append(Util.encode(varName)).append('"');
		}
		if (typeName != null) {
			sb.append(' ').append(TYPE).append("=\"").append(typeName).append('"');
		}
		sb.append('>').append(Util.encode(text)).append("</").append(tag).append(">\n");
	}

	/**
	 * The fields written for a class: instance fields that are neither transient, read-only
	 * (ParseOnly) nor skipped, from the class and its superclasses outside the JDK.
	 */
	static List<Field> fieldsOf(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && !isJdkClass(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| f.isAnnotationPresent(ParseOnly.class)) {
					continue;
				}
				SkipSerialization skip = f.getAnnotation(SkipSerialization.class);
				if (skip != null && !"false".equalsIgnoreCase(skip.value())) {
					continue;
				}
				fields.add(f);
			}
		}
		return fields;
	}

	static boolean isJdkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("sun.") || name.startsWith("jdk.");
	}
}
