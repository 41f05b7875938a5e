package trader.common.qfilter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

import jtoolbar.ToolbarButton;
import jtoolbar.ToolbarItemComponent;

import veldaren.ScalableIcon;

import jutils.DialogFocusTextField;
import jutils.StringUtils;
import jutils.WatermarkTextField;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.veldaren.effect.Effects;

/**
 * A text field with a watermark and an action button, used as a quick filter.
 */
public class QuickFilterPanel extends JPanel {

	/**
	 * A lone quote or a pair of quotes counts as a blank search, as in isBlankOrQuoted.
	 */
	private static final String QUOTE = "\"";
	private static final String DOUBLE_QUOTE = "\"\"";

	private final static String ENABLED_PROPERTY = "enabled";

	private static boolean headlessMode;

	private final String watermarkText;

	private final JTextField textField;
	private final boolean watermarked;

	private final ActionBase action;
	private final JComponent button;

	private final JComponent placeholder;

	private final Font originalFont;
	private Font scaledFont;

	private Color hintForeground = Color.GRAY;
	private Color hintBackground = Color.WHITE;
	private Color defaultForeground = UIManager.getColor("TextField.foreground");
	private Color defaultBackground = UIManager.getColor("TextField.background");

	private final ScalableIcon icon;

	/**
	 * Last text passed on as a search, used to drop repeated searches for the same text.
	 */
	private String lastText;

	private FilterCriteria searchListener;
	private FilterCriteria clearListener;
	/** Told of each search the panel runs, besides the search listener. */
	private final java.util.List<FilterCriteria> filterListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	private boolean searchOnChange = false;
	private boolean selectAllOnFocus = false;
	private boolean emptyOnFocusLost = false;
	private boolean keepTextOnFocus = false;

	/**
	 * Text restored and selected on focus gain. Null means nothing to restore.
	 */
	private String appliedText = null;


	public JTextField getTextField() {
		return textField;
	}


	public void setSearchOnChange(boolean searchOnChange) {
		this.searchOnChange = searchOnChange;
	}


	public String getAppliedText() {
		return appliedText;
	}


	public void setAppliedText(String appliedText) {
		this.appliedText = appliedText;
	}


	public void setSelectAllOnFocus(boolean selectAllOnFocus) {
		this.selectAllOnFocus = selectAllOnFocus;
	}


	public void setEmptyOnFocusLost(boolean emptyOnFocusLost) {
		this.emptyOnFocusLost = emptyOnFocusLost;
	}


	public ActionBase getAction() {
		return action;
	}


	public JComponent getButton() {
		return button;
	}


	protected JComponent getPlaceholder() {
		return placeholder;
	}


	public void setKeepTextOnFocus(boolean keepTextOnFocus) {
		this.keepTextOnFocus = keepTextOnFocus;
	}


	protected boolean isKeepTextOnFocus() {
		return keepTextOnFocus;
	}


	protected Border createBorder() {
		return BorderFactory.createLineBorder(this.getBackground().darker(), 1);
	}


	public void setHintForeground(Color hintForeground) {
		this.hintForeground = hintForeground;
	}


	public void setHintBackground(Color hintBackground) {
		this.hintBackground = hintBackground;
	}


	public void setDefaultForeground(Color defaultForeground) {
		this.defaultForeground = defaultForeground;
	}


	public void setDefaultBackground(Color defaultBackground) {
		this.defaultBackground = defaultBackground;
	}


	public void resetScaledFont() {
		scaledFont = null;
	}


	public void setScaledFont(Font scaledFont) {
		this.scaledFont = scaledFont;
	}


	public void onFocusLost() {
	}


	public void onFocusGained() {
	}


	public QuickFilterPanel() {
		this(new DialogFocusTextField(12));
	}


	public QuickFilterPanel(final JTextField textField) {
		this(textField, Tags.FILTER_WATERMARK.getText(), null);
	}


	public QuickFilterPanel(final JTextField textField, final String watermarkText) {
		this(textField, watermarkText, null);
	}


