package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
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
import jtable.basic.CellContext;
import trader.alert.data.SoundType;

/** The sound column of the sound settings table: a row's sound kind, else its file name without folder. */
class SoundEventFileColumnTest {

    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final SoundRow row = new SoundRow(new SoundEventType("order_fill_h5", "Fill H5", true, AllowedRepetitionType.PLAIN, false));
    { stored.addRow(row); }
    @TempDir Path dir;

    @AfterEach
    void removeEvent() {
        stored.remove(row);
    }

    private String wav() throws Exception {
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        // a name in the stored (backslash) path form, whose folder part the cell drops
        File file = dir.resolve("sounds\\ding.wav").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), format, 800), AudioFileFormat.Type.WAVE, file);
        return file.getPath();
    }

    @Test
    void cellShowsTheSoundKindOrTheBareFileName() throws Exception {
        assertTrue(row.setFile(wav()));
        Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            SoundTableModel model = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL).getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            SoundRow shown = rows.getRow(row.getEventType());
            int col = model.getColumnLayout().indexOfId(102);
            SoundEventFileColumn column = (SoundEventFileColumn) model.getColumnLayout().getColumnAt(col);
            out[0] = column.getValue(shown);
            shown.setType(null);
            out[1] = column.getValue(shown);
            out[2] = column.getToolTip((CellContext) model, shown, null);
            shown.setFile("");
            out[3] = column.getToolTip((CellContext) model, shown, null);
        });
        assertEquals(SoundType.FILE, out[0], "the kind comes first");
        assertEquals("ding.wav", out[1]);
        assertEquals("ding.wav", out[2]);
        assertNull(out[3], "no file: no tip");
    }
}
