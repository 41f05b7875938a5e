package jtable.basic;

/** A column that sets the horizontal alignment of its own header. */
public interface AlignedColumn
{
  /** A SwingConstants alignment, or null to use the table's header alignment. */
  Integer getAlignment();
}
