package jtable.basic;

/** A column that can be shown or hidden and copied with its state. */
public abstract class ShowableColumn<R, C extends CellContext<R>> implements IColumn<R, C>, Cloneable
{
  private boolean m_shown = true;

  @Override
  public boolean shown()
  {
    return m_shown;
  }

  @Override
  public void setDisplayed(boolean displayed)
  {
    m_shown = displayed || isRequired();
  }

  /** Width the column takes when no other width is set: its preferred width. */
  public int getDefaultWidth()
  {
    return getPreferredWidth();
  }

  /** A copy with the same state, for another layout. */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}
