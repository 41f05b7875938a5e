package feature.combo.predefined;

/**
 * Marker type of the column constructors that are reachable only from the dialog's own package.
 */
final class PredefinedComboDialogAccess {

    private PredefinedComboDialogAccess() {
    }
}