	/**
	 * A WatermarkTextField draws its own watermark, so watermarkText is empty. Any other field
	 * holds the watermark as real text, prefixed with a space, e.g. "Filter" becomes " Filter".
	 */
	public QuickFilterPanel(final JTextField textField, final String watermarkText, final ActionBase action) {

		this.textField = textField;
		this.watermarked = textField instanceof WatermarkTextField;

		if (watermarked) {
			((WatermarkTextField) this.textField).watermark(watermarkText);
			((WatermarkTextField) this.textField).enableOnFocus(true);
			this.watermarkText = "";
		} else {
			this.watermarkText = " " + watermarkText;
		}

		// Captured before any scaling; adjustFontSize and the typed-text style both go back to it.
		this.originalFont = this.textField.getFont();

		this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		this.add(this.textField);

		// The action must exist before createButton, which builds the button from it.
		this.action = action == null ? createAction() : action;

		this.button = createButton();
		// An icon is kept only for a ToolbarButton; updateFont skips rescaling when it is null.
		this.icon = this.button instanceof ToolbarButton ? new ScalableIcon(this.action.getIcon(), this.getFont().getSize()) : null;
		this.placeholder = new JPanel();

		this.add(this.button);
		this.add(this.placeholder);

		// Hide text field border
		this.textField.setBorder(null);

		// Show border around the two components
		this.setBorder(createBorder());

		// Apply style
		applyStyle(true);

		this.setOpaque(true);

		// Fill in the watermark text by default
		this.textField.setText(this.watermarkText);

		// Baseline for the repeated-search check in handleSearch. It is "" while the watermark is
		// shown.
		this.lastText = getSearchText();

		// Listeners are added after the initial watermark text is set, so that text does not reach
		// them.
		addListeners();

		// Enable the default action only when there is search text
		updateEnabledState();

		ComponentUtils.attachPlaceholder(textField, placeholder);
	}


	/**
	 * Creates the button shown next to the text field from the action.
	 */
	protected JComponent createButton() {
		final ToolbarItemComponent button = action.createToolbarItem();
		button.setBorder(createButtonBorder());
		ComponentUtils.styleToolbarItem(button);
		button.setOpaque(true);
		button.setBackground(this.textField.getBackground());
		return button;
	}


	/**
	 * Creates the border of the action button.
	 */
	protected Border createButtonBorder() {
		return BorderFactory.createEmptyBorder(0, 0, 1, 1);
	}


	/**
	 * Creates the default action used when none is given.
	 */
	protected ActionBase createAction() {
		return new FinancialsPeriod(this, Icons.FILTER);
	}


