package veldaren.plaf;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI of the application look, with support for labels whose text wraps at a set width.
 */
public class JtsLabelUI extends BasicLabelUI {

	/** Default wrap width in pixels for a 12 point font. */
	public static final int DEFAULT_WIDTH = 250;

	/** Makes the label's text wrap at the width by rendering it as width-limited HTML. */
	public static void setWrapWidth(JLabel label, int width) {
		String text = label.getText();
		if (text == null) {
			return;
		}
		String plain = text.replaceAll("(?i)</?html>", "").replaceAll("(?i)<div style='width:[0-9]+px'>|</div>", "");
		label.setText("<html><div style='width:" + Math.max(1, width) + "px'>" + plain + "</div></html>");
	}
}
