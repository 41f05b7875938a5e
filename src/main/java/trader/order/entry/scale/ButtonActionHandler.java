package trader.order.entry.scale;

/**
 * Takes a drag back when the user does not accept its notice: the range returns to the values
 * shown when the drag began.
 */
final class ButtonActionHandler implements Runnable {

    private final ScalePanel panel;
    private final ScaleDrag drag;

    ButtonActionHandler(ScalePanel panel, ScaleDrag drag) {
        this.panel = panel;
        this.drag = drag;
    }

    static void invoke(ButtonActionHandler handler) {
        handler.run();
    }

    @Override
    public void run() {
        ScaleValues start = drag.startValues();
        if (start != null) {
            ScalePanel.restoreValues(panel, start);
        }
    }
}
