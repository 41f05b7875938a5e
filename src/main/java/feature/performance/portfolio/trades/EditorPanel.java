package feature.performance.portfolio.trades;

import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The component a composite cell editor edits in: the column editors side by side in the given
 * layout, all in the panel's font.
 */
class EditorPanel extends JPanel {

    /**
     * @param layout how the column editors are laid out
     * @param unused not read; kept for the form the composite editor constructs it with
     */
    EditorPanel(LayoutManager layout, Object unused) {
        super(layout);
        setOpaque(false);
    }

    /** Sets the font of the panel and of every editor it holds. */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setFont(font);
        }
    }
}
