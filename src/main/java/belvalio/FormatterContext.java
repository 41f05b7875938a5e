package belvalio;

/**
 * Where prices are shown, e.g. a ticket or a table; a formatter may show prices differently in
 * each context. NULL stands for no particular place.
 */
public final class FormatterContext
{
  public static final FormatterContext NULL = new FormatterContext("");

  private final String m_name;

  public FormatterContext(String name)
  {
    m_name = name == null ? "" : name;
  }

  public String getName()
  {
    return m_name;
  }

  @Override
  public String toString()
  {
    return m_name;
  }
}