	/**
	 * Applies the font to this panel and its components and rescales the button icon.
	 *
	 * @param font
	 */
	public void updateFont(final Font font) {
		setFont(font);

		resetScaledFont();

		ComponentUtils.applyFont(font, QuickFilterPanel.this);

		if (icon == null) {
			return;
		}

		// This cast holds because icon is non-null only for a ToolbarButton.
		final ToolbarButton button = (ToolbarButton) getButton();

		button.getButton().setIcon(icon.forFont(font));
		ComponentUtils.setButtonText((AbstractButton) button.getButton(), (String) null);
	}


	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		textField.setToolTipText(text);
		button.setToolTipText(text);
	}


	private void addListeners() {

		textField.getDocument().addDocumentListener(new FilterTextListener(this));

		textField.addActionListener(new SearchEnterListener(this));

		final FilterFocusListener focusListener = new FilterFocusListener(this);

		// Change style when focus enters or leaves the text field or the button
		textField.addFocusListener(focusListener);
		// The same listener is on both components, so focus moving between them can be recognised
		// and ignored.
		button.addFocusListener(focusListener);

		action.addPropertyChangeListener(new FilterButtonToggle(this));

		final FilterTextFade fadeHandler = new FilterTextFade(this, null);

		Effects.install(textField, fadeHandler);
		Effects.install(button, fadeHandler);
	}


	public void setClearListener(final FilterCriteria listener) {
		this.clearListener = listener;
	}


	public void setSearchListener(final FilterCriteria listener) {
		this.searchListener = listener;
	}


	/** Adds a listener told (onSearch) of each search the panel runs; null or a listener already added is ignored. */
	public void addFilterListener(final FilterCriteria listener) {
		if (listener != null && !filterListeners.contains(listener)) {
			filterListeners.add(listener);
		}
	}


	public void removeFilterListener(final FilterCriteria listener) {
		filterListeners.remove(listener);
	}


	/**
	 * Adds a key listener to the text field that notifies the given listener.
	 *
	 * @param listener
	 */
	public void addKeyListener(final ActionListener listener) {
		this.textField.addKeyListener(new FilterKeyListener(this, listener));
	}


	/** Called by the document listener when the text changes: updates the action and, with search on change, searches. */
	static void textChanged(QuickFilterPanel panel) {
		panel.updateEnabledState();
		if (panel.searchOnChange && panel.searchListener != null) {
			panel.handleSearch(QuickFilterPanel$SearchAction.ACTION);
		}
	}

	private void updateEnabledState() {
		// Only the default action follows the text. A given action keeps its own enabled state.
		if (action instanceof FinancialsPeriod) {
			this.action.setEnabled(!StringUtils.isEmpty(getSearchText()));
		}
	}


	protected void updateVisibility() {
		button.setVisible(action.isEnabled());
		placeholder.setVisible(!action.isEnabled());
	}


	public void handleSearch(final QuickFilterPanel$SearchAction sa) {

		// Clear and search are exclusive: clear needs a non-action and search needs an action.
		final boolean doClear = clearListener != null ? !sa.isAction() : false;

		final boolean doSearch = searchListener != null || !filterListeners.isEmpty() ? sa.isAction() : false;

		if (!doClear && !doSearch) {
			return;
		}

		String text = getSearchText();

		// Blank or quoted text counts as no text in the repeated-search check. The listener still
		// gets the raw search text.
		if (isBlankOrQuoted(text)) {
			text = null;
		}

		if (sa.isAction()) {
			// Unless searchOnChange is set with a search listener, an action with unchanged text
			// is dropped. lastText moves only on actions.
			if (!((searchListener == null) ? false : searchOnChange)) {
				if (StringUtils.areEqual(text, lastText)) {
					return;
				}
			}

			lastText = text;
		}

		final Converter searchFilter = new Converter(textField, getSearchText(), sa);

		// Reaching here without doClear means doSearch: the search listener (if any) and then the
		// filter listeners are told.
		if (!doClear) {
			if (searchListener != null) {
				searchListener.onSearch(searchFilter);
			}
			for (FilterCriteria listener : filterListeners) {
				listener.onSearch(searchFilter);
			}
		}
		else {
			clearListener.onSearch(searchFilter);
		}
	}


	/**
	 * @return the trimmed text of the text field
	 */
	public final String getFilterText() {
		return StringUtils.nullToEmpty(textField.getText()).trim();
	}


	/**
	 * @return the filter text, or an empty string when the field shows the watermark text
	 */
	public String getSearchText() {

		final String filterText = getFilterText();

		if (watermarked) {
			return filterText;
		}
		else {
			// The watermark is compared trimmed, so a field showing " Filter" yields "".
			return watermarkText.trim().equals(filterText.trim()) ? "" : filterText;
		}
	}


	public void setFilterText(final String filterText) {
		this.setFilterText(filterText, false);
	}


	public void setFilterText(final String filterText, boolean updateLastText) {

		if (watermarked) {
			textField.setText(filterText);

			if (updateLastText) {
				lastText = filterText;
			}
			return;
		}

		// Blank text restores the watermark look. The field is left empty while it has focus, so
		// typing does not start after the watermark.
		if (StringUtils.isEmpty(filterText) || filterText.trim().length() == 0) {
			applyStyle(true);
			textField.setText(textField.hasFocus() ? "" : watermarkText);
		}
		else {
			applyStyle(false);
			textField.setText(filterText);

			if (updateLastText) {
				lastText = filterText;
			}
		}
	}


	/**
	 * Non-watermarked fields go back to showing the watermark. The search may still be dropped if
	 * the previous search text was also blank.
	 */
	public void clear() {

		if (watermarked) {
			textField.setText("");
		}
		else {
			textField.setText(watermarkText);
			applyStyle(true);
		}

		if (searchListener != null) {
			handleSearch(QuickFilterPanel$SearchAction.ACTION);
		}

		if (keepTextOnFocus) {
			// Empty rather than null, so the next focus gain empties the field instead of
			// restoring older text.
			appliedText = "";
		}
	}


	/**
	 * Changes look based on the current state. Two sets of colors are picked, one applied when watermark
	 * text is set and one when text is changed by user
	 *
	 * @param applyWatermarkStyle true to apply style with watermark
	 */
	public void applyStyle(boolean applyWatermarkStyle) {
		applyForeground(applyWatermarkStyle);
		applyBackground(applyWatermarkStyle);
		applyFont(applyWatermarkStyle);
	}


	/**
	 * Applies the hint or the default foreground color to the text field.
	 *
	 * @param applyWatermarkStyle
	 */
	protected void applyForeground(boolean applyWatermarkStyle) {
		textField.setForeground(applyWatermarkStyle ? hintForeground : defaultForeground);
	}


	/**
	 * Applies the hint or the default background color to the text field, the button and the placeholder.
	 *
	 * @param applyWatermarkStyle
	 */
	protected void applyBackground(boolean applyWatermarkStyle) {
		textField.setBackground(applyWatermarkStyle ? hintBackground : defaultBackground);

		button.setBackground(textField.getBackground());
		placeholder.setBackground(textField.getBackground());

		// Keep the whole panel white when the text field is white
		if (textField.getBackground().getRGB() == Color.white.getRGB()) {
			button.setBackground(Color.WHITE);
			placeholder.setBackground(Color.WHITE);
			this.setBackground(Color.WHITE);
		}
	}


	/**
	 * Uses the scaled font, if one is set, for the watermark style.
	 *
	 * @param applyScaledFont
	 */
	private void applyFont(boolean applyScaledFont) {

		// Without a scaled font, the text field font is left as it is.
		if (scaledFont != null) {
			textField.setFont(applyScaledFont ? scaledFont : originalFont);
		}
	}


	/**
	 * Sets the scaled font to the original font with its size changed by the given amount.
	 *
	 * @param size
	 */
	protected void adjustFontSize(final int size) {
		// Offset from the original font, not the current one, e.g. 12 with size -1 gives 11.
		scaledFont = new Font(originalFont.getName(), originalFont.getStyle(), originalFont.getSize() + size);
	}


	/**
	 * @return true if blank, quote, or double quote string
	 */
	public static boolean isBlankOrQuoted(String search) {
		// e.g. "", "\"" and "\"\"" are all blank.
		return StringUtils.isEmpty(search) || QUOTE.equals(search) || DOUBLE_QUOTE.equals(search);
	}


	/**
	 * Package accessors used by the listener and action classes in this package.
	 */
	static void updateEnabled(final QuickFilterPanel qtf) {
		qtf.updateEnabledState();
	}


	static String getDefaultTextOf(final QuickFilterPanel qtf) {
		return qtf.watermarkText;
	}


	static String getAppliedTextOf(final QuickFilterPanel qtf) {
		return qtf.appliedText;
	}


	static JTextField getTextFieldOf(final QuickFilterPanel qtf) {
		return qtf.textField;
	}


	static boolean isSelectAllOnFocus(final QuickFilterPanel qtf) {
		return qtf.selectAllOnFocus;
	}


	static boolean isEmptyOnFocusLost(final QuickFilterPanel qtf) {
		return qtf.emptyOnFocusLost;
	}


	static boolean keepsTextOf(final QuickFilterPanel qtf) {
		return qtf.keepTextOnFocus;
	}


	/**
	 * Returns the text it stored, for use in chained calls.
	 */
	static String setAppliedTextOf(final QuickFilterPanel qtf, String text) {
		qtf.appliedText = text;
		return text;
	}


	static JComponent getButtonOf(final QuickFilterPanel qtf) {
		return qtf.button;
	}
	
	static {
		 if (!isDisplayAvailable() ? true : false) {
            setHeadless(true);
         }
	}

	public static void setHeadless(boolean headlessMode) {
		QuickFilterPanel.headlessMode = headlessMode;
	}


	public static boolean isHeadless() {
		return headlessMode;
	}
	/**
	 * Reads only the flag set through setHeadless.
	 */
	public static boolean isDisplayAvailable() {
		if(!isHeadless()) {
			return true;
		}
		return false; 
		
	}


}
