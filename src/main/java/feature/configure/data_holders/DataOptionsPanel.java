/*
 * Shows the news data options as a vertical stack of rows, a limit checkbox with a numeric field
 * followed by one checkbox row per option, and copies values between these controls and the
 * NewsSettings of the shared ClientContext. The constructor loads the controls from settings and
 * onOK writes them back, so the two must stay symmetric, including the inversion of the fifth and
 * sixth boxes. apply, updateRowVisibility and refreshIntField refresh visibility and enabled state
 * from the owner's news wire and the limit box. The static flags of RssSourcesPanel are read at
 * each step, and when they are null the settings-backed path runs.
 */
package feature.configure.data_holders;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import belvalio.NewsSettings;

import veldaren.HelpIcon;

import trader.common.document.JtsTextField;
import trader.common.ComponentUtils;
import trader.common.tag.OptionCheckBox;
import trader.common.tag.Tags;

final class DataOptionsPanel extends JPanel {
	private final JtsTextField intField;
	private final OptionCheckBox enabledBox;
	private final OptionCheckBox firstBox;
	private final OptionCheckBox secondBox;
	private final OptionCheckBox thirdBox;
	private final OptionCheckBox fourthBox;
	private final OptionCheckBox fifthBox;
	private final OptionCheckBox sixthBox;
	private final JPanel thirdRow;
	private final JPanel newsRow;
	final RssSourcesPanel owner;

