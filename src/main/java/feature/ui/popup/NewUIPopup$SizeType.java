package feature.ui.popup;

/**
 * How a popup sizes its content: to the content's minimum size, to its preferred size, or to the
 * dimension the caller forces.
 */
public enum NewUIPopup$SizeType {
    MIN,
    PREFERRED,
    FORCED
}
