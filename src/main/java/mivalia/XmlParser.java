package mivalia;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import jutils.StringUtils;
import mivalia.parser.ArrayXmlable;
import mivalia.parser.Xmlable2;
import mivalia.parser.XmlableRegistry;

/**
 * Reads settings XML, as XmlGenerator writes it, into objects: each child element with a
 * varName attribute sets the field of that name.
 */
public final class XmlParser {

	private XmlParser() {
	}

	/** Reads the XML text into the target's fields. */
	public static void parse(Object target, String xml) throws XmlParseException {
		try {
			Element root = Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(declaredCharset(xml))));
			populate(target, root);
		} catch (XmlParseException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlParseException(e);
		}
	}

	/** The charset the XML declaration names, else UTF-8. */
	private static Charset declaredCharset(String xml) {
		Matcher m = Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']").matcher(xml);
		if (m.find()) {
			try {
				return Charset.forName(m.group(1));
			} catch (IllegalArgumentException e) {
				// unknown charset name: fall back to UTF-8
			}
		}
		return StandardCharsets.UTF_8;
	}

	public static void populate(Object target, Element root) throws XmlParseException {
		populateObject(target, root, false);
	}

	/**
	 * Reads the element into the object: through the parser registered for its class, its own
	 * reading when it has one, or field by field.
	 */
	public static void populateObject(Object target, Element element, boolean unmarshallManagedFields) throws XmlParseException {
		if (target == null || element == null) {
			return;
		}
		Xmlable2 parser = XmlableRegistry.find(target.getClass());
		if (parser != null) {
			parser.fromXml(target, element, unmarshallManagedFields);
		} else if (target.getClass().isArray()) {
			new ArrayXmlable().fromXml(target, element, unmarshallManagedFields);
		} else if (target instanceof IAdvanceXmlable) {
			((IAdvanceXmlable) target).readXml(element);
		} else if (target instanceof Collection) {
			fillCollection((Collection<Object>) target, element);
		} else {
			parseClassFields(target.getClass(), target, element, unmarshallManagedFields);
		}
	}

	/** Reads the element into an existing object; with isClear, existing parts are reused. */
	public static void parseInto(Object target, Element element, boolean isClear) throws XmlParseException {
		populateObject(target, element, isClear);
	}

	public static void parseClassFields(Class<?> type, Object target, Element element) throws XmlParseException {
		parseClassFields(type, target, element, false);
	}

	private static void parseClassFields(Class<?> type, Object target, Element element, boolean unmarshallManagedFields)
			throws XmlParseException {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element && ((Element) n).hasAttribute(XmlGenerator.VAR_NAME)) {
				if (target instanceof XmlParser$IXmlParserExtension) {
					((XmlParser$IXmlParserExtension) target).parseElement(type, target, (Element) n, unmarshallManagedFields);
				} else {
					parseProperty(type, target, (Element) n, unmarshallManagedFields);
				}
			}
		}
	}

	/**
	 * Sets the field the element's varName names. A field marked UnmarshallManaged is read only
	 * when unmarshallManagedFields is set; an unknown name is skipped, so old settings still load.
	 */
	public static void parseProperty(Class<?> type, Object target, Element property, boolean unmarshallManagedFields)
			throws XmlParseException {
		String name = property.getAttribute(XmlGenerator.VAR_NAME);
		Field field = findField(type, name);
		if (field == null) {
			return;
		}
		if (field.isAnnotationPresent(UnmarshallManaged.class) && !unmarshallManagedFields) {
			return;
		}
		try {
			field.setAccessible(true);
			Object current = field.get(target);
			Object value;
			boolean reuse = current != null && !Util.isNativeType(current.getClass()) && !(current instanceof Enum)
					&& !property.hasAttribute(XmlGenerator.TYPE) && Modifier.isFinal(field.getModifiers());
			if (reuse) {
				populateObject(current, property, unmarshallManagedFields);
				return;
			}
			value = parseObject(property, field.getType());
			if (value != null || !field.getType().isPrimitive()) {
				field.set(target, value);
			}
		} catch (IllegalAccessException e) {
			throw new XmlParseException(e);
		}
	}

	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null && !XmlGenerator.isJdkClass(c); c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers())) {
					return f;
				}
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** The value the element holds, read as the given type or the class its type attribute names. */
	public static Object parseObject(Element element, Class<?> type) throws XmlParseException {
		if (type == null || type == Object.class) {
			type = classOf(element, type);
		}
		if (type == null) {
			return null;
		}
		if (Util.isNativeType(type) && !element.hasAttribute(XmlGenerator.TYPE)) {
			String text = Util.getNodeText(element);
			return NativeValueConverter.parseValue(type, text == null ? "" : text);
		}
		if (!type.isEnum() && element.hasAttribute(XmlGenerator.TYPE) && classOf(element, type).isEnum()
				&& type.isAssignableFrom(classOf(element, type))) {
			// an enum in a field declared wider (e.g. Enum<?>) is read as the enum class its type attribute names
			type = classOf(element, type);
		}
		if (type.isEnum()) {
			return parseEnumValue(type, Util.getText(element), "parseObject");
		}
		if (type.isArray()) {
			return parseArray(element, type.getComponentType());
		}
		Object value = Util.newInstance(element, type);
		if (value == null) {
			StringUtils.logError("Cannot create " + type.getName() + " for element " + element.getTagName());
			return null;
		}
		populateObject(value, element, false);
		return Util.resolveValue(value);
	}

	/** The class an element's type attribute names, else the given class; for Object, the native class its tag names. */
	private static Class<?> classOf(Element element, Class<?> fallback) {
		String typeName = element.getAttribute(XmlGenerator.TYPE);
		if (StringUtils.isNotEmpty(typeName)) {
			try {
				return Class.forName(typeName, false, XmlParser.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				StringUtils.logError("Unknown class " + typeName);
			}
		}
		return fallback == Object.class ? nativeClassFor(element.getTagName()) : fallback;
	}

	private static Object parseArray(Element element, Class<?> componentType) throws XmlParseException {
		List<Object> items = new ArrayList<>();
		for (Element child : children(element)) {
			// a <null/> child stands for a null entry in its place
			items.add("null".equals(child.getTagName()) ? null : parseObject(child, componentType));
		}
		Object array = Array.newInstance(componentType, items.size());
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) != null || !componentType.isPrimitive()) {
				Array.set(array, i, items.get(i));
			}
		}
		return array;
	}

	/** Refills a plain collection with one item per child element, each named after its class. */
	private static void fillCollection(Collection<Object> target, Element element) throws XmlParseException {
		target.clear();
		for (Element child : children(element)) {
			Class<?> type = classOf(child, null);
			if (type == null) {
				type = nativeClassFor(child.getTagName());
			}
			Object item = parseObject(child, type);
			if (item != null) {
				target.add(item);
			}
		}
	}

	private static Class<?> nativeClassFor(String tag) {
		try {
			return Class.forName("java.lang." + tag);
		} catch (ClassNotFoundException e) {
			return String.class;
		}
	}

	private static List<Element> children(Element element) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	/** An enum or native value from its text; context names the caller in error messages. */
	public static Object valueFromString(Class<?> type, String text, String context) {
		if (type.isEnum()) {
			return parseEnumValue(type, text, context);
		}
		return NativeValueConverter.parseValue(type, text);
	}

	/** The constant whose name, or safe string, is the text; null when there is none. */
	public static Object parseEnumValue(Class<?> type, String text, String context) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		for (Object constant : type.getEnumConstants()) {
			Enum<?> e = (Enum<?>) constant;
			if (e.name().equals(trimmed)
					|| (constant instanceof ISafeEnumXmlable && trimmed.equals(((ISafeEnumXmlable) constant).toSafeString()))) {
				return constant;
			}
		}
		StringUtils.logError(context + ": no " + type.getName() + " constant for \"" + trimmed + "\"");
		return null;
	}
}
