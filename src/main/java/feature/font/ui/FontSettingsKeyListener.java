package feature.font.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Closes the font settings popup when Escape is pressed in it.
 */
class FontSettingsKeyListener extends KeyAdapter {

    final FontSettingsWindow window;

    FontSettingsKeyListener(FontSettingsWindow window) {
        this.window = window;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            e.consume();
            window.setVisible(false);
            window.dispose();
        }
    }
}
