package feature.spreadbuilder.ui;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import belvalio.WindowGroup;

import feature.spreadbuilder.OptionSpreadContent;

import pelbetec.selection.SelectionContext;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * The title bar action of a spread builder window that opens a new spread builder on the same
 * underlying, in the window's group.
 */
class OpenConfigAction extends WindowAction {

    final SpreadBuilderLauncher owner;
    final OptionSpreadContent content;
    final JFrame frame;

    OpenConfigAction(SpreadBuilderLauncher owner, OptionSpreadContent content, JFrame frame) {
        super(Tags.NEW_SPREAD.getText());
        this.owner = owner;
        this.content = content;
        this.frame = frame;
    }

    @Override
    public void perform(ActionEvent e) {
        WindowGroup group = frame instanceof trader.tab.ActivatableContainer
                ? ((trader.tab.ActivatableContainer) frame).getWindowGroup() : null;
        SelectionContext context = new SelectionContext(group != null ? group : WindowGroup.GROUP_NONE);
        owner.openForSelectionInList(currentContract(), context, content.isHideSidecar(), content.isReady(), null);
    }

    /** The contract of the window's first leg, or none when it has no legs yet. */
    private jclient.Contract2 currentContract() {
        if (frame instanceof trader.tab.ActivatableContainer) {
            SpreadBuilderView view = ((trader.tab.ActivatableContainer) frame).findTab(SpreadBuilderView.class);
            if (view != null && view.getBuilder() != null && !view.getBuilder().getLegs().isEmpty()) {
                return view.getBuilder().getLegs().get(0).getContract();
            }
        }
        return jclient.Contract2.NONE;
    }
}
