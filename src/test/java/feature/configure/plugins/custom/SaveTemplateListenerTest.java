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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterEmailConfig;

/** The Save button of the PDF template editor: a new name adds a template, a used name stores into that template. */
class SaveTemplateListenerTest {

    private final File store = new File(BlotterEmailConfig.defaultTemplateFile().getParentFile(), "pdf-templates.properties");
    private byte[] saved;

    @BeforeEach
    void writeTemplates() throws Exception {
        saved = store.exists() ? Files.readAllBytes(store.toPath()) : null;
        store.getParentFile().mkdirs();
        Files.writeString(store.toPath(), "count=2\n"
                + "template.0.name=Main\ntemplate.0.default=true\ntemplate.0.summaryDataRow=QTY\n"
                + "template.1.name=Other\ntemplate.1.default=false\ntemplate.1.summaryDataRow=PX\n");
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
        find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text)).doClick();
    }

    private Properties stored() throws Exception {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(store)) {
            props.load(in);
        }
        return props;
    }

    @Test
    void aNewNameAddsATemplateAndShowsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel panel = new BlotterTemplatePanel(new BlotterConfig());
            panel.loadSettings();
            click(panel, "New");
            find(panel, JTextField.class).get(0).setText("Fresh");
            find(panel, JTextArea.class).get(3).setText("NET");
            click(panel, "Save");
            @SuppressWarnings("unchecked")
            JList<PDFTemplate> list = find(panel, JList.class).get(0);
            assertEquals(3, list.getModel().getSize());
            PDFTemplate fresh = list.getSelectedValue();
            assertEquals("Fresh", fresh.getName(), "the new template is shown");
            assertEquals("NET", fresh.getSummaryDataRow());
            try {
                panel.applySettings(false);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Properties props = stored();
        assertEquals("3", props.getProperty("count"));
        assertEquals("Fresh", props.getProperty("template.2.name"));
        assertEquals("NET", props.getProperty("template.2.summaryDataRow"));
        assertEquals("false", props.getProperty("template.2.default"), "only the first template of an empty list is the default");
    }

    @Test
    void aUsedNameStoresIntoThatTemplateAndAnUnusedOneRenamesTheSelection() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel panel = new BlotterTemplatePanel(new BlotterConfig());
            panel.loadSettings();
            JTextField name = find(panel, JTextField.class).get(0);
            find(panel, JTextArea.class).get(3).setText("QTY PX");
            name.setText(" other ");
            click(panel, "Save");
        });
        Properties props = stored();
        assertEquals("2", props.getProperty("count"));
        assertEquals("QTY PX", props.getProperty("template.1.summaryDataRow"), "stored into the template of that name");
        assertEquals("QTY", props.getProperty("template.0.summaryDataRow"));

        SwingUtilities.invokeAndWait(() -> {
            BlotterTemplatePanel panel = new BlotterTemplatePanel(new BlotterConfig());
            panel.loadSettings();
            find(panel, JTextField.class).get(0).setText("Renamed");
            click(panel, "Save");
        });
        props = stored();
        assertEquals("2", props.getProperty("count"));
        assertEquals("Renamed", props.getProperty("template.0.name"));
    }
}
