package portfolio.view;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ji18n.Language;

import veldaren.plaf.ThemeManager;

import trader.action.ActionBase;
import trader.common.Icons;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.trader.common.IconFactory;

/**
 * A panel that shows an icon allowing filters such as text filters to be cleared.
 * 
 * The clear button is set up using {@link #setClearAction(ActionBase)}.
 */
public class ClearFilterPanel extends JPanel {

	static final String ENABLED = "enabled";

	private final JLabel iconLabel;
	private JComponent clearButton;
	private JComponent spacerPanel;

	public JComponent getIconLabel() {
		return iconLabel;
	}
	
	/**
	 * Create a clear panel with a default text of {@link Tags#CLEAR_FILTER} and an icon.
	 */
	public ClearFilterPanel() {
		this(false);
	}

	/**
	 * Creates a clear panel with an icon.
	 *
	 * @param iconOnly if true the label shows only the icon, else also the describing text.
	 */
	public ClearFilterPanel(boolean iconOnly) {
		final IconFactory iconFactory = (IconFactory) Icons.CLEAR_FILTER;
		Font font = getFont();
		if (font == null) {
			font = FontType.GLOBAL.font();
		}
		// The icon is two points smaller than the font, for example 10 for a 12-point font, or 11
		// when no font is available.
		int iconSize = (font == null ? 13 : font.getSize()) - 2;

		// Dark themes get the themed icon, and all others get a black icon.
		Icon icon = ThemeManager.getInstance().isDarkTheme()
		            ? iconFactory.createThemedIcon(iconSize)
		            : iconFactory.createColoredIcon(Color.BLACK, iconSize, iconSize);
		iconLabel = iconOnly
		            ? new JLabel(icon, SwingConstants.TRAILING)
		            : new JLabel(Tags.CLEAR_FILTER.text(), icon, SwingConstants.TRAILING);
	}

	@Override
	public void setFont(Font font) {
		// The JPanel constructor can call this before iconLabel is assigned, so every child may
		// still be null here.
		super.setFont(font);
		// A null font falls back to the global font for the children and the icon size.
		font = font == null ? FontType.GLOBAL.font() : font;
		if (iconLabel != null) {
			IconFactory iconFactory = (IconFactory) Icons.CLEAR_FILTER;
			int iconSize = font.getSize() - 2;
			Icon icon = ThemeManager.getInstance().isDarkTheme()
			            ? iconFactory.createThemedIcon(iconSize)
			            : iconFactory.createColoredIcon(Color.BLACK, iconSize, iconSize);
			iconLabel.setIcon(icon);
			iconLabel.setFont(font);
		}
		if (clearButton != null) {
			clearButton.setFont(font);
		}
		if (spacerPanel != null) {
			spacerPanel.setFont(font);
		}
	}

	@Override
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (iconLabel != null) {
			iconLabel.setForeground(fg);
		}
	}

	/**
	 * The action to call when the clear filter button is clicked.  This action also
	 * controls the visibility of the button.
	 * @param action the action
	 */
	public void setClearAction(ActionBase action) {
		// This must run before updateVisibility, which needs both clearButton and spacerPanel.
		clearButton = action.createComponent();
		clearButton.setBorder(null);
		clearButton.setToolTipText(Language.get("Clear_Filter"));

		// an invisible component of the same size takes the button's place while it is hidden
		spacerPanel = new JPanel();
		spacerPanel.setOpaque(false);
		spacerPanel.setBorder(null);
		// With equal sizes, swapping the button and the spacer does not shift the rest of the row.
		spacerPanel.setPreferredSize(clearButton.getPreferredSize());
		ComponentUtils.alignComponents(new Component[] { clearButton, spacerPanel });
		
		action.addPropertyChangeListener(new ClearButtonToggle(this, action));

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(iconLabel);
		add(ComponentUtils.createGap());
		add(clearButton);
		add(spacerPanel);

		// The panel starts with the spacer shown and the button hidden.
		updateVisibility(false);
	}

	public void addIconToLayout() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		add(iconLabel);
	}

	void updateVisibility(boolean enabled) {
		// Exactly one of the button and the spacer is visible at a time.
		clearButton.setVisible(enabled);
		spacerPanel.setVisible(!enabled);
	}
}
