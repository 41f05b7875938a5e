package twslaunch.belvalio;

/** Turns display names into names safe to use as file names. */
public final class FileNameUtils
{
  private FileNameUtils()
  {
  }

  /** Replaces characters not allowed in file names with '_'; empty input gives "_". */
  public static String toFileName(String name)
  {
    if (name == null || name.trim().isEmpty())
    {
      return "_";
    }
    StringBuilder sb = new StringBuilder(name.length());
    for (char c : name.trim().toCharArray())
    {
      sb.append(c < ' ' || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
    }
    return sb.toString();
  }
}
