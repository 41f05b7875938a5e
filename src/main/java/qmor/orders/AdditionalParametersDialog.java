package qmor.orders;

/**
 * Popup dialog attached to an order row by a connector; its ConnectorDirection tells on which
 * side of the row the popup opens.
 */
public interface AdditionalParametersDialog {

    /** Side of the row the popup opens on: above (UP) or below (DOWN). */
    enum ConnectorDirection {
        UP,
        DOWN
    }
}
