package feature.inline;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The panel an inline editor shows its rows in. Subclasses lay it out in {@link #buildLayout()};
 * a compact panel leaves out the gaps between rows.
 */
public class InlinePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private boolean compact;

    public InlinePanel() {
        setOpaque(false);
        buildLayout();
    }

    /** Lays the panel out; by default its rows stack top to bottom. */
    public void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        if (this.compact != compact) {
            this.compact = compact;
            revalidate();
        }
    }
}
