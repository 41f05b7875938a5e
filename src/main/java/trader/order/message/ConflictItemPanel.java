package trader.order.message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

/**
 * One message of a conflict panel: its icon (conflict or warning), title and detail, and a
 * button that confirms it, which takes it off the stack. A message that cannot be confirmed has
 * the button disabled.
 */
class ConflictItemPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final ConflictPanel owner;
	private final ConflictEntry entry;
	private final JLabel titleLabel;
	private final JLabel detailLabel;
	private final JButton confirmButton;

	ConflictItemPanel(ConflictPanel owner, ConflictEntry entry) {
		super(new BorderLayout(6, 0));
		this.owner = owner;
		this.entry = entry;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

		// type 0 is a conflict, 2 a warning or information only
		Icons icon = entry.getType() == 0 ? Icons.CONFLICT : Icons.WARNING;
		titleLabel = new JLabel(entry.getTitle(), icon.getIcon(), JLabel.LEFT);
		detailLabel = new JLabel(StringUtils.isEmpty(entry.getDetail()) ? "" : entry.getDetail());
		detailLabel.setVisible(StringUtils.isNotEmpty(entry.getDetail()));
		titleLabel.setToolTipText(entry.getDetail());

		confirmButton = new JButton(Tags.CONFIRM.text());
		confirmButton.setEnabled(entry.canConfirm());
		confirmButton.addActionListener(this::onConfirm);

		JPanel texts = new JPanel(new BorderLayout());
		texts.setOpaque(false);
		texts.add(titleLabel, BorderLayout.NORTH);
		texts.add(detailLabel, BorderLayout.CENTER);
		add(texts, BorderLayout.CENTER);
		add(confirmButton, BorderLayout.EAST);
		applyColors(ConflictPanel.getColorStyle(owner));
	}

	ConflictEntry getEntry() {
		return entry;
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		// the fields are not set yet while the panel's own constructor runs
		if (titleLabel == null || font == null) {
			return;
		}
		titleLabel.setFont(font.deriveFont(Font.BOLD));
		detailLabel.setFont(font);
		confirmButton.setFont(font);
	}

	private void applyColors(WintabColorSchemaStyle style) {
		if (style == null) {
			return;
		}
		Color fg = style.foreground();
		titleLabel.setForeground(fg);
		detailLabel.setForeground(fg);
	}

	private void onConfirm(ActionEvent e) {
		ConflictPanel.getStack(owner).removeMessage(entry);
	}
}
