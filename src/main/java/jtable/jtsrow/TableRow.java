package jtable.jtsrow;

import java.util.PrimitiveIterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.table.TableCellRenderer;

import jtable.basic.IColumn;

/**
 * Base of table rows: each row gets a unique id when made, and a type subclasses name so
 * columns can tell rows apart.
 */
public abstract class TableRow implements BaseRow
{
  /** Type of a plain data row. */
  public static final int TYPE_DATA = 0;

  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

  /**
   * Hands out row types after TYPE_DATA, for rows that each want a type of their own; next()
   * never gives the same value twice.
   */
  protected static final PrimitiveIterator.OfInt TYPE_SEQUENCE = new PrimitiveIterator.OfInt()
  {
    private final AtomicInteger m_last = new AtomicInteger(TYPE_DATA);

    @Override
    public boolean hasNext()
    {
      return true;
    }

    @Override
    public int nextInt()
    {
      return m_last.incrementAndGet();
    }
  };

  private final int m_id = NEXT_ID.getAndIncrement();
  private int m_index = -1;
  private String m_label;

  @Override
  public int getId()
  {
    return m_id;
  }

  /** Kind of row; TYPE_DATA unless a subclass says otherwise. */
  public int getType()
  {
    return TYPE_DATA;
  }

  /**
   * Renderer of the row's cell in the column: the column's own renderer for the table; null for
   * no column.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public TableCellRenderer getRenderer(BaseRowTableModel tableModel, IColumn column)
  {
    return column == null ? null : column.getRenderer(tableModel);
  }

  @Override
  public int getIndex()
  {
    return m_index;
  }

  public void setIndex(int index)
  {
    m_index = index;
  }

  @Override
  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  @Override
  public String toString()
  {
    return getClass().getSimpleName() + "#" + m_id;
  }
}
