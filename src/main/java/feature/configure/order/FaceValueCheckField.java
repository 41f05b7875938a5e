/*
 * Check field for order defaults that edits a face value through a FaceValueEditor, converting
 * between the face-value text stored in OrderDefault and the size shown. When OrderRule.flags() is
 * null, the full display shows the stored value multiplied by 1000, the short display shows it
 * unchanged, and scraping divides back. When flags are present, the view shows the raw stored text
 * and scraping stores null.
 */
package feature.configure.order;

import javax.swing.JComponent;

import jclient.ClientContext;

import belvalio.OrderDefault;
import belvalio.SizeDisplayType;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.order.entry.FaceValueEditor;

public class FaceValueCheckField
  extends SizeCheckField
{
  private final FaceValueEditor m_pFaceValue;
  /**
   * Read only once, at construction, and never refreshed afterwards.
   */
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
  
  public FaceValueCheckField(int rows, int xPct, int yPct, Tag labelText, boolean sizeType) {
    super(rows, xPct, yPct, labelText, sizeType);
    m_pFaceValue = new FaceValueEditor(this);
    labelText.register(m_pFaceValue, "editField");
  }
  
  /**
   * Example: stored "5" shows as 5000 in the full display and as 5 in the short display. Null or
   * empty text is shown as it is, and non-numeric text makes Integer.parseInt throw.
   */
  @Override
  public void applyDataToView(OrderDefault struct)
  {
    StringUtils[] flags = OrderRule.flags();
    String fv = struct.getFaceValue();
    int lvl;
    if (flags == null) {
      if ((fv == null) || (fv.length() <= 0)) {
        setText(fv);
        m_pFaceValue.refresh();
        return;
      }
      lvl = Integer.parseInt(fv);
      if (!isFaceValueShort())
        lvl *= 1000;
    }
    else {
      lvl = (isFaceValueShort() ? 1 : 0) * 1000;
    }
    setText(String.valueOf(lvl));
    if (flags != null) {
      setText(fv);
    }
    m_pFaceValue.refresh();
  }
  
  @Override
  public void scrapeDataFromView(OrderDefault struct)
  {
    StringUtils[] flags = OrderRule.flags();
    int value = getValue();
    // Integer.MAX_VALUE is treated as no value and stored as null.
    if ((flags == null) && (value == Integer.MAX_VALUE)) {
      struct.setFaceValue(null);
      return;
    }
    // Example: 5000 in the full display is stored as "5"; integer division drops the remainder, so
    // 5999 is also stored as "5".
    int lvl = (flags == null) && (isFaceValueShort()) ? value : value / 1000;
    struct.setFaceValue(String.valueOf(lvl));
    if (flags == null) return;
    struct.setFaceValue(null);
  }
  
  @Override
  public void watermark(int size)
  {
    // The size is given in stored units and scaled as in applyDataToView, so 5 becomes 5000 in the
    // full display.
    StringUtils[] flags = OrderRule.flags();
    int lvl;
    if (flags == null)
      lvl = isFaceValueShort() ? size : size * 1000;
    else
      lvl = (isFaceValueShort() ? 1 : 0) * 1000;
    super.watermark(lvl);
  }
}
