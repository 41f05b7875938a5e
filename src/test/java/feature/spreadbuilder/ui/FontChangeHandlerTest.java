/*
 * Checks that a SpreadBuilderComponent in a frame takes the main-window font size from the shared
 * FontRegistry and stops following it once removed from the frame. The registry is a singleton, so
 * the finally block restores the original size and disposes the frame.
 */
package feature.spreadbuilder.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontRegistry;
import feature.font.FontType;

/** The spread builder takes its window's font size when the user changes it, while it is shown. */
class FontChangeHandlerTest {

    private final FontRegistry fonts = FontRegistry.getInstance();

    /**
     * Two empty round trips to the Swing thread let a font change queued there, and any work it
     * queues in turn, finish before the check.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aShownBuilderFollowsTheMainWindowFontUntilItIsRemoved() throws Exception {
        int before = fonts.getFontData(FontType.MAIN_WIN).getFontSize();
        SpreadBuilderComponent[] builder = new SpreadBuilderComponent[1];
        JFrame[] frame = new JFrame[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                builder[0] = new SpreadBuilderComponent();
                frame[0] = new JFrame();
                frame[0].add(builder[0]);
                frame[0].pack();
            });
            fonts.setFontSize(FontType.MAIN_WIN, before + 3);
            flush();
            assertEquals(before + 3, builder[0].getFont().getSize());

            // After removal the size must stay at before + 3 although the registry moves on to
            // before + 5.
            SwingUtilities.invokeAndWait(() -> frame[0].remove(builder[0]));
            fonts.setFontSize(FontType.MAIN_WIN, before + 5);
            flush();
            assertEquals(before + 3, builder[0].getFont().getSize(), "a removed builder no longer follows");
        } finally {
            fonts.setFontSize(FontType.MAIN_WIN, before);
            flush();
            SwingUtilities.invokeAndWait(() -> {
                if (frame[0] != null) {
                    frame[0].dispose();
                }
            });
        }
    }
}
