/*
 * Gives FIX enum attributes a shared value model: one enum held in m_val, a subclass-supplied
 * parse from FIX text and a createDefault fallback. Default values are treated as absent: appendTo
 * omits them, formatValue shows them as an empty string, and loadFromFix and readFrom skip them
 * instead of adding an attribute. Non-default values loaded from FIX or a basket go into a fresh
 * instance made through the no-argument constructor, which is added to the target attribute set
 * while this instance stays untouched.
 */
package norrivio.attribs;

import feature.selector.SelectorKind;

import norrivio.AttributeLoadException;
import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.ValueHolder;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.Order;

import jfix.FixEnum;
import jfix.FixFieldReader;
import jfix.JournalHeader;

import syvivio.OrderType;

import talnozo.MarketRules;

import jutils.FieldValue;
import jutils.StringUtils;

import mivalia.Util;

import trader.common.tag.Tag;

/**
 * Base for attributes that are enums exported to FIX
 */
public abstract class FixEnumAttribute<E extends FixEnum> extends Attribute implements ValueHolder<E>
{
  /**
   * setValue, copyFrom and setOrDefault replace null with createDefault(), while setFromString
   * stores whatever parse returns.
   */
  private E m_val;

  protected abstract E parse(String fixValue);

  protected abstract E createDefault();

  public E getValue()
  {
    return m_val;
  }

  public E getDefaultValue()
  {
    return createDefault();
  }

  public FixEnumAttribute(int fixTag, String uid, SelectorKind tp, int onAccountState, String sa, Tag trs)
  {
    super(fixTag, uid, tp, onAccountState, sa, trs);
  }

  public void setValue(E val)
  {
    m_val = val;
    if (m_val == null) {
      m_val = createDefault();
    }
  }

  /**
   * Overloadable
   */
  protected boolean equalsDefault(E val)
  {
    // Null counts as default; otherwise the check is by identity against a newly created default,
    // so a match needs createDefault to return the same constant each time.
    if (val == null) {
      return true;
    }
    if (val != createDefault()) {
      return false;
    }
    return true;
  }

  @Override
  public boolean isDefault()
  {
    return equalsDefault(m_val);
  }

  @Override
  public boolean matches(Attribute attr)
  {
    // Any FixEnumAttribute subclass qualifies here, and only the held values are compared.
    boolean b1 = attr instanceof FixEnumAttribute;
    if (!b1) {
      return false;
    }
    b1 = StringUtils.areEqual(m_val, ((FixEnumAttribute<?>) attr).m_val);
    return b1;
  }

  @Override
  public void appendTo(Order c9, StringBuffer sb)
  {
    if (!equalsDefault(m_val)) {
      // Null counts as default, so only a non-null value reaches fixValue() here.
      JournalHeader.appendField(sb, m_fixTag, m_val.fixValue());
    }
  }

  @Override
  public void loadFromFix(FixFieldReader fr, Attributes at, String value) throws AttributeLoadException
  {
    // A null value adds nothing, and neither does a value that parses to the default.
    if (value != null) {
      E val = parse(value);
      if (equalsDefault(val))
        return;
      try {
        // Each loaded value goes into a new instance built by the no-argument constructor, so
        // every concrete subclass needs one; reflection failures surface as AttributeLoadException.
        FixEnumAttribute<E> ce = (FixEnumAttribute<E>) getClass().newInstance();
        ce.setValue(val);
        at.add(ce);
      } catch (Exception ex) {
        throw new AttributeLoadException(ex);
      }
    }
  }

  @Override
  public void copyFrom(Attribute attribute, MarketRules markets, Order order)
  {
    m_val = ((FixEnumAttribute<E>) attribute).m_val;
    if (m_val == null) {
      m_val = createDefault();
    }
  }

  @Override
  public String toString()
  {
    return Util.simpleName(this) + "=" + m_val;
  }

  @Override
  public String fixValueOf(Order order)
  {
    return m_val.fixValue();
  }

  @Override
  public String fixValueFor(MarketRules markets, Order source)
  {
    return m_val.fixValue();
  }

  @Override
  public boolean setFromString(String stringValue, MarketRules markets, Order order)
  {
    E oldValue = m_val;
    m_val = parse(stringValue);
    // Reports a change by identity, so parsing the same constant again returns false.
    return m_val != oldValue;
  }

  @Override
  public void readFrom(FieldValue co, ActionContext m, BasketHandler bt) throws BasketException
  {
    // When the basket handler is inactive nothing is read or added.
    if (bt.isActive()) {
      String cds = co.asString();
      E val = parse(cds);
      if (equalsDefault(val))
        return;
      try {
        FixEnumAttribute<E> ce = (FixEnumAttribute<E>) getClass().newInstance();
        ce.setValue(val);
        bt.attributes().add(ce);
      } catch (Exception ex) {
        // Reflection failures are reported as the attribute name plus the raw string, without the
        // original exception.
        throw new BasketException(this.getName(), cds);
      }
    }
  }

  @Override
  public void validate(String cds, Order c9, OrderType ot)
  {
    // Nothing to validate
  }

  @Override
  public E getAttributeValue()
  {
    return getValue();
  }

  /**
   * Sets the value, using the default when null
   */
  @Override
  public void setOrDefault(E val)
  {
    if (val == null) {
      val = createDefault();
    }
    setValue(val);
  }

  /**
   * Applies the same rule as equalsDefault, but an override of equalsDefault does not change this
   * result.
   */
  @Override
  public boolean isDefaultValue(E attributeValue)
  {
    if (attributeValue == null) {
      return true;
    }
    if (attributeValue != createDefault()) {
      return false;
    }
    return true;
  }

  /**
   * Returns an empty string for the default value, else its FIX value
   */
  @Override
  public String formatValue(E attributeValue)
  {
    if (isDefaultValue(attributeValue))
      return "";
    return attributeValue.fixValue();
  }
}
