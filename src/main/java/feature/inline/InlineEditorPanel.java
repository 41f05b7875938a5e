package feature.inline;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The panel an inline editor lays its rows into, top to bottom. */
public class InlineEditorPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public InlineEditorPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(true);
    }
}
