package feature.configure;

import javax.swing.JFrame;

/**
 * What the settings tree is rebuilt for: the frame its pages and dialogs belong to.
 */
public class ConfigContext {

    private final JFrame frame;

    public ConfigContext(JFrame frame) {
        this.frame = frame;
    }

    /** The frame the settings pages open over. */
    public JFrame getFrame() {
        return frame;
    }
}
