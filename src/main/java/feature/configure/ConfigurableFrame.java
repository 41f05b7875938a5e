package feature.configure;

import javax.swing.JFrame;

/**
 * The frame of a window whose content the user configures, e.g. a trading window opened from the
 * settings. Listeners of the window, such as one that shows the content once the frame opens,
 * register with it like with any frame.
 */
public class ConfigurableFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** A frame without a title. */
    public ConfigurableFrame() {
        super();
    }

    /** A frame with the title. */
    public ConfigurableFrame(String title) {
        super(title);
    }
}
