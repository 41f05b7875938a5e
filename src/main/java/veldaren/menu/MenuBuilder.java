package veldaren.menu;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import twslaunch.jutils.ColorTools;

/**
 * The title bar of a section of a drop-down menu: the section's name on the menu's background.
 */
public final class MenuBuilder extends JPanel {
	private final JLabel title;

	private MenuBuilder(String text) {
		super(new BorderLayout());
		title = new JLabel(text);
		title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(title, BorderLayout.WEST);
	}

	/** A title for the section whose name (a language key) is given. */
	public static MenuBuilder create(String name) {
		return new MenuBuilder(Language.getString(name));
	}

	/** Paints the title on the background, in a colour that reads on it. */
	public void applyBackground(Color background) {
		setBackground(background);
		if (background != null) {
			title.setForeground(ColorTools.contrasting(background));
		}
		repaint();
	}
}
