package trader.configuration.data.button;

/**
 * A view holding the buttons of one node of the button sets tree, with the node that owns them.
 */
public interface ButtonsHolder {
    /** The node of the button sets tree being shown. */
    ButtonsMgr getManager();

    /** The buttons being edited for that node. */
    ArButton getButtons();
}
