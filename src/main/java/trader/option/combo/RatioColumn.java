/*
 * Integer leg column for the leg ratio, edited through the shared size editor. Integer.MAX_VALUE
 * marks "no ratio" in both directions: it reads back as null, and a null edit maps to it. The
 * column is not editable in compact mode, where it also narrows to the width of a three-digit
 * sample.
 */
package trader.option.combo;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import jtable.basic.MiscCellEditor;
import jutils.SizeField;
import trader.common.tag.Tags;

public class RatioColumn extends OptionLegColumn<Integer> {

  public RatioColumn() {
    super(1);
  }
  
  @Override
  public String getHeaderText() {
    return Tags.RATIO.text();
  }

  @Override
  Integer getValue(ComboLeg b) {
    var flowGuard = ComboContext.guard();
    int ratio = b.getRatio();
    if (flowGuard == null) {
      // A ratio of MAX_VALUE is shown as an empty cell.
      if (ratio == Integer.MAX_VALUE) {
        return null;
      }
      ratio = b.getRatio();
    }
    return ratio;
  }

  @Override
  boolean isDirectEdit() {
    return false;
  }

  @Override
  public TableCellEditor getCellEditor(ComboContext x, ComboLeg b) {
    return MiscCellEditor.SIZE;
  }
  
  @Override
  public void prepareComponent(ComboContext x, ComboLeg b, Component editor, boolean isSelected) {
    // The editor is cast to SizeField, then loaded with the current ratio, right-aligned and given
    // the leg's border.
    var sizeField = (SizeField) editor;
    sizeField.setValue(b.getRatio());
    sizeField.setHorizontalAlignment(SwingConstants.RIGHT);
    sizeField.setBorder(b.createBorder(sizeField, this));
  }
  
  @Override
  public boolean applyValue(ComboLeg b, Integer value) {
    var flowGuard = ComboContext.guard();
    int ratio = value != null ? value : Integer.MAX_VALUE;
    if (flowGuard == null) {
      // A real value goes to updateRatio, whose result is returned. A null edit returns false
      // here, because ratio becomes 0 and 0 & 1 is 0.
      if (ratio != Integer.MAX_VALUE) {
        return b.updateRatio(ratio);
      }
      ratio = 0;
    }
    return (ratio & 1) != 0;
  }
  
  @Override
  public boolean isEditable(ComboContext x, ComboLeg b) {
    var flowGuard = ComboContext.guard();
    boolean editable = super.isEditable(x, b);
    if (flowGuard == null) {
      if (null == x) {
        return editable;
      }
    }
    boolean compact = x.isCompact();
    if (flowGuard != null) {
      return compact;
    }
    return compact ? false : editable;
  }
  
  @Override
  void updateWidth(ComboContext x, FontMetrics fm) {
    String prototypeText = "100";
    var flowGuard = ComboContext.guard();
    if (flowGuard == null) {
      // With no context, the width falls back to the header text plus 5 pixels.
      if (null == x ) {
        m_width = fm.stringWidth(getHeaderText()) + 5;
        return;
      }
    }
    if ((x.isCompact())) {
      m_width = fm.stringWidth(prototypeText);
      return;
    }
    else {
      m_width =fm.stringWidth(getHeaderText()) + 5;
    }
  }
  
}
