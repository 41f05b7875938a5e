package trader.permticket.flowline;

/**
 * Listener of the editor events a flow line sends to its panels.
 */
public interface FixRequestEntry {
    void onEditorEvent(EditorEvent event);
}
