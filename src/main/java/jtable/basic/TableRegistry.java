package jtable.basic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTable;

/**
 * The tables of the session that follow session-wide display changes. Tables are held weakly, so
 * a closed table that was never unregistered does not stay in memory.
 */
public final class TableRegistry
{
  private static final Map<JTable, Boolean> TABLES = Collections.synchronizedMap(new WeakHashMap<>());

  private TableRegistry()
  {
  }

  public static void register(JTable table)
  {
    if (table != null)
    {
      TABLES.put(table, Boolean.TRUE);
    }
  }

  public static void unregister(JTable table)
  {
    if (table != null)
    {
      TABLES.remove(table);
    }
  }

  public static boolean isRegistered(JTable table)
  {
    return table != null && TABLES.containsKey(table);
  }

  /** The registered tables still alive. */
  public static List<JTable> getTables()
  {
    synchronized (TABLES)
    {
      return new ArrayList<>(TABLES.keySet());
    }
  }

  /** Lays out and repaints every registered table, e.g. after the font or the theme changed. */
  public static void refreshAll()
  {
    for (JTable table : getTables())
    {
      table.revalidate();
      table.repaint();
    }
  }
}
