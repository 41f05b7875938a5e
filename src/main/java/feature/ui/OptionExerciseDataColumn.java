package feature.ui;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/** A small "?" beside a result that opens the result's documentation page in the browser. */
@SuppressWarnings("serial")
public class OptionExerciseDataColumn extends JLabel {
    private String link;

    public OptionExerciseDataColumn() {
        super("?");
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openLink();
            }
        });
    }

    public void setLink(String link) {
        this.link = link;
        setToolTipText(link);
        setVisible(link != null && !link.trim().isEmpty());
    }

    public String getLink() {
        return link;
    }

    /** The indicator is drawn in the given font, in bold. */
    public void applyFont(Font font) {
        if (font != null) {
            setFont(font.deriveFont(Font.BOLD));
        }
    }

    private void openLink() {
        if (link == null || link.trim().isEmpty() || !Desktop.isDesktopSupported()) {
            return;
        }
        try {
            Desktop.getDesktop().browse(URI.create(link.trim()));
        } catch (Exception e) {
            System.err.println("cannot open " + link + ": " + e);
        }
    }
}
