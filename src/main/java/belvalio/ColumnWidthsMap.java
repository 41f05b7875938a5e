package belvalio;

import java.util.HashMap;

/**
 * Saved column widths of a table, in pixels, by column id.
 */
public class ColumnWidthsMap extends HashMap<Integer, Integer>
{
  private static final long serialVersionUID = 1L;
}
