/*
 * Builds one mode's row: a mode radio button that joins the panel-wide mode group, and indented
 * strike and moneyness buttons in their own group. loadSelection copies the content's mode and
 * chart type into the buttons and refreshes which axis buttons are enabled; applySelection writes
 * the chosen axis back for this mode.
 */
package feature.volatilitylab.skew;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class ModeRow extends JPanel {
	private final OptionSkewMode mode;
	private JRadioButton modeButton, strikeButton, moneynessButton;
	final ModeButtonsPanel parent;

	public ModeRow(ModeButtonsPanel parent, OptionSkewContent content, ButtonGroup modeGroup, OptionSkewMode mode) {
		this.parent = parent;
		this.mode = mode;

		modeButton = new JRadioButton(mode.toString());
		strikeButton = new JRadioButton(ChartType.STRIKE.toString());
		moneynessButton = new JRadioButton(ChartType.MONEYNESS.toString());

		modeButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		modeButton.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		strikeButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		strikeButton.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		moneynessButton.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
		moneynessButton.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
		modeButton.setForeground(Color.WHITE);
		moneynessButton.setForeground(Color.WHITE);
		strikeButton.setForeground(Color.WHITE);

		// A separate group per row keeps each mode's axis choice independent of the other rows.
		ButtonGroup axisGroup = new ButtonGroup();
		axisGroup.add(strikeButton);
		axisGroup.add(moneynessButton);

		modeGroup.add(modeButton);
		modeButton.addItemListener(new RendererTooltipGenerator(this, parent));

		JPanel strikeAndAxisPanel = new JPanel();
		strikeAndAxisPanel.setLayout(new BoxLayout(strikeAndAxisPanel, BoxLayout.X_AXIS));
		strikeAndAxisPanel.add(strikeButton);
		strikeAndAxisPanel.add(moneynessButton);
		// The 20-pixel left inset indents the axis buttons under the mode button.
		strikeAndAxisPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 5));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		modeButton.setAlignmentX(LEFT_ALIGNMENT);
		strikeAndAxisPanel.setAlignmentX(LEFT_ALIGNMENT);
		add(modeButton);
		add(strikeAndAxisPanel);

		// Runs last, after both groups exist, so selecting one axis button clears the other.
		loadSelection(content);
	}

	public void refreshEnabled() {
		// Strike stays disabled for COMPARISON even when its mode is selected, matching
		// loadSelection, which forces moneyness there.
		strikeButton.setEnabled(isModeSelected() && mode != OptionSkewMode.COMPARISON);
		moneynessButton.setEnabled(isModeSelected());
	}

	public void applySelection(OptionSkewContent content) {
		// Anything but a selected strike button maps to MONEYNESS, so a row with neither button
		// selected writes moneyness.
		content.setChartType(mode, strikeButton.isSelected()
						 ? ChartType.STRIKE
						 : ChartType.MONEYNESS);
	}

	public boolean isModeSelected() {
		return modeButton.isSelected();
	}

	public void loadSelection(OptionSkewContent content) {
		modeButton.setSelected(content.getMode() == mode);
		// A null or STRIKE chart type selects the strike button; only MONEYNESS picks moneyness.
		JRadioButton axisButton = content.getChartType(mode) == ChartType.MONEYNESS
								  ? moneynessButton
								  : strikeButton;
		axisButton.setSelected(true);
		// comparison mode only supports the moneyness axis
		if (mode == OptionSkewMode.COMPARISON) {
			moneynessButton.setSelected(true);
		}
		refreshEnabled();
	}
}
