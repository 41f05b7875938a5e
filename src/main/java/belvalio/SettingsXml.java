package belvalio;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The saved settings XML: the settings' fields, and those of the serializable settings objects
 * they hold, by class and field name (transient and static fields are not saved). Values are
 * read back into the settings object, into the objects its fields already hold where the class
 * is the same.
 */
final class SettingsXml
{
  private static final Logger LOGGER = LogManager.getLogger(SettingsXml.class);

  private static final String FIELD = "field";
  private static final String ITEM = "item";
  private static final String ENTRY = "entry";

  private SettingsXml()
  {
  }

  /** Writes the object's fields to the file, as the root element "settings". */
  static void write(Object settings, File file) throws IOException
  {
    try
    {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("settings");
      doc.appendChild(root);
      writeValue(root, settings, new IdentityHashMap<>());
      File dir = file.getAbsoluteFile().getParentFile();
      if (!dir.isDirectory() && !dir.mkdirs())
      {
        throw new IOException("Cannot create folder " + dir);
      }
      Transformer out = TransformerFactory.newInstance().newTransformer();
      out.setOutputProperty(OutputKeys.INDENT, "yes");
      out.transform(new DOMSource(doc), new StreamResult(file));
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException("Cannot write settings " + file, e);
    }
  }

