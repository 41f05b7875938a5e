package feature.analystaction;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel of an analyst actions tab. It keeps the tab's saved content, which tells the models built
 * for it the region and day to list.
 */
public class AnalystActionPanel extends JPanel {

    private AnalystActionContent content;

    public AnalystActionPanel(AnalystActionContent content) {
        super(new BorderLayout());
        this.content = content == null ? new AnalystActionContent() : content;
    }

    /** The saved content of the tab. */
    public AnalystActionContent getContent() {
        return content;
    }

    /** Replaces the saved content, for instance when the tab is restored from a layout. */
    public void setContent(AnalystActionContent content) {
        if (content != null) {
            this.content = content;
        }
    }
}
