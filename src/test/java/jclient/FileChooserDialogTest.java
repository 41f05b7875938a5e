package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import trader.common.AppMode;

/** A file chooser dialog: the typed file name is kept in the settings and the input checked again. */
class FileChooserDialogTest {

    @TempDir
    File dir;

    @Test
    void typedFileNameIsKeptAndValidated() throws Exception {
        ClientConfig config = new ClientConfig(new File(dir, ClientConfig.FILE_NAME));
        AtomicInteger validations = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            FileChooserDialog dialog = new FileChooserDialog(null, "Import", AppMode.ACTION) {
                @Override
                protected ClientConfig config() {
                    return config;
                }

                @Override
                protected Component getContentComponent() {
                    return new JLabel();
                }

                @Override
                protected void refresh() {
                }

                @Override
                protected void validateInput() {
                    validations.incrementAndGet();
                }
            };
            try {
                dialog.getFilenameField().setText("  trades.csv ");
                assertEquals(new File("trades.csv"), dialog.getFile());
                assertEquals(1, validations.get());
                dialog.getFilenameField().setText("");
                assertEquals("", config.fileOptions().fileName());
            } finally {
                dialog.dispose();
            }
        });
    }
}
