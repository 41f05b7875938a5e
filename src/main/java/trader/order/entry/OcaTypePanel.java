package trader.order.entry;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jfix.OCAType;

/**
 * Choice of what happens to the other orders of an OCA group when one fills: one radio button per
 * OCA type, in the order cancel with block, reduce with block, reduce without block.
 */
public class OcaTypePanel extends JPanel {

    private final Map<OCAType, JRadioButton> buttons = new LinkedHashMap<>();

    public OcaTypePanel() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        ButtonGroup group = new ButtonGroup();
        for (OCAType type : new OCAType[] { OCAType.CANCEL_ON_FILL_WITH_BLOCK, OCAType.REDUCE_ON_FILL_WITH_BLOCK,
                OCAType.REDUCE_ON_FILL_WITHOUT_BLOCK }) {
            JRadioButton button = new JRadioButton(type.toString());
            group.add(button);
            add(button);
            buttons.put(type, button);
        }
        setOcaType(OCAType.DEFAULT_TYPE);
    }

    /** Selects the button of the type; null selects the default type. */
    public void setOcaType(OCAType type) {
        JRadioButton button = buttons.get(type == null ? OCAType.DEFAULT_TYPE : type);
        if (button != null) {
            button.setSelected(true);
        }
    }

    /** The selected type; the default type while none is selected. */
    public OCAType getOcaType() {
        for (Map.Entry<OCAType, JRadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return OCAType.DEFAULT_TYPE;
    }
}