  /** Reads the file's fields into the object. */
  static void read(File file, Object settings) throws IOException
  {
    Element root;
    try
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new IOException("Cannot read settings " + file, e);
    }
    readFields(root, settings);
  }

  // ---- writing

  /** Writes the value into the element: a class attribute, and a value attribute or child elements; nothing for null. */
  private static void writeValue(Element e, Object value, Map<Object, Object> written)
  {
    if (value == null)
    {
      return;
    }
    Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
    e.setAttribute("class", type.getName());
    if (isSimple(type))
    {
      // An unset char ('\0', which XML cannot hold) is written empty.
      e.setAttribute("value", value instanceof Enum ? ((Enum<?>) value).name() : value.equals('\0') ? "" : xmlText(String.valueOf(value)));
    }
    else if (type.isArray())
    {
      for (int i = 0; i < Array.getLength(value); i++)
      {
        writeValue(child(e, ITEM), Array.get(value, i), written);
      }
    }
    else if (value instanceof Collection)
    {
      for (Object item : ((Collection<?>) value).toArray())
      {
        writeValue(child(e, ITEM), item, written);
      }
    }
    else if (value instanceof Map)
    {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
      {
        Object key = entry.getKey();
        if (key != null && isSimple(key instanceof Enum ? ((Enum<?>) key).getDeclaringClass() : key.getClass()))
        {
          Element item = child(e, ENTRY);
          item.setAttribute("keyClass", (key instanceof Enum ? ((Enum<?>) key).getDeclaringClass() : key.getClass()).getName());
          item.setAttribute("key", key instanceof Enum ? ((Enum<?>) key).name() : xmlText(String.valueOf(key)));
          writeValue(item, entry.getValue(), written);
        }
      }
    }
    else
    {
      written.put(value, value);
      for (Field f : fields(type))
      {
        try
        {
          Object v = f.get(value);
          if (v == null || isSaved(v, written))
          {
            Element field = child(e, FIELD);
            field.setAttribute("name", f.getName());
            writeValue(field, v, written);
          }
        }
        catch (Exception ex)
        {
          LOGGER.warn("Settings field {}.{} not saved: {}", type.getName(), f.getName(), ex.toString());
        }
      }
    }
  }

  /** Simple values, containers, and serializable settings objects not written yet are saved. */
  private static boolean isSaved(Object value, Map<Object, Object> written)
  {
    Class<?> type = value.getClass();
    if (isSimple(type) || value instanceof Enum || type.isArray() || value instanceof Collection || value instanceof Map)
    {
      return true;
    }
    return value instanceof Serializable && !written.containsKey(value) && !type.isAnonymousClass()
        && !type.isSynthetic() && !isJdk(type) && !type.getName().contains("$$");
  }

  private static Element child(Element parent, String name)
  {
    Element e = parent.getOwnerDocument().createElement(name);
    parent.appendChild(e);
    return e;
  }

  /** The text with each control character XML 1.0 cannot hold, even as a reference, replaced by U+FFFD. */
  private static String xmlText(String text)
  {
    return text.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "\uFFFD");
  }

  // ---- reading

  /**
   * Sets the fields named by the element's field children on the object. A name the class and a
   * superclass both declare is written twice, the class's first, so each element takes the first
   * field of its name not set yet.
   */
  private static void readFields(Element e, Object target)
  {
    List<Field> unset = fields(target.getClass());
    for (Element field : children(e, FIELD))
    {
      String name = field.getAttribute("name");
      try
      {
        Field f = unset.stream().filter(k -> k.getName().equals(name)).findFirst().orElse(null);
        if (f == null)
        {
          continue;
        }
        unset.remove(f);
        Object current = f.get(target);
        Object value = readValue(field, current);
        if (value != current)
        {
          f.set(target, value);
        }
      }
      catch (Exception ex)
      {
        LOGGER.warn("Settings field {}.{} not read: {}", target.getClass().getName(), name, ex.toString());
      }
    }
  }

  /** The element's value; the current object, filled in place, where it is of the saved class. */
  private static Object readValue(Element e, Object current) throws Exception
  {
    if (!e.hasAttribute("class"))
    {
      return null;
    }
    Class<?> type = Class.forName(e.getAttribute("class"));
    if (isSimple(type))
    {
      return parse(type, e.getAttribute("value"));
    }
    if (type.isArray())
    {
      List<Element> items = children(e, ITEM);
      Object array = Array.newInstance(type.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++)
      {
        Array.set(array, i, readValue(items.get(i), null));
      }
      return array;
    }
    Object target = current != null && current.getClass() == type ? current : create(type);
    if (target instanceof Collection)
    {
      @SuppressWarnings("unchecked")
      Collection<Object> c = (Collection<Object>) target;
      c.clear();
      for (Element item : children(e, ITEM))
      {
        c.add(readValue(item, null));
      }
    }
    else if (target instanceof Map)
    {
      @SuppressWarnings("unchecked")
      Map<Object, Object> m = (Map<Object, Object>) target;
      m.clear();
      for (Element entry : children(e, ENTRY))
      {
        Object key = parse(Class.forName(entry.getAttribute("keyClass")), entry.getAttribute("key"));
        m.put(key, readValue(entry, null));
      }
    }
    else
    {
      readFields(e, target);
    }
    return target;
  }

  /**
   * A new object of the class, made by its constructor with the fewest parameters, given their
   * defaults; a copy constructor, which needs an object to copy, is not used.
   */
  private static Object create(Class<?> type) throws Exception
  {
    Constructor<?> c = Arrays.stream(type.getDeclaredConstructors())
        .filter(k -> !Arrays.asList(k.getParameterTypes()).contains(type))
        .min(Comparator.comparingInt(Constructor::getParameterCount))
        .orElseThrow(() -> new InstantiationException(type.getName()));
    c.setAccessible(true);
    Object[] args = new Object[c.getParameterCount()];
    Class<?>[] types = c.getParameterTypes();
    for (int i = 0; i < args.length; i++)
    {
      args[i] = types[i].isPrimitive() ? Array.get(Array.newInstance(types[i], 1), 0) : null;
    }
    return c.newInstance(args);
  }

  private static boolean isSimple(Class<?> type)
  {
    return type == String.class || type == Boolean.class || type == Character.class || type.isEnum()
        || (Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang."));
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static Object parse(Class<?> type, String text)
  {
    if (type == String.class)
    {
      return text;
    }
    if (type.isEnum())
    {
      return Enum.valueOf((Class) type, text);
    }
    if (type == Character.class)
    {
      return text.isEmpty() ? '\0' : text.charAt(0);
    }
    try
    {
      return type.getMethod("valueOf", String.class).invoke(null, text);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(type.getName() + " " + text, e);
    }
  }

  /** The saved fields of the class and its superclasses outside the JDK: neither static nor transient. */
  private static List<Field> fields(Class<?> type)
  {
    List<Field> list = new ArrayList<>();
    for (Class<?> k = type; k != null && !isJdk(k); k = k.getSuperclass())
    {
      for (Field f : k.getDeclaredFields())
      {
        int mod = f.getModifiers();
        if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic() && f.trySetAccessible())
        {
          list.add(f);
        }
      }
    }
    return list;
  }

  private static boolean isJdk(Class<?> type)
  {
    String name = type.getName();
    return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.");
  }

  private static List<Element> children(Element e, String name)
  {
    List<Element> list = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getNodeName()))
      {
        list.add((Element) n);
      }
    }
    return list;
  }
}
