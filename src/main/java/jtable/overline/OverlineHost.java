package jtable.overline;

/**
 * A column that shows data of one kind, so the table can draw that kind's overline over it.
 * Implementations override one of the two getters.
 */
public interface OverlineHost
{
  default OverlineDataType getOverlineDataType()
  {
    return getOverlineType();
  }

  default OverlineDataType getOverlineType()
  {
    return getOverlineDataType();
  }

  /** True for columns that draw their kind's overline; those override this. */
  default boolean isOverlineSupported()
  {
    return false;
  }
}
