package trader.common.document;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.MouseWheelListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import trader.common.ComponentUtils;

/**
 * Text field with factories for the usual kinds of input (numbers, sizes, FIX-safe text), typed
 * getters for its value, and a grey watermark shown while it is empty plus an optional suffix
 * shown after the typed text.
 */
public class JtsTextField extends JTextField
{
	/** Characters a FIX message cannot carry in a value. */
	private static final char[] FIX_UNSAFE = { '=', '|', '\u0001' };
	private static final int DEFAULT_GAP = 2;

	/** Turns the wheel over a numeric field into steps of one. */
	public static final MouseWheelListener mouseWheelHandler = e -> {
		if ( e.getComponent() instanceof JtsTextField )
		{
			JtsTextField field = (JtsTextField) e.getComponent();
			if ( field.isEnabled() && field.isEditable() )
			{
				field.step( -e.getWheelRotation() );
			}
		}
	};

	private String watermark;
	private int watermarkGap = DEFAULT_GAP;
	private String watermarkSuffix;
	private int suffixGap = DEFAULT_GAP;
	private boolean suffixOnlyWithText;
	private boolean compact;

	public JtsTextField( int columns )
	{
		super( columns );
	}

	private twslaunch.trader.common.document.ValidityListener validityListener;
	private boolean validityTriggerInstalled;
	private final javax.swing.event.DocumentListener validityTrigger = new javax.swing.event.DocumentListener()
	{
		@Override
		public void insertUpdate( javax.swing.event.DocumentEvent e ) { scheduleValidityCheck(); }

		@Override
		public void removeUpdate( javax.swing.event.DocumentEvent e ) { scheduleValidityCheck(); }

		@Override
		public void changedUpdate( javax.swing.event.DocumentEvent e ) { scheduleValidityCheck(); }
	};

	/**
	 * Replaces the listener told after each change of the content; the content is checked at once
	 * and again after every edit, also when the field gets another document.
	 */
	public void changeDefaultValidityListener( twslaunch.trader.common.document.ValidityListener listener )
	{
		if ( !validityTriggerInstalled && listener != null )
		{
			validityTriggerInstalled = true;
			getDocument().addDocumentListener( validityTrigger );
			addPropertyChangeListener( "document", e -> {
				if ( e.getOldValue() instanceof Document ) ( (Document) e.getOldValue() ).removeDocumentListener( validityTrigger );
				if ( e.getNewValue() instanceof Document ) ( (Document) e.getNewValue() ).addDocumentListener( validityTrigger );
				scheduleValidityCheck();
			} );
		}
		validityListener = listener;
		scheduleValidityCheck();
	}

	/** Whether the content is valid as the field sees it; any text is, unless a subclass checks it. */
	protected boolean isContentValid()
	{
		return true;
	}

	private void scheduleValidityCheck()
	{
		if ( validityListener == null ) return;
		javax.swing.SwingUtilities.invokeLater( () -> {
			twslaunch.trader.common.document.ValidityListener l = validityListener;
			if ( l != null ) l.onValidityChanged( new twslaunch.trader.common.document.EdtTask( this, isContentValid() ) );
		} );
	}

	public JtsTextField( Document document )
	{
		super( document, null, 0 );
	}

	public JtsTextField( Document document, int columns )
	{
		super( document, null, columns );
	}

	public static JtsTextField createDouble( int columns, boolean negativeAllowed )
	{
		return new JtsTextField( new NumericDocument( Integer.MAX_VALUE, negativeAllowed, false, true ), columns );
	}

	public static JtsTextField createInt( int columns, boolean negativeAllowed )
	{
		return new JtsTextField( new NumericDocument( Integer.MAX_VALUE, negativeAllowed, true, true ), columns );
	}

	/** A whole-number field of at most maxDigits digits. */
	public static JtsTextField createIntField( int columns, int maxDigits, boolean negativeAllowed, boolean checkRange )
	{
		NumericDocument document = new NumericDocument( maxDigits + ( negativeAllowed ? 1 : 0 ), negativeAllowed, true, true );
		document.setCheckRange( checkRange );
		return new JtsTextField( document, columns );
	}

