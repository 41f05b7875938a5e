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

  private boolean m_ignoresFactor;

  /** A context that shows combo prices per leg ratio unit, not through the combo's factor. */
  public FormatterContext(String name, boolean ignoresFactor)
  {
    this(name);
    m_ignoresFactor = ignoresFactor;
  }

  /** True when the formatter is to show prices without its combo factor here. */
  public boolean ignoresFactor(IPriceFormatter formatter)
  {
    return m_ignoresFactor;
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
