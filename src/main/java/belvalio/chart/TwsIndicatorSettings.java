package belvalio.chart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inputs of one chart indicator: its class, named values such as periods and factors, and the
 * settings of the indicators it is built from.
 */
public class TwsIndicatorSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_className;
  private String m_parentClassName;
  private final Map<String, Object> m_values = new LinkedHashMap<>();
  private final List<TwsIndicatorSettings> m_subIndicators = new ArrayList<>();

  public TwsIndicatorSettings()
  {
  }

  public String getClassName()
  {
    return m_className;
  }

  public void setClassName(String className)
  {
    m_className = className;
  }

  /** Class name of the indicator this one is part of; null for a top indicator. */
  public String getParentClassName()
  {
    return m_parentClassName;
  }

  public void setParentClassName(String className)
  {
    m_parentClassName = className;
  }

  /** Name of the indicator: the last part of its class name. */
  public String getName()
  {
    if (m_className == null)
    {
      return "";
    }
    int dot = m_className.lastIndexOf('.');
    return dot < 0 ? m_className : m_className.substring(dot + 1);
  }

  public void setStringValue(String name, String value)
  {
    m_values.put(name, value);
  }

  public void setIntValue(String name, int value)
  {
    m_values.put(name, value);
  }

  public void setDoubleValue(String name, double value)
  {
    m_values.put(name, value);
  }

  public void setBooleanValue(String name, boolean value)
  {
    m_values.put(name, value);
  }

  /** The value as text; null when not set. */
  public String getString(String name)
  {
    Object value = m_values.get(name);
    return value == null ? null : value.toString();
  }

  /** The value as a whole number; 0 when not set or not a number. */
  public int getInt(String name)
  {
    Object value = m_values.get(name);
    if (value instanceof Number)
    {
      return ((Number) value).intValue();
    }
    try
    {
      return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** The value as a number; 0 when not set or not a number. */
  public double getDouble(String name)
  {
    Object value = m_values.get(name);
    if (value instanceof Number)
    {
      return ((Number) value).doubleValue();
    }
    try
    {
      return value == null ? 0 : Double.parseDouble(value.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public boolean getBoolean(String name)
  {
    Object value = m_values.get(name);
    return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
  }

  /** Settings of the indicators this one is built from, in order; callers add to the list. */
  public List<TwsIndicatorSettings> subIndicators()
  {
    return m_subIndicators;
  }

  public List<TwsIndicatorSettings> getSubSettings()
  {
    return m_subIndicators;
  }

  @Override
  public String toString()
  {
    return getName() + m_values + (m_subIndicators.isEmpty() ? "" : m_subIndicators.toString());
  }
}
