package belvalio;

import java.util.HashMap;

/**
 * Saved column widths of a table, in pixels, by column id; both kept as text as settings store them.
 */
public class ColumnWidthsMap extends HashMap<String, String>
{
  private static final long serialVersionUID = 1L;
}
