/*
 * Lays out a TagCheckBox, an optional icon label and a link label from left to right in a
 * transparent panel. Selection is read and written straight through to the box, and setEnabled
 * reaches the box and the link, which also stops the link's action from running.
 */
package trader.common.tag;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.Icons;

/**
 * A check box with an info icon that shows the tip, and a link text that runs an action when
 * clicked. Without an action the link text is shown as plain text.
 */
public class LinkCheckBox extends JPanel {

	private final TagCheckBox checkBox;
	private final JLabel linkLabel;

	public LinkCheckBox(Tag tag, Tag tip, String linkText, boolean selected, Icons icon, ActionListener onLink) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
		checkBox = new TagCheckBox(tag, selected);
		// A null tip leaves both the box and the icon without a tool tip.
		String tipText = tip == null ? null : tip.getText();
		checkBox.setToolTipText(tipText);
		add(checkBox);
		if (icon != null) {
			JLabel iconLabel = new JLabel(icon.getIcon());
			iconLabel.setToolTipText(tipText);
			add(iconLabel);
		}
		// Only when there is an action is the text wrapped in an html anchor, which draws it as a
		// link.
		linkLabel = new JLabel(onLink == null ? linkText : "<html><a href=\"#\">" + linkText + "</a></html>");
		if (onLink != null) {
			linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			linkLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A disabled label ignores clicks; the event carries the link text as its
					// command.
					if (linkLabel.isEnabled()) {
						onLink.actionPerformed(new ActionEvent(LinkCheckBox.this, ActionEvent.ACTION_PERFORMED, linkText));
					}
				}
			});
		}
		add(linkLabel);
	}

	public TagCheckBox getCheckBox() {
		return checkBox;
	}

	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	/**
	 * Swing does not pass a panel's enabled flag down to its children, so the box and the link are
	 * set here too.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		checkBox.setEnabled(enabled);
		linkLabel.setEnabled(enabled);
	}
}