	/** A positive whole-number field for order sizes. */
	public static JtsTextField createSizeField( int columns )
	{
		return createInt( columns, false );
	}

	/** Letters and digits only. */
	public static JtsTextField createAlphaNumeric( int columns, boolean upperCase )
	{
		return new JtsTextField( new FilterDocument( Integer.MAX_VALUE, upperCase, null, true ), columns );
	}

	/** Any text a FIX message can carry. */
	public static JtsTextField createFixField()
	{
		return createFixField( 0, false );
	}

	public static JtsTextField createFixField( int columns, boolean upperCase )
	{
		return new JtsTextField( new FilterDocument( Integer.MAX_VALUE, upperCase, FIX_UNSAFE, false ), columns );
	}

	public static JtsTextField createFixFieldByColumns( int columns )
	{
		return createFixField( columns, false );
	}

	/** A FIX-safe field of the given width that shows the hint as its watermark while empty. */
	public static JtsTextField createHintFixFieldByColumns( int columns, String hint )
	{
		JtsTextField field = createFixFieldByColumns( columns );
		field.watermark( hint );
		return field;
	}

	/** FIX-safe text of at most maxLength characters, without the excluded characters. */
	public static JtsTextField createFixFieldWithExcludedChars( int maxLength, boolean upperCase, char[] excluded )
	{
		char[] all = new char[FIX_UNSAFE.length + excluded.length];
		System.arraycopy( FIX_UNSAFE, 0, all, 0, FIX_UNSAFE.length );
		System.arraycopy( excluded, 0, all, FIX_UNSAFE.length, excluded.length );
		return new JtsTextField( new FilterDocument( maxLength, upperCase, all, false ), 0 );
	}

	/** FIX-safe text of at most maxLength characters. */
	public static JtsTextField createRestrictedFixField( int columns, int maxLength, boolean upperCase )
	{
		return new JtsTextField( new FilterDocument( maxLength, upperCase, FIX_UNSAFE, false ), columns );
	}

	/** Commits the field's text when the focus moves from it to a button. */
	public static void processTextFieldFocusLostToButton( JTextField field, FocusEvent event )
	{
		if ( field != null && event != null && event.getOppositeComponent() instanceof AbstractButton )
		{
			field.postActionEvent();
		}
	}

	public boolean isEmtpy()
	{
		return getText().trim().isEmpty();
	}

	public int getInt()
	{
		String text = getText().trim();
		if ( text.isEmpty() || "-".equals( text ) )
		{
			return 0;
		}
		try
		{
			return Integer.parseInt( text );
		}
		catch ( NumberFormatException e )
		{
			return (int) getDouble();
		}
	}

	public double getDouble()
	{
		Double value = getDouble2();
		return value == null ? 0 : value;
	}

	/** The value, or null while the field holds no number. */
	public Double getDouble2()
	{
		String text = getText().trim().replace( ",", "" );
		if ( text.isEmpty() || "-".equals( text ) || ".".equals( text ) )
		{
			return null;
		}
		try
		{
			return Double.valueOf( text );
		}
		catch ( NumberFormatException e )
		{
			return null;
		}
	}

	public BigDecimal getDecimal()
	{
		Double value = getDouble2();
		return value == null ? null : new BigDecimal( getText().trim().replace( ",", "" ) );
	}

	/** The value as a quantity, unset while the field is empty; a text that is no number is rejected. */
	public jutils.Quantity getQuantity() throws trader.common.ValidationException
	{
		String text = getText().trim().replace( ",", "" );
		if ( text.isEmpty() )
		{
			return new jutils.Quantity();
		}
		try
		{
			return new jutils.Quantity( new BigDecimal( text ) );
		}
		catch ( NumberFormatException e )
		{
			throw new trader.common.ValidationException( "Not a number: " + text, this );
		}
	}

	public void setText( int value )
	{
		setText( Integer.toString( value ) );
	}

	/** Shows the value without a trailing ".0" or exponent. */
	public void setText( double value )
	{
		DecimalFormat format = new DecimalFormat( "0.##########", DecimalFormatSymbols.getInstance( Locale.US ) );
		setText( format.format( value ) );
	}

