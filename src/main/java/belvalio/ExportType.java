package belvalio;

/** Which columns an export writes. */
public enum ExportType
{
  /** The standard set of columns. */
  DEFAULT,
  /** The standard set and the extra detail columns. */
  EXTENDED,
  /** The columns the user picked. */
  CUSTOM
}
