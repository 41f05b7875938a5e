/*
 * Popup for a feature-enabled combo whose Toggle rows act as check boxes: clicking an available
 * Toggle flips it and closes the popup before the inherited commit runs. Its width is the larger
 * of the text-based width from WidthAwareComboPopup and each rendered row's preferred width plus
 * padding. One separator and one opaque check box are held statically and exposed package-wide.
 */
package veldaren;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

public class CheckBoxComboPopup extends WidthAwareComboPopup
{
  /**
   * Static, so every instance of this popup shares these two component objects.
   */
  private final static JSeparator SEPARATOR = new JSeparator();
  private final static JCheckBox CHECK_BOX = new LabeledCheckBox("Ignore_opening_abbr",false,null);
 static
 {
   CHECK_BOX.setOpaque( true);
 }
 private final static int PADDING=5;

 public CheckBoxComboPopup( FeatureEnabledCombo c, final int minWidth)
  {
    super( c,minWidth);
  }
  @Override
  protected String getItemText(final int index)
  {
    // A null text makes the inherited width loop skip the row: Toggle rows are always skipped,
    // BlankMarker rows only outside scale mode 0.
    final int mode=ModernDialog.getScaleMode();
    final Object item=this.comboBox.getModel().getElementAt(index);
    if (item instanceof Toggle)
    {
      return null;
    }
    if (mode!=0 && item instanceof BlankMarker)
    {
      return null;
    }
    return super.getItemText(index);
  }
  /**
   * Hook for subclasses to change a rendered row width; here the width passes through unchanged.
   */
  protected int getItemWidth(final Object anElement, final int anItemWidth)
  {
    return anItemWidth;
  }
  @Override
  protected int getWidthAdjustment(int aPopupWidth)
  {
    int popupWidth=super.getWidthAdjustment(aPopupWidth);
    final int mode=ModernDialog.getScaleMode();

    // this code is to avoid the width for the longer items "overflowing" the width of the combo.
    final JList aList=this.getList();
    final ComboBoxModel aModel=this.comboBox.getModel();
    final ListCellRenderer aRenderer=aList.getCellRenderer();
    // In scale mode 0 the loop renders only once, with the popup itself as the value at index 0,
    // then stops. Otherwise every row is rendered, except rows that cannot be selected while the
    // model is locked. Example: base width 120 and widest row 140 gives 145.
    for (int i=0; i < aModel.getSize();i++)
    {
      if (mode!=0 && this.isModelLocked() && !this.canSelect(aModel.getElementAt(i)))
      {
        continue;
      }
      Object anElement = mode==0 ? this : aModel.getElementAt(i);
      Component aComponent = aRenderer.getListCellRendererComponent(aList, anElement, i, false, false);
      int anItemWidth=getItemWidth( anElement, aComponent.getPreferredSize().width );
      anItemWidth += PADDING;
      popupWidth = Math.max(popupWidth, anItemWidth);
      if (mode==0) break;
    }
    return popupWidth;
  }

  @Override
  protected WidthAdjustingCellRenderer createHelper()
  {
    return new CheckBoxCellRenderer(this.comboBox);
  }
  @Override
  protected void commitSelection(final java.awt.Rectangle r,final java.awt.Point p,MouseEvent e){
    // In scale mode 0 nothing is committed here, not even through the inherited commit.
    if (ModernDialog.getScaleMode()==0)
    {
        return;
    }
    final Object choice= this.list.getSelectedValue();
    if (choice instanceof Toggle)
    {
      final Toggle toggle=(Toggle)choice;
      if (((SelectableListModel)this.list.getModel()).isAvailable(toggle))
      {
        // A null rectangle skips the release-point check; the popup closes whether or not the
        // toggle flipped.
        if ((null==r) || (r.contains(p)))
        {
          final boolean selected=!toggle.isSelected();
          toggle.setSelected(selected);
        }
        this.comboBox.setPopupVisible(false);
      }
    }
    // Runs for Toggle and non-Toggle rows alike, so a flipped Toggle still goes through the normal
    // commit.
    this.superCommitSelection(r, p, e);
  }
 private void superCommitSelection(final java.awt.Rectangle r,final java.awt.Point p,MouseEvent e){
     super.commitSelection(r,p,e);
 }   
    static JCheckBox getCheckBox()
    {
        return CHECK_BOX;
    }
    static JSeparator getSeparator()
    {
        return SEPARATOR;
    }
}
