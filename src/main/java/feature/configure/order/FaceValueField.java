/*
 * Data field for order defaults that edits a face value through a FaceValueEditor and converts
 * between stored face values and field values. The display type is read again from the client
 * settings each time data is applied, so the factor of 1000 follows the current setting. When
 * OrderRule.flags() is null, the full display shows the face value multiplied by 1000 and the
 * short display shows it unchanged; the MAX_VALUE constants pass through these conversions without
 * scaling.
 */
package feature.configure.order;

import javax.swing.JComponent;

import jclient.ClientContext;

import belvalio.OrderDefault;
import belvalio.SizeDisplayType;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.order.entry.FaceValueEditor;

public class FaceValueField
  extends SizeDataField
{
  private final FaceValueEditor m_pFaceValue;
  private SizeDisplayType m_sizeDisplayType = control().settings().sizeDisplayType();
  
  @Override
  public JComponent fieldComponent() {
    return m_pFaceValue;
  }
  
  private static ClientContext control() {
    return ClientContext.getInstance();
  }
  
  private boolean isFaceValueShort()
  {
    return m_sizeDisplayType == SizeDisplayType.FACE_VALUE_SHORT;
  }
  
  public FaceValueField(Tag labelText, Tag tag, NumericSetting setting) {
    super(labelText, tag, setting);
    m_pFaceValue = new FaceValueEditor(this);
    labelText.register(m_pFaceValue.component(), "editField");
  }
  
  @Override
  public void applyDataToView(OrderDefault struct)
  {
    // Read again on every apply so that the conversions below use the display type in force at
    // that moment.
    m_sizeDisplayType = control().settings().sizeDisplayType();
    
    super.applyDataToView(struct);
    m_pFaceValue.refresh();
  }
  
  /**
   * Example: 5 gives 5000.0 in the full display. Double.MAX_VALUE is left unscaled because
   * multiplying it by 1000 would give infinity.
   */
  public double faceValueForField(double size) {
    StringUtils[] flags = OrderRule.flags();
    double result = size;
    if (flags == null) {
      result = (size != Double.MAX_VALUE) && (!isFaceValueShort()) ? size * 1000.0D : size;
    }
    return result;
  }
  

  /**
   * Inverse of faceValueForField: 5000.0 gives 5 in the full display, the cast truncates 5999.0 to
   * 5, and Double.MAX_VALUE gives 0.
   */
  public int faceValueFromField(double value)
  {
    StringUtils[] flags = OrderRule.flags();
    if (flags == null) {
      if (value == Double.MAX_VALUE)
        return 0;
      return (int)(isFaceValueShort() ? value : value / 1000.0D);
    }
    return (int)(value != Double.MAX_VALUE ? value : value / 1000.0D);
  }
  

  /**
   * Compares both values in stored units, so in the full display a face value of 5 and a field
   * value of 5000.0 count as unchanged.
   */
  public boolean faceValueChanged(double faceValue, double fieldValue)
  {
    StringUtils[] flags = OrderRule.flags();
    boolean shortSize = isFaceValueShort();
    if (flags == null) {
      if (shortSize)
        return faceValue != fieldValue;
      return faceValue != fieldValue / 1000.0D;
    }
    return shortSize;
  }
  
  /**
   * Without flags, the field integer is converted to stored units (5000 gives 5 in the full
   * display), and Integer.MAX_VALUE is returned as it is.
   */
  public int faceValue() {
    StringUtils[] flags = OrderRule.flags();
    int value = getInteger();
    if (flags == null) {
      if ((value == Integer.MAX_VALUE) || (isFaceValueShort()))
        return value;
    }
    return value / 1000;
  }
  

  @Override
  public boolean validateField()
    throws ValidationException
  {
    StringUtils[] flags = OrderRule.flags();
    int value = getInteger();
    if (flags != null) {
      return (value & 0x1) != 0;
    }
    // Without flags, zero or less passes. Otherwise the converted value must be at least 1, so 999
    // in the full display becomes 0 and fails, with an error that quotes the raw field integer.
    if (value <= 0) {
      return true;
    }
    value = faceValue();
    if (flags != null) {
      return (value & 0x1) != 0;
    }
    if (value >= 1) {
      return true;
    }
    throw new ValidationException(trader.common.tag.Labels.FACE_VALUE_TOO_SMALL.format(new String[] { String.valueOf(getInteger()) }), this);
  }
}
