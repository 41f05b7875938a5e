package calvarel.ia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.jolt.gui.components.FontAwareComboBox;
import com.ib.jolt.gui.components.icons.ImageIconButton;
import com.ib.jolt.gui.fonts.FontTypeIf;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import calvarel.ia.gui.LookAndFeelKeys.LFColor;
import calvarel.ia.gui.LookAndFeelKeys.LFSize;
import calvarel.ia.gui.LookAndFeelKeys.LFStyle;

/** Components made by the builders through their factory, with what the builder was told. */
class ComponentBuildersTest {

    /** Records the look the builder asks the factory for. */
    private static final class RecordingFactory implements ComponentFactoryIf {
        final List<Object> asked = new ArrayList<>();

        @Override
        public <T extends JComponent> T createComponent(Class<T> clazz, LFSize size, LFStyle style, LFColor color,
                Map<String, Object> properties) {
            asked.addAll(List.of(style, color, properties == null ? Map.of() : properties));
            return ComponentFactoryIf.super.createComponent(clazz, size, style, color, properties);
        }
    }

    @Test
    void buttonGetsItsNameKeyListenerLookActionAndListener() {
        List<String> heard = new ArrayList<>();
        KeyListener keys = new KeyAdapter() { };
        AbstractAction send = new AbstractAction("Send") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                heard.add("action");
            }
        };
        RecordingFactory factory = new RecordingFactory();
        ImageIconButton button = new ImageIconButtonBuilder(factory).name("send").keyListener(keys).primary()
                .borderless().heightDiff(-3).action(send).action(e -> heard.add("listener")).build();

        assertEquals(List.of(LFStyle.BORDERLESS, LFColor.PRIMARY, Map.of("HeightDiff", 0)), factory.asked);
        assertEquals("send", button.getName());
        assertTrue(List.of(button.getKeyListeners()).contains(keys));
        assertEquals("Send", button.getText());
        button.doClick();
        assertEquals(Set.of("action", "listener"), Set.copyOf(heard));
    }

    @Test
    void comboBuildersStartInComboStyleAndTheFontAwareOneTakesItsFontType() {
        RecordingFactory factory = new RecordingFactory();
        new ComboBoxBuilder<String>(factory).build();
        assertSame(LFStyle.COMBOBOX, factory.asked.get(0));

        FontTypeIf fontType = () -> "Quotes";
        FontAwareComboBox<String> aware = new FontAwareComboBoxBuilder<String>(null).fontType(fontType)
                .tooltip("Exchange").build();
        assertSame(fontType, aware.getFontType());
        assertEquals("Exchange", aware.getToolTipText());
        assertThrows(IllegalArgumentException.class,
                new FontAwareComboBoxBuilder<String>(null).donorComponent(new JComboBox<String>())::build);
    }
}
