package feature.livetv;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows a single centered message in place of a video that cannot be played.
 */
public class MessagePanel extends JPanel {

	public MessagePanel(String message) {
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(20, 5, 0, 5));
		add(new JLabel(message, SwingConstants.CENTER), BorderLayout.CENTER);
	}
}
