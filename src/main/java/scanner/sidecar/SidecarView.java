package scanner.sidecar;

import java.awt.Component;

/**
 * A view the scanner sidecar shows: its header, its body and the part at the bottom, told when it
 * is opened and closed and when the session's scanner parameters arrived.
 */
public interface SidecarView {

    /** The part shown under the view, e.g. its buttons; null for none. */
    Component getMainComponent();

    /** The part shown over the view, e.g. its title; null for none. */
    Component getHeaderComponent();

    /** What the view keeps of the user's input while it is shown, e.g. the field the user types in. */
    Object getViewState();

    /** The view is shown. */
    void onOpen();

    /** The view is taken down. */
    void onClose();

    /** The session's scanner parameters arrived (again): the view builds its parts from them. */
    void onResponse();
}
