package trader.quotedetails;

import feature.group.GroupEvent;
import feature.group.GroupListener;
import feature.group.GroupManager;

import belvalio.WindowGroup;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;

/**
 * Links a quote details window to its window group: it is the window's hotkey selection, and it
 * publishes the window's contract to the group when the contract changes.
 */
class GroupHandler extends DefaultHotkeySelection implements GroupListener, trader.common.ContractSource {

    final QuoteDetailsOwner owner;

    GroupHandler(QuoteDetailsOwner owner) {
        super(owner.getSelection(), Context.QUOTE_DETAILS);
        this.owner = owner;
    }

    void register(GroupManager manager) {
        manager.register(this);
    }

    void unregister(GroupManager manager) {
        manager.unregister(this);
    }

    /** Publishes the window's contract as its group's contract. */
    void notifyGroup() {
        GroupManager.instance().publish(new GroupEvent(owner.getState().getContract(), owner.getWindowGroup()));
    }

    /** The contract the window shows, which its menus open other windows for. */
    @Override
    public jclient.Contract2 getContract() {
        return owner.getState().getContract();
    }

    @Override
    public WindowGroup getWindowGroup() {
        return owner.getWindowGroup();
    }
}
