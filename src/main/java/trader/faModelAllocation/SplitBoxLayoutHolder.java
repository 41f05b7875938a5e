package trader.faModelAllocation;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * The summary strip of the allocation window: drawn in the background of the window's content so
 * it reads as part of the window's header.
 */
class SplitBoxLayoutHolder extends JPanel {
    private static final long serialVersionUID = 1L;

    private final transient AllocationView view;

    SplitBoxLayoutHolder(AllocationView view) {
        this.view = view;
        setOpaque(true);
    }

    @Override
    public Color getBackground() {
        return view != null && view.getContentPanel() != null ? view.getContentPanel().getBackground() : super.getBackground();
    }
}
