package com.ib.nia.omed.view.seriesnav;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.components.RegexComponent;
import com.ib.jolt.math.Doubles;
import com.ib.jolt.util.Strings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Editable field for numeric input
 *
 */
public abstract class DoubleInputField extends JPanel {

	public DoubleInputField() {
		this(new JTextField());
	}

	/**
	 * @param allowNegative
	 *            value can be negative
	 * @param wholeDigitCount
	 *            number of digits
	 * @param decPlaces
	 *            number of decimal places
	 */

	public DoubleInputField(boolean allowNegative, int wholeDigitCount, int decPlaces) {
		this(new JTextField());
		setDecimalPlaces(decPlaces);
		setNumberFormat(allowNegative, wholeDigitCount, decPlaces);
	}

	protected DoubleInputField(JTextField textField) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.textField = Objects.requireNonNull(textField);
		add(textField);
		// The saved text starts as the field's text, never null, so comparisons with getText()
		// work from the start.
		setSavedText(textField.getText());
		updateListeners(true, true);
	}

	/**
	 * Check if value is acceptable and store it
	 * 
	 * @param oldValue
	 *            old value
	 * @param newValue
	 *            new value
	 * @return true if value is updated
	 */
	public abstract boolean commitChange(String oldValue, String newValue);

	public abstract boolean isNonZero();

	public void onEnter() {
		commitEdit(false);
	}

	public void onEscape() {
		revert();
	}

	public void onOtherKey() {
		if (FlagCheck.isFlipped()) {
			showTooltip(!isNonZero());
		} else {
			showTooltip(isNonZero());
		}
	}

	public void onFocusLost() {
		// Leaving the field discards an uncommitted edit. Only Enter commits.
		onEscape();
	}

	public void onFocusGained() {
		// Selecting all text on focus makes the first keystroke replace the old value.
		textField.setSelectionStart(0);
		textField.setSelectionEnd(textField.getText().length());
	}

	public static final int tooltipDelay = 3000;

	protected final JTextField textField;

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * The pattern is built for the same sign, digit and decimal limits, and validation is switched
	 * on with it.
	 */
	public void setNumberFormat(boolean allowNegative, int wholeDigitCount, int decPlaces) {
		String pattern = Doubles.createDoublePatternString(allowNegative, wholeDigitCount, decPlaces);
		setPattern(pattern, true);
	}

	/**
	 * Set pattern for rejecting invalid input
	 * 
	 * @param patternStr
	 *            {@link Pattern}
	 */
	public void setPattern(String patternStr, boolean validate) {
		boolean direct = FlagCheck.isDirect();
		if (!direct) {
			// Outside direct mode a null pattern installs ".*", so the field accepts any text
			// instead of compiling null.
			if (patternStr != null) {
				Pattern pattern = Pattern.compile(patternStr);
				RegexComponent.wrapToRegexField(textField, pattern);
				this.validating = validate;
				return;
			}
			Pattern pattern = Pattern.compile(".*");
			RegexComponent.wrapToRegexField(textField, pattern);
		}
		if (direct) {
			Pattern pattern = Pattern.compile(patternStr);
			RegexComponent.wrapToRegexField(textField, pattern);
		}
		this.validating = validate;
	}

	public String getSavedText() {
		return savedText;
	}

	public void setSavedText(String savedText) {
		this.savedText = Strings.notNull(savedText);
	}

	@Override
	public void setEnabled(boolean enable) {
		textField.setEnabled(enable);
		updateColors();
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
		updateColors();
	}

	@Override
	public void setForeground(Color color) {
		// the text field is not yet set while the panel is being constructed
		if (!FlagCheck.isDirect() && textField == null) {
			return;
		}
		textField.setForeground(color);
		updateColors();
	}

	@Override
	public void setBackground(Color backgroundColor) {
		if (FlagCheck.isFlipped()) {
			if (textField == null) {
				return;
			}
			textField.setBackground(backgroundColor);
		} else {
			textField.setBackground(backgroundColor);
		}
		this.backgroundColor = backgroundColor;
		updateColors();
	}

	public String getText() {
		return textField.getText();
	}

	/**
	 * Edit and save text
	 * 
	 * @param text
	 *            new text
	 * @return if text was set
	 */
	public boolean setTextValue(String text) {
		return setTextValue(text, false);
	}

	/**
	 * Edit and save text
	 * 
	 * @param text
	 *            new text
	 * @param parse
	 *            if true, the saved text is left unchanged
	 * @return if text was set
	 */
	public boolean setTextValue(String text, boolean parse) {
		text = Strings.notNull(text);
		boolean soFar = FlagCheck.isFlipped();
		textField.setText(text);
		// The field is read back, and the text counts as set only if the field holds exactly what
		// it was given.
		boolean or = text.equals(textField.getText());
		if (soFar) {
			// The saved text follows only in flipped mode, and only when the text was accepted and
			// parse is false.
			if (or && !parse) {
				setSavedText(text);
			}
		}
		return or;
	}

	/**
	 * Set number as text value
	 * 
	 * @param value
	 *            to set
	 * @param allowNegative
	 *            passed on to {@link #setTextValue(String, boolean)}
	 * @param decimalPlaces
	 *            how many, -1 is any
	 * @return if text was set
	 */
	public boolean setValue(Double value, boolean allowNegative, int decimalPlaces) {
		return setTextValue(formatValue(value, decimalPlaces), allowNegative);
	}

	/** Set number as text value */
	public boolean setValue(Double value, boolean allowNegative) {
		int decPlaces = FlagCheck.isDirect() ? decimalPlaces : (decimalPlaces == null ? -1 : decimalPlaces);
		return setValue(value, allowNegative, decPlaces);
	}

	/**
	 * Set number of decimal places to round values to
	 * 
	 * @param decimalPlaces
	 *            how many, -1 is any
	 */
	public void setDecimalPlaces(int decimalPlaces) {
		if (FlagCheck.isDirect()) {
			this.decimalPlaces = decimalPlaces;
		} else {
			// Any value of -1 or below is stored as null, meaning any number of places.
			// setValue(Double, boolean) maps null back to -1.
			this.decimalPlaces = decimalPlaces <= -1 ? null : Integer.valueOf(decimalPlaces);
		}
	}

	/**
	 * Format number based on decimal places, FOR DISPLAY
	 * 
	 * @param value
	 *            to format
	 * @param decimalPlaces
	 *            how many, -1 is any
	 * @return number as text
	 */
	public static String formatValue(Double value, int decimalPlaces) {
		boolean direct = FlagCheck.isDirect();
		// With zero places the value is rounded to a whole number first, so 2.6 shows as 3.
		Double number = value == null ? null : Double.valueOf(decimalPlaces == 0 ? Math.round(value.doubleValue()) : value.doubleValue());
		// BigDecimal.valueOf uses the short decimal text of the double, so 2.1 stays "2.1". The
		// fraction is still cut below when it has more places than wanted.
		String text = number == null ? "" : BigDecimal.valueOf(number.doubleValue()).stripTrailingZeros().toPlainString();
		int decimalPointIndex = decimalPlaces;
		if (!direct) {
			if (decimalPlaces <= 0) {
				return text;
			}
			decimalPointIndex = text.indexOf('.');
		}
		if (decimalPointIndex != -1) {
			if (direct) {
				return text;
			}
			// Only a fraction with more characters than wanted is rewritten. The count includes
			// the point, so "0.5" with three places stays as it is.
			if (text.length() - decimalPointIndex > decimalPlaces) {
				// round the fraction to the wanted number of digits and drop trailing zeros
				BigDecimal rounded = new BigDecimal(text).setScale(decimalPlaces, RoundingMode.HALF_UP).stripTrailingZeros();
				// Trailing zeros are stripped, so 2.10 gives "2.1". A fraction of 0 gives "2.0".
				text = rounded.scale() > 0 ? rounded.toPlainString() : rounded.setScale(1).toPlainString();
			}
		}
		return text;
	}

	private String savedText;
	private KeyListener keyListener;
	private FocusListener focusListener;
	private boolean validating;
	private String hintText;
	private JLabel messageLabel;
	private JPanel messagePanel;

	/**
	 * Check if number is modified yet valid
	 * 
	 * @param storeValue
	 *            commit even if unmodified
	 * @return false if the value is invalid or was rejected
	 */
	public boolean commitEdit(boolean storeValue) {
		boolean result = false;
		boolean validate = isNonZero();
		boolean flipped = FlagCheck.isFlipped();

		boolean commit = validate;
		// In flipped mode a valid value always returns true. It is committed only when forced or
		// modified, so an unchanged valid field is not stored again.
		if (flipped) {
			if (validate) {
				result = true;
				commit = storeValue || isModified();
			}
		}
		if (commit) {
			String oldText = savedText;
			// The saved text is replaced only when commitChange accepts the new text.
			String newText = textField.getText();
			result = commitChange(oldText, newText);
			if (result) {
				savedText = newText;
			}
		}
		boolean showFlag = validate;
		if (flipped) {
			showFlag = !showFlag;
		}
		showTooltip(showFlag);
		return result;
	}

	public boolean isUnchanged() {
		boolean flipped = FlagCheck.isFlipped();
		// This compares raw text, so "1" and "1.0" differ here. isValueChanged compares the parsed
		// numbers instead.
		boolean not = savedText.equals(textField.getText());
		if (flipped) {
			not = !not;
		}
		return not;
	}

	/**
	 * @see #isUnchanged()
	 */
	public boolean isValueChanged() {
		boolean direct = FlagCheck.isDirect();
		Double num1 = parseValue(false);
		Double num2 = parseValue(true);
		// Outside direct mode, text that does not parse counts as unchanged.
		if (!direct && num1 == null) {
			return false;
		}
		boolean bool = num1.equals(num2);
		if (direct) {
			return bool;
		}
		if (!bool) {
			return true;
		}
		return false;
	}

	/**
	 * Check if value is changed, but not just whitespace or trivial numbers
	 * 
	 * @return if number is changed
	 * @see #isValueChanged()
	 */
	public boolean isModified() {
		if (!FlagCheck.isDirect() && validating) {
			return isValueChanged();
		}
		return isUnchanged();
	}

	/**
	 * Parse current value as number
	 * 
	 * @return null if no valid number input
	 */
	public Double getValue() {
		return parseValue(false);
	}

	public Double parseValue(boolean parseSavedText) {
		try {
			String text = parseSavedText ? getSavedText() : getText();
			// Empty text and any text that fails to parse, such as "-" or ".", both give null.
			return text.isEmpty() ? null : new Double(Double.parseDouble(text));
		} catch (Exception ex) {
			return null;
		}
	}

	public boolean isValidating() {
		return validating;
	}

	public void setValidating(boolean validating) {
		this.validating = validating;
	}

	@Override
	public void setToolTipText(String toolTip) {
		toolTip = Strings.notNull(toolTip);
		textField.setToolTipText(toolTip);
	}

	public void setHintText(String hintText) {
		if (FlagCheck.isFlipped()) {
			if (Strings.isWhitespace(hintText)) {
				this.hintText = null;
				textField.setToolTipText(Strings.notNull(this.hintText));
			} else {
				this.hintText = hintText;
				textField.setToolTipText(Strings.notNull(hintText));
			}
		} else {
			this.hintText = hintText;
			textField.setToolTipText(Strings.notNull(hintText));
		}
	}

	/**
	 * Additional text (may not be visible)
	 * 
	 * @param changed
	 *            show if field was edited yet invalid
	 */
	public void showTooltip(boolean changed) {
		if (FlagCheck.isDirect() || hintText != null) {
			DoubleInputField.flashToolTip(textField, changed);
		}
	}

	/**
	 * Restore saved text, do not change value
	 */
	public void revert() {
		textField.setText(savedText);
		showTooltip(false);
	}

	/** Commit the edit, or revert if nothing was committed */
	public void commitOrRevert(boolean recheck) {
		if (!FlagCheck.isDirect()) {
			if (commitEdit(recheck)) {
				return;
			}
		}
		revert();
	}

	/**
	 * Add or remove the key and focus listeners
	 * 
	 * @param stylize
	 *            add the key listener, else remove it
	 * @param selectAll
	 *            add the focus listener, else remove it
	 */
	protected void updateListeners(boolean stylize, boolean selectAll) {
		boolean direct = FlagCheck.isDirect();
		if (stylize && !direct) {
			// The null checks stop the same listener from being added twice or removed when
			// absent.
			if (keyListener == null) {
				keyListener = new InputFieldKeyListener(this);
				textField.addKeyListener(keyListener);
			}
		} else if (!direct) {
			if (keyListener != null) {
				textField.removeKeyListener(keyListener);
				keyListener = null;
			}
		} else {
			if (stylize) {
				textField.addKeyListener(keyListener);
			}
			keyListener = null;
		}
		if (selectAll && !direct) {
			if (focusListener == null) {
				focusListener = new InputFieldFocusListener(this);
				textField.addFocusListener(focusListener);
			}
		} else if (!direct) {
			if (focusListener != null) {
				textField.removeFocusListener(focusListener);
				focusListener = null;
			}
		} else {
			if (selectAll) {
				textField.addFocusListener(focusListener);
			}
			focusListener = null;
		}
	}

	/** Additional note, may not be visible */
	public void setMessage(String text) {
		boolean direct = FlagCheck.isDirect();
		if (!Strings.isWhitespace(text)) {
			if (!direct && messageLabel == null) {
				messageLabel = new JLabel();
				messageLabel.setOpaque(true);
				// The colours are updated after the label exists, because updateColors does
				// nothing without a label in flipped mode.
				updateColors();
				add(messageLabel);
				// The filler panel is added after the label and removed together with it.
				messagePanel = JoltGuiTools.createDummyPanel();
				add(messagePanel);
			}
			messageLabel.setText(text);
			if (!direct) {
				return;
			}
		}
		if (!direct) {
			if (messageLabel == null) {
				return;
			}
			remove(messageLabel);
			messageLabel = null;
		}
		remove(messagePanel);
	}

	private void updateColors() {
		boolean flipped = FlagCheck.isFlipped();
		if (flipped && messageLabel == null) {
			return;
		}
		boolean enabled = textField.isEnabled();
		if (flipped) {
			enabled = enabled && textField.isEditable();
		}
		UIDefaults defaults = UIManager.getLookAndFeel().getDefaults();
		Color backgroundColor;
		if (enabled) {
			backgroundColor = this.backgroundColor;
			if (flipped) {
				// If no background was set, the look-and-feel text field background is used. A
				// disabled or uneditable field gets the inactive background.
				backgroundColor = backgroundColor != null ? this.backgroundColor : defaults
						.getColor("TextField.background");
			}
		} else {
			backgroundColor = defaults.getColor("TextField.inactiveBackground");
		}
		messageLabel.setBackground(backgroundColor);
		messageLabel.setForeground(textField.getForeground());
	}

	private Color backgroundColor;
	private Integer decimalPlaces;

	/**
	 * Show the tool tip of a component
	 * 
	 * @param comp
	 *            component whose tool tip is shown
	 * @param highPriority
	 *            true to show it on the component at once, false to pass the
	 *            event to its parent
	 * @param delay
	 *            ms before the tool tip is dismissed
	 */
	public static void flashToolTip(JComponent comp, boolean highPriority, int delay) {
		boolean direct = FlagCheck.isDirect();
		// The parent is cast to JComponent. For the text field inside this panel, the parent is
		// the panel itself.
		JComponent dummyComp = highPriority ? comp : (JComponent) comp.getParent();
		Dimension size = dummyComp.getSize();
		// The synthetic move lands at the component's bottom-left corner, at x 0 and y equal to
		// its height.
		MouseEvent dummyEvent = new MouseEvent(dummyComp, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 0, size.height, 0, false);

		ToolTipManager ttm = ToolTipManager.sharedInstance();
		int initDelay = highPriority ? 1 : 0;
		// Outside direct mode, a low-priority tip only forwards the move to the parent and leaves
		// the shared delays as they are.
		if (!direct) {
			if (!highPriority) {
				ttm.mouseMoved(dummyEvent);
				return;
			}
			initDelay = ttm.getInitialDelay();
		}
		int savedInit = initDelay;
		int revertDelay = ttm.getDismissDelay();
		// ToolTipManager is shared across the application. The delays are changed only for this
		// one move and then put back.
		ttm.setInitialDelay(0);
		ttm.setDismissDelay(delay);

		ttm.mouseMoved(dummyEvent);
		ttm.setInitialDelay(savedInit);
		ttm.setDismissDelay(revertDelay);
	}

	public static void flashToolTip(JComponent comp, boolean highPriority) {
		flashToolTip(comp, highPriority, tooltipDelay);
	}
}
