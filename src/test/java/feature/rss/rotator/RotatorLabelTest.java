package feature.rss.rotator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rotator's label shows a story's text, bold for important stories, fading with its alpha. */
class RotatorLabelTest {

    @Test
    void showsTheStoryAndEmphasizesImportantOnes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RotatorLabel label = new RotatorLabel();
            label.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
            Converter config = new Converter(false);
            label.applyModel(new RotatorLabelKey(RotatorLabelKeyTest.story("1", "Oil climbs", false, true),
                    RotatorLabelKeyTest.contract("CL"), config));
            assertTrue(label.getText().contains("Oil climbs"), label.getText());
            assertTrue(label.getFont().isBold());

            label.applyModel(new RotatorLabelKey(RotatorLabelKeyTest.story("2", "Gold flat", false, false),
                    RotatorLabelKeyTest.contract("GC"), config));
            assertTrue(label.getText().contains("Gold flat"), label.getText());
            assertEquals(Font.PLAIN, label.getFont().getStyle());

            label.applyModel(null);
            assertTrue(!label.getText().contains("Gold flat"), label.getText());
        });
    }

    @Test
    void alphaFadesTheTextIntoTheBackground() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RotatorLabel label = new RotatorLabel();
            label.setBackground(Color.WHITE);
            label.setForeground(Color.BLACK);
            label.setAlpha(0f);
            assertEquals(Color.WHITE.getRGB(), label.getForeground().getRGB());
            label.setAlpha(1f);
            assertEquals(Color.BLACK.getRGB(), label.getForeground().getRGB());
            assertTrue(label.getText().contains("000000"), label.getText());
            label.setAlpha(0.5f);
            Color half = label.getForeground();
            assertTrue(half.getRed() > 100 && half.getRed() < 155, half.toString());
        });
    }
}
