package veldaren;

import jutils.StringUtils;

import javax.swing.JLabel;

/**
 * Widens the popup to the widest item text and keeps at least minWidth beside it.
 */
public class  WidthAwareComboPopup extends FeatureComboPopup  {
    private final JLabel label;
    private final int minWidth;

    public WidthAwareComboPopup(FeatureBaseCombo c, final int aMinWidth) {
	super(c);
	label = new JLabel();
	label.setOpaque(true);
	minWidth=aMinWidth;
    }
    protected String getItemText(final int index)
    {
    return StringUtils.toDisplayString(this.comboBox.getModel().getElementAt(index));
    }

    @Override
    protected int getWidthAdjustment(int popupWidth) {
        // this code is to avoid the width for the longer items "overflowing" the width of the combo.
	popupWidth = super.getWidthAdjustment(popupWidth);
	final int mode = ModernDialog.getScaleMode();
	int sum=0;
	for (int i=0; i<comboBox.getModel().getSize(); i++) {

	  String name=this.getItemText(i);
	  // In scale mode 0 nothing is measured and the width passes through unchanged.
	  if (mode==0) break;
	  if (!StringUtils.hasText(name)) continue;
	  label.setText(name);
	  popupWidth = Math.max(popupWidth,label.getPreferredSize().width);
	  sum = Math.max(sum,label.getPreferredSize().width);
	}
	// keep at least minWidth beside the widest item text
	if (mode!=0 && popupWidth-sum<minWidth)
	{
	    // For example, popup 150, widest text 140 and minWidth 20 leave a gap of 10, so the popup
	    // grows to 160.
	    popupWidth += (minWidth - (popupWidth-sum));
	}
        return popupWidth;
    }

}
