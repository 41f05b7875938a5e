/*
 * Caps a Swing text document's total length: inserts and replacements go through only when the
 * resulting length stays within maxLength, otherwise the edit is dropped with a system beep.
 */
package jcolumn;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

final class MaxLengthFilter extends DocumentFilter 
{
	private final int maxLength;
	
	public MaxLengthFilter( int maxLength )
	{
		this.maxLength = maxLength;
	}
	
	@Override
	public void insertString(FilterBypass fb, int offset, String text,
			AttributeSet attr) throws BadLocationException 
	{
		// Compares against the whole document length, whatever the offset; e.g. with maxLength 10
		// and 8 characters present, a 2-character insert passes and a 3-character insert beeps.
		if ( fb.getDocument().getLength() + text.length() <= maxLength )
		{
			super.insertString(fb, offset, text, attr);
		}
		else
		{
			// Text too long: reject it with a beep
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException 
	{
		// The replaced span is subtracted because it is removed; e.g. a full 10-character document
		// with maxLength 10 accepts replacing 4 characters with 4.
		if ( fb.getDocument().getLength() + text.length() - length <= maxLength ) 
		{
			super.replace(fb, offset, length, text, attrs);
		}
		else
		{
			// Text too long: reject it with a beep
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
