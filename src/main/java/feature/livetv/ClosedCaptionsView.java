package feature.livetv;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import feature.font.FontType;

import jutils.StringUtils;

/**
 * Shows the caption text of the playing stream over the video: light text on a half transparent
 * dark box, sized to the text. Without text it shows nothing.
 */
public class ClosedCaptionsView extends JLabel {

	private static final Color BACKGROUND = new Color(0, 0, 0, 160);

	public ClosedCaptionsView() {
		setForeground(Color.WHITE);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	/** Whether there is a caption to show. */
	public boolean hasCaption() {
		return StringUtils.isNotEmpty(getText());
	}

	/** Shows the captions in the font of the type. */
	public void setFontType(FontType fontType) {
		if (fontType != null) {
			setFont(fontType.font());
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!hasCaption()) {
			return;
		}
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
