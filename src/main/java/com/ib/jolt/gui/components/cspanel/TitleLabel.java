package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.Border;

/** JLabel с възможност за поддържане на различен текст за обичайно и кратко показване
  * и с изчислени предпочитани размери за двата текста. 
  */
@DontObfuscate
public class TitleLabel extends JLabel
{
	/**
	 * Shared by every instance. Font, border and text are therefore set again before each
	 * measurement.
	 */
	private static final JLabel measureLabel = new JLabel();

	private String defaultText;
	private String shortText;
	private Dimension defaultPreferredSize = new Dimension();
	private Dimension shortPreferredSize = new Dimension();
	private Border emptyBorder;
	private Color distinctForeground;
	private boolean useShortText;
	private Font titleFont;

	
	/** Конструктор.
	  * @param text - текст за обичайно показване.
	  */
	public TitleLabel(String text)
	{
		this(text, null);
	}
		
	
	/** Конструктор.
	  * @param text - текст за обичайно показване.
	  * @param shortText - текст за кратко показване.
	  */
	public TitleLabel(String text, String shortText)
	{
		setDefaultText(text);
		setShortText(shortText);
	}
		
		
	/** @param text - текст за обиайно показване.
	  * @see javax.swing.JLabel#setText(java.lang.String)
	  */
	public void setDefaultText(String text)
	{
		// A null text is stored as "".
		defaultText = text == null ? "" : text;
		if (!useShortText || shortText == null)
			super.setText(defaultText);
		
		updateSizes();
	}
		
	
	/** @param shortText - текст за кратко показване.
	  * @see javax.swing.JLabel#setText(java.lang.String)
	  */
	public void setShortText(String shortText)
	{
		this.shortText = shortText;
		// Falls back to the default text whenever short text is off or no short text is set.
		super.setText(useShortText && shortText != null ? shortText : defaultText);
		updateSizes();
	}
		
	
	/**
	 * Intentionally empty. The displayed text changes only through setDefaultText, setShortText
	 * and setUseShortText.
	 */
	@Override
	public void setText(String text)
	{
		// Не трябва да се ползва.
	}

	
	@Override
	public void setFont(Font font)
	{
		Font target = titleFont == null ? font : titleFont;  // виж метода по-долу
		Font current = getFont();
		// While no font is set and there is no parent to inherit one from, getFont() is null and
		// the call is ignored.
		if (current == null)
			return;

		if (current.equals(target))
			return;

		super.setFont(font);
		
		updateSizes();
	}

	
	@Override
	public Color getForeground()
	{
		return distinctForeground != null ? distinctForeground : super.getForeground();
	}


	/** Задава друг да е шрифта на контрола, в сравнение с общо ползвания.
	 * Докато е зададен, {@link #setFont(Font)} сравнява текущия шрифт с него.
	 * @see #setFont(Font)
	 * @see #isTitleFontSet()
	 */
	public void setTitleFont(Font titleFont)
	{
		this.titleFont = titleFont;
		setFont(titleFont == null ? getFont() : titleFont);
	}


	boolean isTitleFontSet()
	{
		return titleFont != null;
	}


	/** @return true ако е зададен и използва алтернативен (кратък) текст. */
	public boolean isUsingShortText()
	{
		// True only when the flag is on and a short text exists.
		return shortText != null && useShortText; 
	}

	
	/** @param value - true = задаване на текст, различен от нормалния.
	  */
	public void setUseShortText(boolean value)
	{
		useShortText = value;
		super.setText(useShortText ? shortText != null ? shortText : defaultText : defaultText);
		
		// The text may have just become empty or non-empty, so the border is reapplied and the
		// sizes remeasured.
		applyEmptyBorderIfNeeded();
	}
	
	
	/** @param value - специфично зададения за всеки контрол цвят на текста. */
	public void setDistinctForeground(Color value)
	{
		distinctForeground = value;
		repaint();
	}


	/** @return преферрания размер при кратко показване на текста. */
	public Dimension getShortPreferredSize()
	{
		// Without a short text, the short size is the default size.
		return shortPreferredSize != null ? shortPreferredSize : defaultPreferredSize;
	}
	
	
	/** @return преферрания размер. */
	public Dimension getDefaultPreferredSize()
	{
		return defaultPreferredSize;
	}
	

	/** @param emptyBorder - бордюр, който се задава ако текста е празен.
	  */
	public void setEmpytborder(Border emptyBorder)
	{
		this.emptyBorder = emptyBorder;
		
		if (this.emptyBorder == null)
		{
			// A null border removes whatever border the label has.
			setBorder(null);
			updateSizes();
		}
		else
			applyEmptyBorderIfNeeded();
	}
		
	
	protected void applyEmptyBorderIfNeeded()
	{
		if (emptyBorder != null)
			setBorder(getText().isEmpty() ? emptyBorder : null);
		
		updateSizes();
	}

	
	/** Изчислените размери за текста в дадения шрифт. */
	private void updateSizes()
	{
		// Null only while the constructor has not yet run setDefaultText(), so nothing is measured
		// before then.
		if (defaultText == null)
			return;
			
		measureLabel.setFont(getFont());
		measureLabel.setBorder(getBorder());

		measureLabel.setText(defaultText);
		defaultPreferredSize = measureLabel.getPreferredSize();

		if (shortText == null)
		{
			shortPreferredSize = null;
		}
		else
		{
			measureLabel.setText(shortText);
			shortPreferredSize = measureLabel.getPreferredSize();
		}
	}
}
