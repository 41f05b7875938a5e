package feature.blotter;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

/**
 * Menu entry opening a blotter tab for a chosen destination; a matching open tab is selected
 * instead of opening another.
 */
class BlotterTabMenuAction extends ActionBase {

    private final ActivatableContainer container;
    private final BlotterTabPane tabPane;

    BlotterTabMenuAction(Tag tag, ActivatableContainer container, BlotterTabPane tabPane) {
        super(tag);
        this.container = container;
        this.tabPane = tabPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (BlotterTabPane.initWindowTypeOf(tabPane, container.getSelectedTab())) {
            BlotterTabPane.openBlotterTab(container, false);
        } else {
            BlotterTabPane.getLog().info("No blotter window type to open a tab in {}", container);
        }
    }
}
