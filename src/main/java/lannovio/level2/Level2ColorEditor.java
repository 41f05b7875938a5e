/*
 * Edits the foreground and background colors of one Level2PriceColorLevel held in a
 * Level2ColorList. The constructor seeds the editor from the level's colors and ties its color row
 * to that level. The text and background buttons are DestinationCellRenderer instances told apart
 * by their last flag. reset reloads the level's stored colors, and onOk writes the edited colors
 * back into that same level object.
 */
package lannovio.level2;

import feature.configure.data_holders.layout.DestinationCellRenderer;
import feature.configure.data_holders.layout.ToggleContext;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JTextField;

import ji18n.Language;

import jutils.StringUtils;

class Level2ColorEditor extends ToggleContext {
	/**
	 * The level being edited: onOk writes into it and reset reads from it, so a reset after onOk
	 * returns the accepted colors.
	 */
	private final Level2PriceColorLevel level;
	final Level2ColorList owner;

	@Override
	public JTextField getTextField() {
		return (JTextField) super.getTextField();
	}

	@Override
	public Level2ColorRow getColorRow() {
		return (Level2ColorRow) super.getColorRow();
	}

	@Override
	public String getText() {
		return getTextField().getText();
	}

	@Override
	protected JButton createTextButton() {
		return new DestinationCellRenderer(this, Language.getString("Text") + "...",
				true);
	}

	@Override
	protected JButton createBackgroundButton() {
		return new DestinationCellRenderer(this,
				Language.getString("Background") + "...", false);
	}

	@Override
	protected Level2ColorRow createColorRow(String string) {
		return new Level2ColorRow(owner, string);
	}

	@Override
	protected JTextField createTextField() {
		return buildTextField();
	}

	public Level2ColorEditor(Level2ColorList level2ColorList,
			Level2PriceColorLevel level2PriceColorLevel) {
		// The label is '#' plus the level number, so level 2 gives '#2'.
		super("#" + level2PriceColorLevel.getLevel(),
				level2PriceColorLevel.getFgColor(), level2PriceColorLevel.getBgColor(), true, true);
		owner = level2ColorList;
		level = level2PriceColorLevel;
		// Runs after owner and level are assigned; it binds the color row to this level and then
		// refreshes it.
		Level2ColorRow.setLevel(getColorRow(), level2PriceColorLevel);
		Level2ColorRow.update(getColorRow());
	}

	@Override
	public void setForegroundColor(Color color) {
		String key = Level2Layout.getStateKey();
		// A null color is dropped without calling super, so the current foreground stays.
		if (color != null) {
			// With no state key, an empty text field is filled with the label before the color is
			// applied.
			if (key == null)
				if (StringUtils.isEmpty(getText()))
					getTextField().setText(label);
			super.setForegroundColor(color);
		}
	}

	@Override
	public void setText(String string) {
		super.setText(string);
		// Keeps the text field in step with the state held by super, since getText reads the
		// field.
		getTextField().setText(string);
	}

	@Override
	public void reset() {
		setForegroundColor(level.getFgColor());
		setBackgroundColor(level.getBgColor());
	}

	@Override
	public void onOk() {
		level.setFgColor(getForegroundColor());
		level.setBgColor(getBackgroundColor());
	}
}
