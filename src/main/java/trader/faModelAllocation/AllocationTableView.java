package trader.faModelAllocation;

import trader.common.buttons.ParentPredicate;
import trader.common.tag.Tags;
import trader.configuration.data.button.ButtonsMgr;

/**
 * The action buttons of the allocation window: the buttons the allocation settings configure for
 * the current investment type.
 */
class AllocationTableView extends ParentPredicate {
    private static final long serialVersionUID = 1L;

    private final transient AllocationView view;
    private final transient FaModelAllocationConfig config;

    private final transient pelbetec.selection.HotkeySelection selection;

    /** A null selection makes the buttons act on the window's own selection. */
    AllocationTableView(AllocationView view, FaModelAllocationConfig config, ButtonsMgr buttons,
            pelbetec.selection.HotkeySelection selection) {
        super(Tags.BUTTONS, buttons);
        this.view = view;
        this.config = config;
        this.selection = selection;
    }

    /** The selection the buttons act on. */
    public pelbetec.selection.HotkeySelection getSelection() {
        return selection != null ? selection : view.getSelectionProvider();
    }

    public AllocationView getView() {
        return view;
    }

    public FaModelAllocationConfig getConfig() {
        return config;
    }
}
