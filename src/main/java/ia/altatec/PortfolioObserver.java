/*
 * Builds a tag button and registers itself as that button's listener, so a click on the button
 * disposes the owning dialog.
 */
package ia.altatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import trader.common.tag.Tag;
import trader.common.tag.TagButton;

/**
 * The button of the dialog that closes it.
 */
class PortfolioObserver implements ActionListener {
	final AltaTecDialog owner;
	private final JButton button;

	PortfolioObserver(AltaTecDialog owner, Tag tag) {
		this.owner = owner;
		this.button = new TagButton(tag);
		// Without this registration, a click on the returned button would leave the dialog open.
		button.addActionListener(this);
	}

	JButton getButton() {
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
