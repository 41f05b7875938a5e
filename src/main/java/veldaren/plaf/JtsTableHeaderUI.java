package veldaren.plaf;

import java.awt.Component;
import java.awt.Font;

/**
 * Table header UI whose font can be set per header through {@link #HEADER_FONT_KEY}, and whose
 * subclasses can refuse to style some renderers.
 */
public class JtsTableHeaderUI extends JtsLFTableHeaderUI {

	/** Client property of the header holding its font. */
	public static final String HEADER_FONT_KEY = "JtsTableHeaderUI.headerFont";

	@Override
	protected Font getHeaderFont() {
		Object f = header.getClientProperty(HEADER_FONT_KEY);
		return f instanceof Font ? (Font) f : super.getHeaderFont();
	}

	/** Whether the header styles the renderer's component; others paint as they are. */
	protected boolean acceptsRenderer(Component renderer) {
		return true;
	}

	@Override
	protected boolean isHeaderOpaque(Component component) {
		return acceptsRenderer(component) && super.isHeaderOpaque(component);
	}
}
