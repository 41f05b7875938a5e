/*
 * Wraps a TagCheckBox in a transparent panel and gives it the hint as its tool tip and, when
 * asked, as a greyed label to its right. Every accessor pair below reads or writes the same check
 * box selection.
 */
package trader.common.tag;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An option check box labelled by a tag, with a hint that is its tool tip and, when asked,
 * also shown as a label beside it.
 */
public class TagSelector extends JPanel {

	private final TagCheckBox checkBox;

	public TagSelector(Tag tag, String hint, boolean showHint) {
		// With zero gaps the label sits flush against the box, so the leading space in its text is
		// the only separation.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		checkBox = new TagCheckBox(tag);
		checkBox.setToolTipText(hint);
		add(checkBox);
		// A null or empty hint adds no label even when showHint is set; the tool tip is set either
		// way.
		if (showHint && hint != null && !hint.isEmpty()) {
			JLabel hintLabel = new JLabel(" " + hint);
			hintLabel.setEnabled(false);
			add(hintLabel);
		}
	}

	public TagSelector(Tag tag, Tag hint, boolean showHint) {
		// A null hint tag becomes a null text, so there is no tool tip and no label.
		this(tag, hint == null ? null : hint.getText(), showHint);
	}

	public JCheckBox checkBox() {
		return checkBox;
	}

	public boolean isChecked() {
		return checkBox.isSelected();
	}

	public void setChecked(boolean checked) {
		checkBox.setSelected(checked);
	}

	public boolean isSelected() {
		return isChecked();
	}

	public void setSelected(boolean selected) {
		setChecked(selected);
	}

	public boolean getValue() {
		return isChecked();
	}

	public void setValue(boolean value) {
		setChecked(value);
	}

	public boolean isFirstSelected() {
		return isChecked();
	}

	public void setFirstSelected(boolean selected) {
		setChecked(selected);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel does not pass enablement on to its children, so the box is set directly; the hint
		// label stays disabled regardless.
		super.setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}
}
