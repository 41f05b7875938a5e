package ia.altatec.view;

import feature.group.GroupManager;

import jclient.Contract2;

import pelbetec.selection.SelectionModes;

import belvalio.WindowGroup;

import veldaren.wintab.WintabModel;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Follows the contract of an option model window's panel: on a change the window's title is
 * redrawn and, for windows that follow their link group, the group is told the new contract.
 */
class ModelChangeListener implements WintabEventListener {

    private final AltaTecWindow window;
    private final WintabModel model;
    private final SelectionModes mode;

    ModelChangeListener(AltaTecWindow window, WintabModel model, SelectionModes mode) {
        this.window = window;
        this.model = model;
        this.mode = mode;
    }

    WintabModel getModel() {
        return model;
    }

    @Override
    public void onWintabEvent(WintabEvent event) {
        if (!event.isECChangeEvent()) {
            return;
        }
        if (window.getContainer() != null) {
            window.getContainer().refreshTitle(window);
        }
        Contract2 contract = window.getContract();
        WindowGroup group = window.getWindowGroup();
        if (mode == SelectionModes.DEFAULT && WindowGroup.isValid(group) && !Contract2.isEmpty(contract)) {
            GroupManager.getInstance().setDefaultContract(group, contract);
        }
    }
}
