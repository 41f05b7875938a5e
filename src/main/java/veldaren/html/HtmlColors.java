package veldaren.html;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

/**
 * Turns colours into HTML/CSS text and applies link styles to HTML panes.
 */
public final class HtmlColors {

	private HtmlColors() {
	}

	/** "#rrggbb" for the colour; black for null. */
	public static String toHex(Color color) {
		if (color == null) {
			return "#000000";
		}
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static String toHtml(Color color) {
		return toHex(color);
	}

	public static String toHtmlColor(Color color) {
		return toHex(color);
	}

	/** CSS rule colouring links. */
	public static String linkRule(Color color) {
		return "a { color: " + toHex(color) + "; }";
	}

	public static String linkColorRule(Color color) {
		return linkRule(color);
	}

	/** CSS rule setting the body text colour. */
	public static String colorRule(Color color) {
		return "body { color: " + toHex(color) + "; }";
	}

	public static String toCssRule(Color color) {
		return colorRule(color);
	}

	/** CSS rule giving the element a fixed width in pixels. */
	public static String rule(String selector, int width) {
		return selector + " { width: " + Math.max(0, width) + "px; }";
	}

	/** Declarations of a link style in the colour. */
	public static String linkStyle(Color color) {
		return "color: " + toHex(color) + "; text-decoration: underline;";
	}

	/** Applies the declarations to the links of the pane. */
	public static void setLinkStyle(JEditorPane pane, String declarations) {
		if (pane == null || declarations == null || !(pane.getDocument() instanceof HTMLDocument)) {
			return;
		}
		((HTMLDocument) pane.getDocument()).getStyleSheet().addRule("a { " + declarations + " }");
		pane.repaint();
	}

	/** Colours the links of the pane with an HTML colour such as "#0000ff". */
	public static void setLinkColor(JEditorPane pane, String htmlColor) {
		setLinkStyle(pane, "color: " + htmlColor + ";");
	}
}
