package veldaren;

/**
 * Runs after an image panel received its image: it lays the panel out and repaints it, so the
 * image replaces the placeholder on screen.
 */
class MessageReader implements Runnable {

    private final ImagePanel panel;

    MessageReader(ImagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.revalidate();
        panel.repaint();
    }
}
