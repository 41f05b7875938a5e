package jtable.basic;

/** Rows held in a list; the collection a model starts with. */
public class SimpleRowCollection<T> extends RowCollectionImpl<T>
{
  private static final long serialVersionUID = 1L;
}
