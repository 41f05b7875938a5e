package scanner;

/**
 * A column entry that stands for a whole named column set; its name is the set's name, and the
 * set's columns replace it when references are resolved.
 */
public class ColumnSetRef extends Column
{
  public ColumnSetRef() { }
}
