package feature.mainwin;

import javax.swing.JFrame;

import jclient.FrameDecorator;

/** The main application frame; brought back after hibernation. */
public class MainFrameImpl {
    private static MainFrameImpl s_instance;

    private boolean m_restored;

    public static synchronized MainFrameImpl getInstance() {
        if (s_instance == null) {
            s_instance = new MainFrameImpl();
        }
        return s_instance;
    }

    /** Shows the main frame again; restored tells whether the session's windows came back too. */
    public void restore(boolean restored) {
        m_restored = restored;
        JFrame frame = FrameDecorator.getMainFrame();
        if (frame != null) {
            frame.setVisible(true);
            if (restored) {
                frame.toFront();
            }
        }
    }

    public boolean isRestored() {
        return m_restored;
    }
}
