package scanner;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The strip that closes a scanner's results: a line with the results' title, which follows the
 * scanner's font.
 */
public class ResultsDivider extends JPanel {

    /** The title part of the strip. */
    public static final class Title extends JPanel {
        private final JLabel text = new JLabel();

        Title(String title) {
            super(new BorderLayout());
            setOpaque(false);
            text.setText(title);
            add(text, BorderLayout.WEST);
        }

        /** Draws the title in the font. */
        public void applyFont(Font font) {
            if (font != null) {
                text.setFont(font);
                revalidate();
            }
        }

        public void setText(String title) {
            text.setText(title);
        }
    }

    private final Title label;

    public ResultsDivider(String title) {
        super(new BorderLayout());
        label = new Title(title);
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("Separator.foreground")));
        add(label, BorderLayout.CENTER);
    }

    public Title getLabel() {
        return label;
    }
}
