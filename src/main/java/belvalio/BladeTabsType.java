package belvalio;

/** Kind of tabbed window a content is shown in. */
public enum BladeTabsType
{
  MAINWIN,
  MONITOR,
  NEWS,
  UNKNOWN;

  /** The type of the name, ignoring case; UNKNOWN for null or an unknown name. */
  public static BladeTabsType fromName(String name)
  {
    if (name != null)
    {
      for (BladeTabsType type : values())
      {
        if (type.name().equalsIgnoreCase(name.trim()))
        {
          return type;
        }
      }
    }
    return UNKNOWN;
  }
}
