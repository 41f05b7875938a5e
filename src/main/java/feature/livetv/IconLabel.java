package feature.livetv;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A clickable icon of the live TV panel: it shows the hand cursor and no text. */
class IconLabel extends JLabel {
	IconLabel(Icon icon) {
		super(icon);
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