	/**
	 * Builds the rows in display order. Only the rows kept in fields, thirdRow and newsRow, are
	 * shown or hidden later; the others stay as added.
	 */
	private DataOptionsPanel(RssSourcesPanel owner) {
		super();
		this.owner = owner;
		int[] flags = RssSourcesPanel.getFlags();
		this.intField = JtsTextField.createIntField(3, 2, false, false);
		this.enabledBox = new OptionCheckBox(Tags.LIMIT);
		this.firstBox = new OptionCheckBox(Tags.FIRST_OPTION);
		this.secondBox = new OptionCheckBox(Tags.SECOND_OPTION, Tags.SECOND_OPTION_HINT);
		this.thirdBox = new OptionCheckBox(Tags.THIRD_OPTION, Tags.THIRD_OPTION_HINT);
		this.fourthBox = new OptionCheckBox(Tags.FOURTH_OPTION, Tags.FOURTH_OPTION_HINT);
		this.fifthBox = new OptionCheckBox(Tags.FIFTH_OPTION, Tags.FIFTH_OPTION_HINT);
		this.sixthBox = new OptionCheckBox(Tags.SIXTH_OPTION, Tags.SIXTH_OPTION_HINT);
		// Axis 1 is BoxLayout.Y_AXIS, so the rows stack from top to bottom.
		this.setLayout(new BoxLayout(this, 1));
		JPanel limitRow = ComponentUtils.createRow(this.enabledBox, this.intField, Tags.LIMIT_UNIT.createLabel());
		limitRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
		this.add(limitRow);
		JPanel firstRow = ComponentUtils.createRow(new Component[] { this.firstBox });
		firstRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		this.add(firstRow);
		JPanel secondRow = ComponentUtils.createRow(new Component[] { this.secondBox });
		secondRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		this.add(secondRow);
		this.thirdRow = ComponentUtils.createRow(new Component[] { this.thirdBox });
		this.thirdRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		this.add(this.thirdRow);
		this.newsRow = ComponentUtils.createRow(this.fourthBox, ComponentUtils.createSmallGap(),
				HelpIcon.create(Tags.FOURTH_OPTION_HINT.getText()));
		this.newsRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		this.add(this.newsRow);
		boolean extended = RssSourcesPanel.getApp().getAccountInfo().hasExtendedNewsOptions();
		// With null flags, the fifth and sixth rows are created only for accounts with extended
		// news options, and the limit, count and first four boxes are loaded from the stored
		// settings.
		if (flags == null) {
			if (extended) {
				JPanel fifthRow = ComponentUtils.createRow(new Component[] { this.fifthBox });
				fifthRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				this.add(fifthRow);
				JPanel sixthRow = ComponentUtils.createRow(new Component[] { this.sixthBox });
				sixthRow.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				this.add(sixthRow);
			}

			this.enabledBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isLimitEnabled());
			this.intField.setText(RssSourcesPanel.getApp().getSettings().getNewsSettings().getLimit());
			this.firstBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isFirstOption());
			this.secondBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isSecondOption());
			this.thirdBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isThirdOption());
			this.fourthBox.setSelected(RssSourcesPanel.getApp().getSettings().getNewsSettings().isFourthOption());
			extended = RssSourcesPanel.getApp().getAccountInfo().hasExtendedNewsOptions();
		}

		if (extended) {
			// These boxes show the inverse of the stored setting
			OptionCheckBox box = this.fifthBox;
			boolean value = RssSourcesPanel.getApp().getSettings().getNewsSettings().isFifthOption();
			// Example: a stored fifth option of true leaves fifthBox unchecked, and onOK inverts
			// it again, so an untouched box writes true back.
			if (flags == null) {
				value = !value;
			}

			box.setSelected(value);
			box = this.sixthBox;
			value = RssSourcesPanel.getApp().getSettings().getNewsSettings().isSixthOption();
			if (flags == null) {
				value = !value;
			}

			box.setSelected(value);
		}

		ComponentUtils.configureTextField(this.intField);
		// Caps the height at the preferred height so a vertical BoxLayout parent cannot stretch
		// this panel; the width stays free.
		this.setMaximumSize(new Dimension(this.getMaximumSize().width, this.getPreferredSize().height));
		// The listener is attached before the first sync, and updateIntFieldEnabled then sets the
		// starting state from the checkbox value just loaded.
		this.enabledBox.addActionListener(new LimitCheckListener(this, owner));
		this.updateIntFieldEnabled();
		this.updateRowVisibility();
	}

	/**
	 * Forces the fourth option on and hides its row, so the user cannot change it.
	 * RssSourcesPanel.loadData calls this when the news section is international or when the
	 * restriction check returns true.
	 */
	public void resetDefaults() {
		this.fourthBox.setSelected(true);
		this.newsRow.setVisible(false);
	}

	/**
	 * The third option row is shown only while the owner's news wire reports that it is active;
	 * call this again whenever that state changes.
	 */
	public void updateRowVisibility() {
		this.thirdRow.setVisible(this.owner.getNewsWire().isActive());
	}

	/** Brings the rows and the count field in line with the current news wire and limit box. */
	public void apply() {
		this.updateRowVisibility();
		this.updateIntFieldEnabled();
		this.revalidate();
	}

	/**
	 * The count field is editable only while the limit box is checked. Its text is kept either
	 * way, and onOK saves it regardless.
	 */
	private void updateIntFieldEnabled() {
		this.intField.setEnabled(this.enabledBox.isSelected());
	}

	/**
	 * Writes the limit and the first four options every time. With null flags, the fifth and sixth
	 * options are written only for accounts with extended news options, matching the constructor,
	 * which builds those rows only then. Each is inverted back to the stored sense.
	 */
	public void onOK() {
		int[] flags = RssSourcesPanel.getFlags();
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setLimitEnabled(this.enabledBox.isSelected());
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setLimit(this.intField.getInt());
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setFirstOption(this.firstBox.isSelected());
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setSecondOption(this.secondBox.isSelected());
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setThirdOption(this.thirdBox.isSelected());
		RssSourcesPanel.getApp().getSettings().getNewsSettings().setFourthOption(this.fourthBox.isSelected());
		ClientContext app = RssSourcesPanel.getApp();
		if (flags == null) {
			if (!app.getAccountInfo().hasExtendedNewsOptions()) {
				return;
			}

			app = RssSourcesPanel.getApp();
		}

		NewsSettings settings = app.getSettings().getNewsSettings();
		boolean selected = this.fifthBox.isSelected();
		if (flags == null) {
			selected = !selected;
		}

		settings.setFifthOption(selected);
		NewsSettings settings1 = RssSourcesPanel.getApp().getSettings().getNewsSettings();
		boolean selected1 = this.sixthBox.isSelected();
		if (flags == null) {
			selected1 = !selected1;
		}

		settings1.setSixthOption(selected1);
	}

	/**
	 * Package-level entry point used by RssSourcesPanel, which passes null as the second argument.
	 */
	DataOptionsPanel(RssSourcesPanel owner, DeferredApplyTask unused) {
		this(owner);
	}

	/**
	 * Static bridge that lets other classes in this package resync the enabled state of the count
	 * field.
	 */
	static void refreshIntField(DataOptionsPanel panel) {
		panel.updateIntFieldEnabled();
	}
}
