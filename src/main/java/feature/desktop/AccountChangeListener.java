package feature.desktop;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layout settings of a desktop: how frames are placed and scaled, how the background is
 * drawn, and whether the desktop is shown and locked. Listeners hear the shown and locked changes.
 */
public class AccountChangeListener {

    private final List<JournalEditorListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean freeLayout = true;
    private volatile boolean scaleToFit;
    private volatile boolean layoutEnabled = true;
    private volatile boolean plain;
    private volatile boolean gridVisible;
    private volatile boolean visible = true;
    private volatile boolean locked;
    private volatile boolean windowStateHandling = true;

    /** Desktop frames follow their window's state changes and restore its saved location. */
    public boolean isWindowStateHandlingEnabled() {
        return windowStateHandling;
    }

    public void setWindowStateHandlingEnabled(boolean enabled) {
        this.windowStateHandling = enabled;
    }

    public void addListener(JournalEditorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JournalEditorListener listener) {
        listeners.remove(listener);
    }

    /** Text of the hint shown in free layout instead of the tab menu; null for the standard hint. */
    private String hintText;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /** Frames may be placed anywhere rather than in the tab layout. */
    public boolean isFreeLayout() {
        return freeLayout;
    }

    public void setFreeLayout(boolean freeLayout) {
        this.freeLayout = freeLayout;
    }

    /** Frames are scaled with the desktop when it is resized. */
    public boolean isScaleToFit() {
        return scaleToFit;
    }

    public void setScaleToFit(boolean scaleToFit) {
        this.scaleToFit = scaleToFit;
    }

    /** The desktop lays its frames out again on resize. */
    public boolean isLayoutEnabled() {
        return layoutEnabled;
    }

    public void setLayoutEnabled(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }

    /** The background is drawn without image. */
    public boolean isPlain() {
        return plain;
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    /** The snap grid is drawn on the background. */
    public boolean isGridVisible() {
        return gridVisible;
    }

    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows or hides the desktop; listeners hear a change. */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        for (JournalEditorListener listener : listeners) {
            listener.onStateChanged(visible);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    /** Locks or unlocks the desktop layout; listeners hear a change. */
    public void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        for (JournalEditorListener listener : listeners) {
            listener.lockChanged(locked);
        }
    }
}
