/*
 * Read-only text field styled like a bold label: not editable, transparent, with small left
 * padding and the label's foreground and bold font. While autoWidth is on, its preferred size
 * follows the current text, measured with one shared JLabel. createPanel restyles the field with
 * wider side padding and wraps it in a panel.
 */
package trader.order.confirm;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import jutils.StringUtils;

import trader.common.ComponentUtils;

public class ValueField extends JTextField {

	/** used to calculate the field's preferred size*/
	private static final JLabel measureLabel;
	/**
	 * When false, getPreferredSize falls back to normal JTextField sizing, which is based on the
	 * column count.
	 */
	private boolean autoWidth = true;
	static {
		measureLabel = new JLabel();
		measureLabel.setFont(UIManager.getFont("Label.font.bold"));
	}

	public void setAutoWidth(boolean a) {
		this.autoWidth = a;
	}
	public ValueField() {
		this.configure();
	}

	public ValueField(final int columns) {
		super(columns);
		this.configure();
	}

	public ValueField(final String text) {
		super(text);
		this.configure();
	}

	private void configure() {
		this.setEnabled(true);
		this.setEditable(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		this.setOpaque(false);
		this.setForeground(UIManager.getColor("Label.foreground"));
		this.setFont(UIManager.getFont("Label.font.bold"));
	}

	public JPanel createPanel() {
		ComponentUtils.applyDefaults(this);
		this.setBorder(BorderFactory.createEmptyBorder(0, ComponentUtils.GAP.width, 0, ComponentUtils.GAP.width));
		return ComponentUtils.wrap(this, "Center");
	}

	@Override
	public Dimension getPreferredSize() {
		if (this.autoWidth && StringUtils.isNotEmpty(this.getText())) {
			ValueField.measureLabel.setText(this.getText());
			ValueField.measureLabel.setFont(this.getFont());
			// Width is the measured text width plus the field's left inset plus one pixel; for
			// example, text measuring 40 px with a left inset of 2 gives 43. Empty text uses
			// JTextField sizing instead.
			final Dimension preferredSize = ValueField.measureLabel.getPreferredSize();
			preferredSize.width += this.getInsets().left;
			++preferredSize.width;
			return preferredSize;
		}
		return super.getPreferredSize();
	}

}
