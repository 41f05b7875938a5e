package veldaren.sidecar;

import java.awt.Window;

/**
 * A sidecar beside a window whose dialog a subclass makes. Closing the sidecar hides it; disposing
 * it takes it off its owner and releases the dialog.
 */
public abstract class OptionExerciseDataColumn extends WindowSidecar {

    protected OptionExerciseDataColumn() {
        super();
    }

    /** The sidecar's dialog; null before it is opened and after it is disposed. */
    public SidecarDialog getSidecar() {
        return getContent();
    }

    /** Makes the sidecar's dialog for the owner; null where the owner takes no sidecar. */
    public abstract SidecarDialog createSidecar(Window window);

    /** The subclass's dialog; the default one where the subclass makes none for the owner. */
    @Override
    public SidecarDialog createDialog(Window parent) {
        SidecarDialog dialog = createSidecar(parent);
        return dialog != null ? dialog : super.createDialog(parent);
    }

    /** Hides the sidecar; actionFailed tells whether the action it was opened for failed. */
    public void closeSidecar(boolean actionFailed) {
        dismiss();
    }

    /** Takes the sidecar off its owner and releases its dialog. */
    protected void onDispose() {
        detach();
    }
}
