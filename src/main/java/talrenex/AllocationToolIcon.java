package talrenex;

import java.awt.LayoutManager;

import trader.common.BasePanel;

/**
 * The panel that holds the allocation tool banner: icon, texts and buttons. It starts with the
 * layout given (none for null); the banner sets its own layout when it places its parts.
 */
final class AllocationToolIcon extends BasePanel {
    AllocationToolIcon(LayoutManager layout) {
        super(layout);
    }
}
