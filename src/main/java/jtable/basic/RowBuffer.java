package jtable.basic;

import jclient.OrderRow;

/** A growable list of the rows a table currently shows, filled while walking a row tree. */
public class RowBuffer extends RowCollectionImpl<OrderRow>
{
  private static final long serialVersionUID = 1L;

  public RowBuffer()
  {
    super();
  }
}
