package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import feature.configure.data_holders.sound.ArSoundRows;
import feature.configure.data_holders.sound.SoundEventType;
import feature.configure.data_holders.sound.SoundEventType.AllowedRepetitionType;
import feature.configure.data_holders.sound.SoundManagerTable;
import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;
import feature.font.FontType;
import jclient.ClientContext;

/** The sound file cell draws the row's sound with pick and browse buttons, and tells which button a click hits. */
class SoundFileNameRendererTest {

    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final SoundRow row = new SoundRow(new SoundEventType("order_fill_r5", "Fill R5", true, AllowedRepetitionType.PLAIN, false));
    { stored.addRow(row); }
    @TempDir Path dir;

    @AfterEach
    void removeEvent() {
        stored.remove(row);
    }

    private static Point centre(Component c) {
        Rectangle r = c.getBounds();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    @Test
    void clicksOnTheCellAreToldApartByButton() throws Exception {
        File file = dir.resolve("chime.wav").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), new AudioFormat(8000f, 8, 1, true, false), 800),
                AudioFileFormat.Type.WAVE, file);
        assertTrue(row.setFile(file.getPath()));
        SwingUtilities.invokeAndWait(() -> {
            SoundManagerTable table = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL);
            SoundTableModel model = table.getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            int index = rows.indexOf(rows.getRow(row.getEventType())), col = model.getColumnLayout().indexOfId(102);
            SoundFileNameRenderer renderer = SoundFileNameRenderer.instance;
            Container cell = (Container) renderer.getTableCellRendererComponent(table, null, false, false, index, col);
            assertSame(renderer, cell.getComponent(0), "the name label leads the cell");

            cell.setSize(300, 20);
            cell.doLayout();
            JButton pick = (JButton) cell.getComponent(2), browse = (JButton) cell.getComponent(4);
            assertTrue(renderer.isPick(centre(pick)));
            assertFalse(renderer.isBrowse(centre(pick)));
            assertTrue(renderer.isBrowse(centre(browse)));
            assertFalse(renderer.isPick(centre(browse)));
            assertFalse(renderer.isPick(new Point(2, 10)), "on the name");
            assertFalse(renderer.isBrowse(new Point(browse.getX() + 1, browse.getY() + browse.getHeight() + 1)), "below");
        });
    }
}