	/** Adds the steps to a numeric value, keeping it whole where the field takes whole numbers. */
	void step( int steps )
	{
		Document document = getDocument();
		boolean whole = document instanceof NumericDocument && ( (NumericDocument) document ).isIntegerOnly();
		double value = getDouble() + steps;
		if ( document instanceof NumericDocument && !( (NumericDocument) document ).isNegativeAllowed() && value < 0 )
		{
			value = 0;
		}
		if ( whole )
		{
			setText( (int) value );
		}
		else
		{
			setText( value );
		}
	}

	public String watermark()
	{
		return watermark;
	}

	public void watermark( String text )
	{
		watermark( text, DEFAULT_GAP );
	}

	public void watermark( String text, int gap )
	{
		this.watermark = text;
		this.watermarkGap = gap;
		repaint();
	}

	public void removeWatermark()
	{
		watermark( null );
	}

	public String watermarkSuffix()
	{
		return watermarkSuffix;
	}

	public void watermarkSuffix( String suffix, int gap )
	{
		this.watermarkSuffix = suffix;
		this.suffixGap = gap;
		repaint();
	}

	/** Shows the suffix only once there is text to follow. */
	public void enableIfTextExists( boolean onlyWithText )
	{
		this.suffixOnlyWithText = onlyWithText;
		repaint();
	}

	/** Sets the gap from the edge for the watermark and the suffix. */
	public void xgap( int gap )
	{
		this.watermarkGap = gap;
		this.suffixGap = gap;
		repaint();
	}

	/** Tight margins for dense panels. */
	public void setCompact( boolean compact )
	{
		this.compact = compact;
		setMargin( compact ? new Insets( 0, 1, 0, 1 ) : null );
		revalidate();
	}

	public boolean isCompact()
	{
		return compact;
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		Color color = getDisabledTextColor() != null ? getDisabledTextColor() : Color.GRAY;
		int alignment = getHorizontalAlignment() == SwingConstants.RIGHT || getHorizontalAlignment() == SwingConstants.TRAILING
			? SwingConstants.RIGHT : SwingConstants.LEFT;
		ComponentUtils.drawWatermark( (Graphics2D) g, this, watermark, true, watermarkGap, alignment, false, color );
		boolean showSuffix = !suffixOnlyWithText || !getText().isEmpty();
		ComponentUtils.drawSuffix( (Graphics2D) g, this, watermarkSuffix, true, suffixGap, SwingConstants.LEFT, showSuffix, color );
	}

	/** Text of limited length without the excluded characters, letters and digits only if asked. */
	private static final class FilterDocument extends twslaunch.trader.common.document.JtsDocument
	{
		private final int maxLength;
		private final boolean upperCase;
		private final char[] excluded;
		private final boolean alphaNumericOnly;

		FilterDocument( int maxLength, boolean upperCase, char[] excluded, boolean alphaNumericOnly )
		{
			this.maxLength = maxLength;
			this.upperCase = upperCase;
			this.excluded = excluded == null ? new char[0] : excluded;
			this.alphaNumericOnly = alphaNumericOnly;
		}

		@Override
		public void insertString( int offset, String text, AttributeSet attributes ) throws BadLocationException
		{
			if ( text == null )
			{
				return;
			}
			StringBuilder accepted = new StringBuilder();
			for ( char c : text.toCharArray() )
			{
				if ( allowed( c ) )
				{
					accepted.append( upperCase ? Character.toUpperCase( c ) : c );
				}
			}
			int room = maxLength - getLength();
			if ( room <= 0 || accepted.length() == 0 )
			{
				return;
			}
			super.insertString( offset, accepted.length() > room ? accepted.substring( 0, room ) : accepted.toString(), attributes );
		}

		private boolean allowed( char c )
		{
			if ( alphaNumericOnly && !Character.isLetterOrDigit( c ) )
			{
				return false;
			}
			for ( char x : excluded )
			{
				if ( x == c )
				{
					return false;
				}
			}
			return true;
		}
	}
}
