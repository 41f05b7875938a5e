/*
 * Metal combo box UI that swaps in a ClearingComboPopup built from the owning ClearingComboBox's
 * list model and listener, and sends popup visibility changes to that popup's setVisible.
 */
package feature.clearing;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import jutils.StringUtils;

class ClearingComboBoxUI extends MetalComboBoxUI
{
	final private ClearingComboBox	combo;

	/**
	 * combo is assigned here, before the base UI calls createPopup during installation.
	 */
	ClearingComboBoxUI( final ClearingComboBox combo)
	{ this.combo = combo; }
	
	protected ComboPopup createPopup()
	{ return new ClearingComboPopup( comboBox, combo.getListModel(), combo.getListener()); }
	
	public void setPopupVisible( final JComboBox c, final boolean v)
	{
		final StringUtils[]			flags = ClearingStatus.getFlags();
		
		if ( flags != null || popup != null )
		{ ((ClearingComboPopup)popup).setVisible( v); }
	}
}
