package feature.anchorwindow;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * A window that can be anchored to its owner. Anchored (on) it keeps its place relative to the
 * owner when the owner moves; off it stays where it is; mixed it stays anchored but a move by the
 * user sets the new place relative to the owner.
 */
public class AnchorableDialog extends JDialog {

    private enum Mode { OFF, ON, MIXED }

    private Mode mode = Mode.OFF;
    /** The window's offset from its owner's top-left corner while anchored. */
    private Point offset;
    /** Where the window stood when it was last detached. */
    private Point freeLocation;
    private boolean following;

    private final ComponentAdapter ownerListener = new ComponentAdapter() {
        @Override
        public void componentMoved(ComponentEvent e) {
            followOwner();
        }

        @Override
        public void componentResized(ComponentEvent e) {
            followOwner();
        }
    };

    private final ComponentAdapter selfListener = new ComponentAdapter() {
        @Override
        public void componentMoved(ComponentEvent e) {
            // in mixed mode a move made by the user becomes the new anchored place
            if (mode == Mode.MIXED && !following) {
                offset = offsetFromOwner();
            }
        }
    };

    public AnchorableDialog(Window owner) {
        super(owner);
        addComponentListener(selfListener);
    }

    /**
     * Detaches the window from its owner.
     *
     * @param restore moves the window back to where it stood when it was last detached
     */
    public void applyOff(boolean restore) {
        detach();
        mode = Mode.OFF;
        if (restore && freeLocation != null) {
            setLocation(freeLocation);
        }
    }

    /** Anchors the window at its current place relative to the owner. */
    public void applyOn() {
        attach(Mode.ON);
    }

    /** Anchors the window, letting the user's moves change its place relative to the owner. */
    public void applyMixed() {
        attach(Mode.MIXED);
    }

    private void attach(Mode newMode) {
        if (mode == Mode.OFF) {
            freeLocation = getLocation();
        }
        detach();
        mode = newMode;
        offset = offsetFromOwner();
        Window owner = getOwner();
        if (owner != null) {
            owner.addComponentListener(ownerListener);
        }
    }

    private void detach() {
        Window owner = getOwner();
        if (owner != null) {
            owner.removeComponentListener(ownerListener);
        }
    }

    private Point offsetFromOwner() {
        Window owner = getOwner();
        if (owner == null) {
            return new Point(0, 0);
        }
        Point mine = getLocation();
        Point theirs = owner.getLocation();
        return new Point(mine.x - theirs.x, mine.y - theirs.y);
    }

    private void followOwner() {
        Window owner = getOwner();
        if (mode == Mode.OFF || owner == null || offset == null) {
            return;
        }
        Point theirs = owner.getLocation();
        following = true;
        try {
            setLocation(theirs.x + offset.x, theirs.y + offset.y);
        } finally {
            following = false;
        }
    }
}
