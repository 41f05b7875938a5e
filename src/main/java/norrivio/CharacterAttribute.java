/*
 * Holds one char value, where 65535 means unset, and moves it between FIX journal text, other
 * attributes, user text and basket output. readFrom does not change this object: it parses the
 * first character of a field and adds a new instance of the concrete subclass to the Attributes
 * collection. setFromText passes the parsed char to the applyValue hook, while updateFromText
 * stores it directly and reports whether it changed. appendTo and readFrom do nothing when
 * position is -1.
 */
package norrivio;

import feature.selector.SelectorKind;

import tordenex.BasketHandler;
import tordenex.BasketException;

import jclient.Order;

import jfix.FixFieldReader;

import talnozo.MarketRules;

import jutils.StringUtils;

import mivalia.Util;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public abstract class CharacterAttribute
  extends Attribute
{
  // 65535 (Character.MAX_VALUE) marks an unset value
  private char m_val = (char)65535;

  public char getValue() { return this.m_val; }

  public void setValue(char val) {
    this.m_val = val;
  }

  protected CharacterAttribute(int fieldNum, String fieldName, SelectorKind selectorKind, int fixTag, String category, Tag tag) {
    super(fieldNum, fieldName, selectorKind, fixTag, category, tag);
  }

  protected CharacterAttribute(int fieldNum, syvivio.SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String category, Tag tag) {
    super(fieldNum, sessionKind, selectorKind, fixTag, category, tag);
  }

  @Override
  public final boolean isUnset()
  {
    // isUnsetValue takes an int, so the char is widened before it is compared with 65535;
    // subclasses may override it to treat other codes as unset.
    return isUnsetValue(this.m_val);
  }

  protected boolean isUnsetValue(int valueToTest) {
    return valueToTest == 65535;
  }

  @Override
  public boolean sameValueAs(Attribute a) {
    // Only another CharacterAttribute can match, and two unset attributes count as equal because
    // both hold 65535.
    return ((a instanceof CharacterAttribute)) && (this.m_val == ((CharacterAttribute)a).m_val);
  }

  @Override
  public String toString()
  {
    return Util.className(this) + "=" + this.m_val;
  }

  @Override
  public void appendTo(Order order, StringBuffer buf) {
    // A position of -1 means the field has no journal slot, so nothing is appended.
    if (this.position != -1)
      jfix.JournalHeader.appendField(buf, this.position, "" + this.m_val);
  }

  @Override
  public void readFrom(FixFieldReader f, Attributes attribs, String valueSt)
    throws AttributeLoadException
  {
    if (this.position == -1) return;

    // Only the first character is kept, so "BUY" becomes 'B'; empty or null text gives the
    // sentinel, and the method then returns without adding anything.
    char valAsChar = StringUtils.isEmpty(valueSt) ? 65535 : valueSt.charAt(0);

    if (isUnsetValue(valAsChar)) {
      return;
    }
    try
    {
      // The concrete subclass needs an accessible no-arg constructor; any failure is rethrown as
      // AttributeLoadException.
      CharacterAttribute newInstance = (CharacterAttribute)getClass().newInstance();
      newInstance.setValue(valAsChar);
      attribs.add(newInstance);
    }
    catch (Exception ex)
    {
      throw new AttributeLoadException(ex);
    }
  }

  @Override
  public final void copyFrom(Attribute s, MarketRules r, Order o)
  {
    setValue(((CharacterAttribute)s).m_val);
  }

  @Override
  public String formatValue(MarketRules marketRules, Order order)
  {
    if (isUnset()) {
      return null;
    }

    return String.valueOf(this.m_val);
  }

  public char parseChar(String st)
    throws ValidationException
  {
    // If the text is blank after trimming, the sentinel stays, so "  " makes updateFromText clear
    // the value and passes 65535 to applyValue.
    char valAsChar = 65535;
    st = st.trim();
    if (StringUtils.isNotEmpty(st)) {
      try {
        valAsChar = st.charAt(0);
      }
      catch (Exception ex) {
        throw new ValidationException(ex.toString());
      }
    }
    return valAsChar;
  }

  @Override
  public final void setFromText(String text, Order order, syvivio.OrderType orderType)
    throws ValidationException
  {
    char asChar = parseChar(text);
    // applyValue is empty in this class, so this call leaves m_val as it was unless a subclass
    // overrides the hook.
    applyValue(asChar, order, orderType);
  }

  @Override
  public final boolean updateFromText(String text, MarketRules marketRules, Order order)
    throws ValidationException
  {
    int oldVal = this.m_val;

    setValue(parseChar(text));

    // Returns true only when the stored char differs from before: with 'A' stored, the text "A "
    // gives false.
    return this.m_val != oldVal;
  }

  protected void applyValue(int val, Order order, syvivio.OrderType orderType)
    throws ValidationException
  {
  }

  @Override
  public String toDisplayString(Order order) {
    return this.m_val + "";
  }

  @Override
  public void writeTo(jutils.FieldValue fieldValue, tordenex.ActionContext ctx, BasketHandler out) throws BasketException
  {
    String stringValue = fieldValue.getString();

    // The char comes from fieldValue, not from m_val. An empty string writes nothing, and a stored
    // char is keyed by the concrete subclass.
    int asChar = StringUtils.isNotEmpty(stringValue) ? stringValue.charAt(0) : 65535;

    if (asChar != 65535)
      out.getValues().putChar(getClass(), (char)asChar);
  }
}
