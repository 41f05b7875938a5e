package feature.configure.plugins.custom;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterEmailConfig;

/** The blotter's PDF template editor: copying, editing, saving and deleting templates kept in the blotter folder. */
class BlotterTemplatePanelTest {

    private final File store = new File(BlotterEmailConfig.defaultTemplateFile().getParentFile(), "pdf-templates.properties");
    private byte[] saved;

    @BeforeEach
    void writeTemplates() throws Exception {
        saved = store.exists() ? Files.readAllBytes(store.toPath()) : null;
        store.getParentFile().mkdirs();
        Files.writeString(store.toPath(), "count=2\n"
                + "template.0.name=Report (2)\ntemplate.0.default=true\ntemplate.0.summaryDataRow=QTY\n"
                + "template.1.name=Other\ntemplate.1.default=false\n");
    }

    @AfterEach
    void restore() throws Exception {
        if (saved != null) {
            Files.write(store.toPath(), saved);
        } else {
            Files.deleteIfExists(store.toPath());
        }
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    private static void click(Container root, String text) {
        for (AbstractButton b : find(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        fail("no button " + text);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(BlotterTemplatePanel panel) {
        JList<PDFTemplate> list = find(panel, JList.class).get(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(list.getModel().getElementAt(i).getName());
        }
        return names;
    }

    private Properties stored() throws Exception {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(store)) {
            props.load(in);
        }
        return props;
    }

    @Test
    void aCopiedTemplateIsEditedSavedAndLoadedAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel panel = new BlotterTemplatePanel(new BlotterConfig());
            panel.loadSettings();
            assertEquals(List.of("Report (2)", "Other"), names(panel));

            click(panel, "Copy");
            assertEquals(List.of("Report (2)", "Report (3)", "Other"), names(panel));
            JTextArea summaryRow = find(panel, JTextArea.class).get(3);
            assertEquals("QTY", summaryRow.getText(), "the copy is shown for editing");
            summaryRow.setText("QTY PRICE");
            click(panel, "Save");
        });
        Properties props = stored();
        assertEquals("3", props.getProperty("count"));
        assertEquals("Report (3)", props.getProperty("template.1.name"));
        assertEquals("QTY PRICE", props.getProperty("template.1.summaryDataRow"));
        assertEquals("false", props.getProperty("template.1.default"));
        assertEquals("QTY", props.getProperty("template.0.summaryDataRow"), "the original is unchanged");

        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel reloaded = new BlotterTemplatePanel(new BlotterConfig());
            reloaded.loadSettings();
            assertEquals(List.of("Report (2)", "Report (3)", "Other"), names(reloaded));
        });
    }

    @Test
    void deletingTheDefaultPassesItOnAndApplyingStoresTheRest() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel panel = new BlotterTemplatePanel(new BlotterConfig());
            panel.loadSettings();
            click(panel, "Delete");
            assertEquals(List.of("Other"), names(panel));
            try {
                panel.applySettings(false);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Properties props = stored();
        assertEquals("1", props.getProperty("count"));
        assertEquals("Other", props.getProperty("template.0.name"));
        assertEquals("true", props.getProperty("template.0.default"));
    }
}
