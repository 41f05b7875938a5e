package feature.advancedorderreject;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;

/**
 * Sidecar beside an order confirmation whose order the server rejected in preview: it names the
 * rejection and asks for the fields that let the order be sent anyway.
 */
public class AdvancedOrderRejectDialog extends SidecarDialog {

    private final RejectGroup group;
    private final Map<RejectField, JTextField> inputs = new LinkedHashMap<>();

    public AdvancedOrderRejectDialog(JDialog parent, RejectGroup group) {
        super(parent, new ComponentSidecarStrategy(parent, parent));
        this.group = group;
        SidecarContentPanel content = new SidecarContentPanel(group.getType().name());
        content.setLayout(new GridLayout(0, 2, 5, 5));
        for (RejectField field : group.getFields()) {
            JTextField input = new JTextField(12);
            inputs.put(field, input);
            content.add(new JLabel(field.getKey()));
            content.add(input);
        }
        getContent().attach(content);
    }

    public RejectGroup getGroup() {
        return group;
    }

    /** Whether the user supplied every field asked for. */
    public boolean isComplete() {
        for (JTextField input : inputs.values()) {
            if (input.getText().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The values the user supplied, by the FIX tag they are sent under; blank fields are left out. */
    public Map<Integer, String> getValues() {
        Map<Integer, String> values = new LinkedHashMap<>();
        for (Map.Entry<RejectField, JTextField> entry : inputs.entrySet()) {
            String text = entry.getValue().getText().trim();
            if (!text.isEmpty()) {
                values.put(entry.getKey().getTag(), text);
            }
        }
        return values;
    }
}
