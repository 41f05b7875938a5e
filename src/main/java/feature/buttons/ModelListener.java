package feature.buttons;

import java.awt.Component;

/** Lays the buttons of an auto-arranged buttons window out again when its panel asks. */
class ModelListener implements Runnable {

    private final ButtonsWindow window;

    ModelListener(ButtonsWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        Component view = window.getContentComponent();
        if (view == null) {
            return;
        }
        view.invalidate();
        view.validate();
        view.repaint();
    }
}
