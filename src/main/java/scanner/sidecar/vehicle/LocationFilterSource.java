package scanner.sidecar.vehicle;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jclient.ClientContext;

import jutils.ArString;
import jutils.StringUtils;

import scanner.Location;
import scanner.LocationList;

/**
 * Text field of a lite template's filter section that narrows the location switch: only the
 * locations whose key, name or code contain the typed text stay in the switch.
 */
@SuppressWarnings("serial")
class LocationFilterSource extends JPanel {
    final TemplateProxy template;
    final SidecarFilterPanel panel;
    private final JTextField field = new JTextField(12);

    LocationFilterSource(TemplateProxy template, SidecarFilterPanel panel) {
        super(new BorderLayout());
        this.template = template;
        this.panel = panel;
        setOpaque(false);
        field.setFont(panel.getFontType().font());
        add(field, BorderLayout.CENTER);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                applyText();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                applyText();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                applyText();
            }
        });
    }

    /** The text typed; empty when none. */
    String getText() {
        return field.getText() == null ? "" : field.getText().trim();
    }

    /** Keeps in the location switch the locations that match the text; all for an empty text. */
    private void applyText() {
        String text = getText().toLowerCase();
        LocationList locations = ClientContext.getInstance().getScannerSidecar().getCatalog()
                .getLocations(template.getInstruments());
        ArString keys = new ArString("ALL");
        for (Location location : locations) {
            if (text.isEmpty() || contains(location.getKey(), text) || contains(location.getName(), text)
                    || contains(location.getCode(), text)) {
                keys.add(location.getKey());
            }
        }
        String productType = StringUtils.isNotEmpty(template.getProductType()) ? template.getProductType() : "STK";
        panel.filterSwitchItems(productType, keys);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }
}
