package mivalia;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import jutils.StringUtils;

/**
 * Helpers of the settings XML reader and writer: DOM access, escaping, indentation and
 * making objects of named classes.
 */
public final class Util {

	/** Indentation of one nesting level. */
	static final String INDENT = "  ";

	private Util() {
	}

	// ---- reading

	private static DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder();
	}

	public static Document parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		return builder().parse(in);
	}

	public static Document parse(InputSource in) throws IOException, SAXException, ParserConfigurationException {
		return builder().parse(in);
	}

	/** The root element of an XML stream. */
	public static Element parseXmlStream(InputStream in) throws IOException, SAXException, ParserConfigurationException {
		return parse(in).getDocumentElement();
	}

	public static Element parseXmlSource(InputSource in) throws IOException, SAXException, ParserConfigurationException {
		return parse(in).getDocumentElement();
	}

	/** The attribute's value, or null when it is missing. */
	public static String getAttribute(Element element, String name) {
		return element != null && element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/** The attribute's value, trimmed when asked; null when it is missing. */
	public static String getAttribute(Element element, String name, boolean trim) {
		String value = getAttribute(element, name);
		return value != null && trim ? value.trim() : value;
	}

	/** The text directly inside a node, unescaped; null when it has none. */
	public static String getNodeText(Node node) {
		if (node == null) {
			return null;
		}
		StringBuilder sb = null;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(child.getNodeValue());
			}
		}
		return sb == null ? null : sb.toString();
	}

	/** The text inside a node, trimmed; empty when it has none. */
	public static String getText(Node node) {
		String text = getNodeText(node);
		return text == null ? "" : text.trim();
	}

	/** The attribute of that name, else the text of the first child element with the name; null when there is neither. */
	public static String getValue(Element element, String childName) {
		if (element.hasAttribute(childName)) {
			return element.getAttribute(childName);
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && childName.equals(((Element) child).getTagName())) {
				return getText(child);
			}
		}
		return null;
	}

	/** The element's tag without a namespace prefix. */
	public static String getTagName(Element element) {
		String tag = element.getTagName();
		int colon = tag.indexOf(':');
		return colon >= 0 ? tag.substring(colon + 1) : tag;
	}

	// ---- names

	public static String getClassName(Object o) {
		return o.getClass().getName();
	}

	public static String className(Object o) {
		return getShortClassName(o);
	}

	/** The class name without its package, e.g. "Outer$Inner". */
	public static String getShortClassName(Object o) {
		String name = (o instanceof Class ? (Class<?>) o : o.getClass()).getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static String simpleName(Object o) {
		return (o instanceof Class ? (Class<?>) o : o.getClass()).getSimpleName();
	}

	/** The tag an object is written under: its class name without package and outer class. */
	public static String getElementName(Object o) {
		String name = getShortClassName(o);
		return name.substring(name.lastIndexOf('$') + 1);
	}

	/** Among the classes, the one whose element name or simple name is the given name. */
	public static Class<?> findClass(String name, Object[] classes) {
		if (name == null || classes == null) {
			return null;
		}
		for (Object o : classes) {
			if (o instanceof Class && (name.equals(getElementName(o)) || name.equals(((Class<?>) o).getSimpleName()))) {
				return (Class<?>) o;
			}
		}
		return null;
	}

	/** Like findClass, also taking fully qualified names. */
	public static Class<?> findClassByName(String name, Object[] classes) {
		Class<?> c = findClass(name, classes);
		if (c == null && classes != null) {
			for (Object o : classes) {
				if (o instanceof Class && ((Class<?>) o).getName().equals(name)) {
					return (Class<?>) o;
				}
			}
		}
		return c;
	}

	// ---- values

	/** Whether values of the type are written as plain text. */
	public static boolean isNativeType(Class<?> type) {
		return type != null && (type.isPrimitive() || type == String.class || type == Integer.class
				|| type == Long.class || type == Double.class || type == Float.class || type == Boolean.class
				|| type == Byte.class || type == Short.class || type == Character.class || type == Color.class
				|| INative.class.isAssignableFrom(type));
	}

	/** A value of an INative type from its text: by valueOf/fromString, or a String constructor. */
	public static Object parseNative(Class<?> type, String value) {
		try {
			for (String name : new String[] { "valueOf", "fromString", "parse" }) {
				try {
					Method m = type.getMethod(name, String.class);
					if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType())) {
						return resolveValue(m.invoke(null, value));
					}
				} catch (NoSuchMethodException e) {
					// try the next way
				}
			}
			Constructor<?> c = type.getDeclaredConstructor(String.class);
			c.setAccessible(true);
			return resolveValue(c.newInstance(value));
		} catch (ReflectiveOperationException | RuntimeException e) {
			StringUtils.logError("Cannot read " + type.getName() + " from \"" + value + "\": " + e);
			return null;
		}
	}

	/** The string a text element holds. */
	public static String parseString(String text) {
		return text;
	}

	/** The object a read object stands for, e.g. a shared constant. */
	public static Object resolveValue(Object value) {
		return value instanceof IReadResolvable ? ((IReadResolvable) value).readResolve() : value;
	}

	/** A new object of the class, made by its no-argument constructor; null when it has none. */
	public static Object newInstance(Class<?> type) {
		try {
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return null;
		}
	}

	/** A new object for the element: of the class its "type" attribute names, else of the given class. */
	public static Object newInstance(Element element, Class<?> type) {
		String typeName = getAttribute(element, "type");
		if (typeName != null && !typeName.isEmpty()) {
			try {
				Class<?> named = Class.forName(typeName, false, Util.class.getClassLoader());
				if (type == null || type.isAssignableFrom(named)) {
					type = named;
				}
			} catch (ClassNotFoundException e) {
				StringUtils.logError("Unknown class " + typeName);
			}
		}
		return type == null ? null : newInstance(type);
	}

	public static Object createInstance(Element element, Class<?> type) {
		return newInstance(element, type);
	}

	// ---- writing

	/** Escapes the characters XML text and attributes cannot hold. */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				if (c < ' ' && c != '\n' && c != '\r' && c != '\t') {
					sb.append('\uFFFD');
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/** Turns the entities encode writes, and numeric ones, back into characters. */
	public static String unescape(String text) {
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int semi = c == '&' ? text.indexOf(';', i) : -1;
			if (semi > i) {
				String entity = text.substring(i + 1, semi);
				String replacement = null;
				switch (entity) {
				case "amp":
					replacement = "&";
					break;
				case "lt":
					replacement = "<";
					break;
				case "gt":
					replacement = ">";
					break;
				case "quot":
					replacement = "\"";
					break;
				case "apos":
					replacement = "'";
					break;
				default:
					try {
						if (entity.startsWith("#x")) {
							replacement = String.valueOf((char) Integer.parseInt(entity.substring(2), 16));
						} else if (entity.startsWith("#")) {
							replacement = String.valueOf((char) Integer.parseInt(entity.substring(1)));
						}
					} catch (NumberFormatException e) {
						replacement = null;
					}
				}
				if (replacement != null) {
					sb.append(replacement);
					i = semi + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/** Appends text after the indentation of the given level. */
	public static void append(int indent, StringBuffer sb, String text) {
		for (int i = 0; i < indent; i++) {
			sb.append(INDENT);
		}
		sb.append(text);
	}

	public static void appendIndented(int indent, StringBuffer sb, String text) {
		append(indent, sb, text);
	}

	/** Appends an indented element holding the escaped value. */
	public static void appendElement(int indent, StringBuffer sb, String tag, String value) {
		append(indent, sb, "<" + tag + ">" + encode(value) + "</" + tag + ">\n");
	}
}
