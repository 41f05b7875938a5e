package trader.configuration.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A banner shown above a dialog's content with a notice the user should read first: the text in
 * white on the banner colour, in the notice style of the display settings ("BOLD", "ITALIC" or
 * plain).
 */
public class NoticeBanner extends JLabel {
    private static final long serialVersionUID = 1L;

    private final String style;

    protected NoticeBanner(String text, Color background, String style) {
        super(text == null ? "" : "<html>" + text + "</html>");
        this.style = style == null ? "PLAIN" : style;
        setOpaque(true);
        setBackground(background);
        setForeground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        setFont(getFont().deriveFont(fontStyle(this.style)));
        setVisible(text != null);
    }

    /** A banner with the notice; a null notice gives a hidden banner. */
    public static NoticeBanner create(String notice, Color background, String style) {
        return new NoticeBanner(notice, background, style);
    }

    public String getStyle() {
        return style;
    }

    private static int fontStyle(String style) {
        switch (style.toUpperCase()) {
            case "BOLD":
                return Font.BOLD;
            case "ITALIC":
                return Font.ITALIC;
            case "BOLD_ITALIC":
                return Font.BOLD | Font.ITALIC;
            default:
                return Font.PLAIN;
        }
    }
}
