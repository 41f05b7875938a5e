package feature.blotter.confirm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps the question window's width: when the window closes, its current width becomes the saved
 * width that every later question window starts from.
 */
class QuestionWindowWidthListener extends WindowAdapter {

    private final QuestionWindow window;

    QuestionWindowWidthListener(QuestionWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        saveWidth();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        saveWidth();
    }

    private void saveWidth() {
        int width = window.getWidth();
        if (width > 0) {
            QuestionWindow.applyWidth(window, width);
        }
    }
}
