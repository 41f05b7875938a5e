package trader.common.document;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * A text field that takes only numbers: at most the given number of decimals, negative numbers
 * only where allowed. With auto-select on, gaining the focus selects the whole text, so typing
 * replaces it.
 */
public class NumericTextField extends JtsTextField
{
	private static final long serialVersionUID = 1L;

	private boolean autoSelect = true;

	public NumericTextField( int maxDecimals, boolean negativeAllowed )
	{
		super( createDocument( maxDecimals, negativeAllowed ) );
		addFocusListener( new FocusAdapter()
		{
			@Override
			public void focusGained( FocusEvent e )
			{
				if ( autoSelect && !e.isTemporary() )
				{
					SwingUtilities.invokeLater( NumericTextField.this::selectAll );
				}
			}
		} );
	}

	private static NumericDocument createDocument( int maxDecimals, boolean negativeAllowed )
	{
		NumericDocument document = new NumericDocument( Integer.MAX_VALUE, negativeAllowed, maxDecimals <= 0, true );
		if ( maxDecimals > 0 )
		{
			document.setMaxDecimals( maxDecimals );
		}
		return document;
	}

	public boolean isAutoSelect()
	{
		return autoSelect;
	}

	/** Whether gaining the focus selects the whole text. */
	public void setAutoSelect( boolean autoSelect )
	{
		this.autoSelect = autoSelect;
	}
}
