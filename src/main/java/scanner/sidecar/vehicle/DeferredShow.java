package scanner.sidecar.vehicle;

/**
 * Run a moment after a section opened its field selector: brings the selector to the front and
 * puts the focus on its first field, unless it was closed meanwhile.
 */
class DeferredShow implements Runnable {

    private final AbstractSelectorSection section;

    DeferredShow(AbstractSelectorSection section) {
        this.section = section;
    }

    @Override
    public void run() {
        javax.swing.SwingUtilities.invokeLater(() -> {
            SelectorPopup popup = AbstractSelectorSection.getPopup(section);
            if (popup == null || !popup.isShowing()) {
                return;
            }
            popup.toFront();
            if (popup instanceof FieldSelectorPopup) {
                ((FieldSelectorPopup) popup).focusFirstField();
            }
        });
    }
}
