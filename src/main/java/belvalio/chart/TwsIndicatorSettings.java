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

  /** The indicator's main line, drawn in a sub-plot named after it and computed from its first input. */
  public solleza.indicator.IndicatorLine b()
  {
    solleza.indicator.IndicatorLine source = m_subIndicators.isEmpty() ? null
        : new solleza.indicator.IndicatorLine(m_subIndicators.get(0).getName(), m_subIndicators.get(0).getName(), null);
    return new solleza.indicator.IndicatorLine(getName(), getName(), source);
  }

  /** The lines the indicator draws for the graph: the main line, then one per input indicator. */
  public solleza.indicator.IndicatorLine[] h(TwsGraphSettings graph)
  {
    solleza.indicator.IndicatorLine main = b();
    List<solleza.indicator.IndicatorLine> lines = new ArrayList<>();
    lines.add(main);
    for (TwsIndicatorSettings sub : m_subIndicators)
    {
      lines.add(new solleza.indicator.IndicatorLine(sub.getName(), main.b(), main));
    }
    return lines.toArray(new solleza.indicator.IndicatorLine[0]);
  }

  /** The label of the indicator on the graph: the graph's title, else the indicator's name. */
  public String e(TwsGraphSettings graph)
  {
    String title = graph.getTitle();
    return title != null && !title.isEmpty() ? title : getName();
  }

  /** The label the indicator is found by. */
  public String g()
  {
    return getName();
  }

  /** Whether the indicator reads the graph's own data rather than another indicator. */
  public boolean z()
  {
    return m_parentClassName == null;
  }

  /** The input periods: one per indicator this one is built from. */
  public com.ib.support.indicator.ChartPeriod[] b_11()
  {
    com.ib.support.indicator.ChartPeriod[] periods = new com.ib.support.indicator.ChartPeriod[m_subIndicators.size()];
    for (int i = 0; i < periods.length; i++)
    {
      periods[i] = new com.ib.support.indicator.ChartPeriod(m_subIndicators.get(i).getClassName());
    }
    return periods;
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
