package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The window managers of the session, one of each class, as the application factory made them:
 * parts that open windows of another kind look the manager up here.
 */
public class FrameRegistry {

    private final Map<Class<?>, Object> frames = new ConcurrentHashMap<>();

    /** Keeps the manager under its class, replacing one kept before. */
    public void register(Object frame) {
        if (frame != null) {
            frames.put(frame.getClass(), frame);
        }
    }

    /** The manager of the class, or of a subclass of it; null when none was registered. */
    public <T> T get(Class<T> type) {
        Object frame = frames.get(type);
        if (frame == null) {
            for (Object candidate : frames.values()) {
                if (type.isInstance(candidate)) {
                    frame = candidate;
                    break;
                }
            }
        }
        return type.cast(frame);
    }

    /**
     * The frame that shows the windows of the selection group: the main window for the primary
     * group, else the focused application frame; null when there is none.
     */
    public javax.swing.JFrame findFrame(pelbetec.selection.SelectionGroup group) {
        if (group == pelbetec.selection.SelectionGroup.PRIMARY) {
            return ClientContext.getMainWindow();
        }
        java.awt.Window focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return focused instanceof javax.swing.JFrame ? (javax.swing.JFrame) focused : ClientContext.getMainWindow();
    }

    /** The manager of the Exit Strategy windows. */
    public feature.exitstrategy.ExitStrategyFrame getExitStrategyFrame() {
        return get(feature.exitstrategy.ExitStrategyFrame.class);
    }
}
