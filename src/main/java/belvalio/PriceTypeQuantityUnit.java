package belvalio;

import java.io.Serializable;
import java.util.Objects;

import jclient.PriceType;

import trader.order.Unit;

/**
 * A price field of an order preset: what the price is based on, the amount off it and the
 * unit of that amount, such as 1.5 below the parent order's price. The tag is the field's
 * FIX tag, which ties it to the field it sets.
 */
public class PriceTypeQuantityUnit implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final int m_tagId;
  private PriceType m_priceType;
  private double m_quantity;
  private Unit m_unit;
  private final boolean m_checked;

  public PriceTypeQuantityUnit(PriceType priceType, double quantity, Unit unit)
  {
    this(-1, priceType, quantity, unit, false);
  }

  public PriceTypeQuantityUnit(int tagId, PriceType priceType, double quantity, Unit unit)
  {
    this(tagId, priceType, quantity, unit, false);
  }

  /** With checked, the field's option box was ticked. */
  public PriceTypeQuantityUnit(int tagId, PriceType priceType, double quantity, Unit unit, boolean checked)
  {
    m_tagId = tagId;
    m_priceType = priceType;
    m_quantity = quantity;
    m_unit = unit;
    m_checked = checked;
  }

  /** FIX tag of the field; -1 for a value not tied to one. */
  public int getTagId()
  {
    return m_tagId;
  }

  public PriceType getPriceType()
  {
    return m_priceType;
  }

  public void setPriceType(PriceType priceType)
  {
    m_priceType = priceType;
  }

  public double getQuantity()
  {
    return m_quantity;
  }

  public void setQuantity(double quantity)
  {
    m_quantity = quantity;
  }

  /** The amount, as the value of the field. */
  public double getValue()
  {
    return m_quantity;
  }

  /** The amount, as the offset from the base price. */
  public double getOffset()
  {
    return m_quantity;
  }

  public Unit getUnit()
  {
    return m_unit;
  }

  public void setUnit(Unit unit)
  {
    m_unit = unit;
  }

  public boolean isChecked()
  {
    return m_checked;
  }

  /** The same field with its option box ticked (active) or not. */
  public PriceTypeQuantityUnit withActive(boolean active)
  {
    return new PriceTypeQuantityUnit(m_tagId, m_priceType, m_quantity, m_unit, active);
  }

  /** The same field with the amount on the other side of the base price. */
  public PriceTypeQuantityUnit opposite()
  {
    return new PriceTypeQuantityUnit(m_tagId, m_priceType, -m_quantity, m_unit, m_checked);
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof PriceTypeQuantityUnit))
    {
      return false;
    }
    PriceTypeQuantityUnit other = (PriceTypeQuantityUnit) o;
    return m_tagId == other.m_tagId && Double.compare(m_quantity, other.m_quantity) == 0 && m_checked == other.m_checked
        && Objects.equals(m_priceType, other.m_priceType) && Objects.equals(m_unit, other.m_unit);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_tagId, m_priceType, m_quantity, m_unit, m_checked);
  }

  @Override
  public String toString()
  {
    return m_priceType + " " + m_quantity + " " + m_unit;
  }
}
