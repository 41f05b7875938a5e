package belvalio;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Keeps a table's column widths in the settings of the window that shows it, under the table's
 * name. The first update gives the table the widths saved earlier, or its default widths; every
 * later update saves the widths the table has then.
 */
public class ProfilableTableSupport
{
  private static final String KEY_PREFIX = "columnWidths.";

  private final JTable table;
  private final IContentProvider provider;
  private final String tableName;
  private final int[] defaultColumnWidths;
  private boolean applied;

  public ProfilableTableSupport(JTable table, IContentProvider provider, String tableName, int[] defaultColumnWidths)
  {
    this.table = table;
    this.provider = provider == null ? IContentProvider.NULL : provider;
    this.tableName = tableName;
    this.defaultColumnWidths = defaultColumnWidths == null ? new int[0] : defaultColumnWidths.clone();
  }

  public String tableName()
  {
    return tableName;
  }

  public int[] defaultColumnWidths()
  {
    return defaultColumnWidths.clone();
  }

  /** Applies the saved or default widths the first time, and saves the current widths after. */
  public void updateSettings()
  {
    AbstractContent content = provider.getOrMakeContent();
    if (content == null)
    {
      return;
    }
    String key = KEY_PREFIX + tableName;
    if (!applied)
    {
      applied = true;
      Object saved = content.getContent(key);
      applyWidths(saved instanceof int[] ? (int[]) saved : defaultColumnWidths);
      return;
    }
    content.putContent(key, currentWidths());
  }

  /** Applies the saved widths, or the defaults when none are saved. */
  public void applySettings()
  {
    AbstractContent content = provider.getOrMakeContent();
    Object saved = content == null ? null : content.getContent(KEY_PREFIX + tableName);
    applied = true;
    applyWidths(saved instanceof int[] ? (int[]) saved : defaultColumnWidths);
  }

  /** Saves the current widths with the content. */
  public void scrapeSettings()
  {
    AbstractContent content = provider.getOrMakeContent();
    if (content != null)
    {
      content.putContent(KEY_PREFIX + tableName, currentWidths());
    }
  }

  private void applyWidths(int[] widths)
  {
    TableColumnModel columns = table.getColumnModel();
    int count = Math.min(widths.length, columns.getColumnCount());
    for (int i = 0; i < count; i++)
    {
      if (widths[i] > 0)
      {
        columns.getColumn(i).setPreferredWidth(widths[i]);
      }
    }
  }

  private int[] currentWidths()
  {
    TableColumnModel columns = table.getColumnModel();
    int[] widths = new int[columns.getColumnCount()];
    for (int i = 0; i < widths.length; i++)
    {
      widths[i] = columns.getColumn(i).getWidth();
    }
    return widths;
  }
}
