/*
 * Read-only configuration panel that shows a tag's text in a non-editable text area pinned to the
 * top, using the theme's text color and a font size derived from the panel's font (20 by default).
 */
package feature.configure.plugins.generic;

import feature.configure.panels.generic.SimpleConfigPanel;

import java.awt.BorderLayout;

import javax.swing.JTextArea;

import veldaren.plaf.ThemeManager;

import trader.common.tag.Tag;

/**
 * Panel showing a read-only text.
 */
public class DescriptionPanel extends SimpleConfigPanel {

	private final JTextArea textArea = new JTextArea();
	private float fontSize;
	
	public DescriptionPanel(Tag a_text) {
		this(a_text, 20);
	}

	public DescriptionPanel(Tag a_text, float a_fontSize) {
		// Must be set before initText, which derives the text-area font at this size.
		fontSize = a_fontSize;
		initText(a_text.getText());
	}

	protected void initText(String text) {
		setLayout(new BorderLayout());
		textArea.setEditable(false);
		textArea.setFont(getFont().deriveFont(fontSize));
		textArea.setForeground(ThemeManager.getInstance().getTextColor());
		textArea.setText(text);
		add(textArea, BorderLayout.NORTH); // Keep the text at the top
	}
	
	
}
