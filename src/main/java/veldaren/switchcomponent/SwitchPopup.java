package veldaren.switchcomponent;

import feature.font.FontType;

import java.awt.event.WindowAdapter;

/**
 * Popup dialog for displaying additional switch component options.
 * This class extends SwitchDialog; it is shown as soon as it is created,
 * registers a window listener and activates the summary of the panel's
 * config while it is open.
 */
class SwitchPopup extends SwitchDialog {

    private final WindowAdapter windowListener;
    /** The parent SwitchPanel component that owns this dialog */
    final SwitchPanel owner;

    /**
     * Creates and shows a new SwitchPopup for the specified SwitchPanel component.
     *
     * @param owner
     *            the SwitchPanel component that owns this popup
     */
    private SwitchPopup(SwitchPanel owner) {
        super(owner, FontType.MOSAIC_SCANNER);
        this.owner = owner;
        // The dialog is shown before the window listener is registered and before the summary is
        // activated.
        setVisible(true);
        windowListener = new FinancialValue(this, owner);
        addWindowListener(windowListener);

        if (SwitchPanel.getConfig(owner).getSummary() != null) {
            SwitchPanel.getConfig(owner).getSummary().activate();
        }

    }

    /**
     * The summary is deactivated before the window is disposed, mirroring the constructor. The
     * window listener stays, so the closed event clears the panel's dialog flag.
     */
    @Override
    public void dispose() {
        if (SwitchPanel.getConfig(owner).getSummary() != null) {
            SwitchPanel.getConfig(owner).getSummary().deactivate();
        }

        super.dispose();
    }

    /** Package-visible constructor; the second argument is not used. */
    SwitchPopup(SwitchPanel owner, AccountSpecs holder) {
        this(owner);
    }

}
