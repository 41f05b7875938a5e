package feature.desktop;

/**
 * A window that hosts a desktop and can be switched between locked and unlocked layout modes.
 */
public interface IDesktopWindow {

    /** Layout mode of a desktop window: locked windows cannot be moved or resized by the user. */
    enum DesktopWindowMode {
        LOCKED(true),
        UNLOCKED(false);

        private final boolean locked;

        DesktopWindowMode(boolean locked) {
            this.locked = locked;
        }

        public boolean isLocked() {
            return locked;
        }
    }

    void setWindowMode(DesktopWindowMode mode);
}
