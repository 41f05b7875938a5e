package feature.mifid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;

import trader.cm.PercentLookup;

/**
 * Combo of the MiFID decision makers, shown by display name. Its popup may be wider than the
 * combo so long names can be read.
 */
public class MIFIDDecisionMakerCombo extends JComboBox<PercentLookup> {

    private final int popupWidth;
    /** Content panel of the current popup; follows the combo's font and colours. */
    private JComponent popupContent;

    public MIFIDDecisionMakerCombo(List<PercentLookup> decisionMakers, int popupWidth) {
        this.popupWidth = popupWidth;
        for (PercentLookup maker : decisionMakers) {
            addItem(maker);
        }
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                    boolean focused) {
                Object text = value instanceof PercentLookup ? ((PercentLookup) value).getDisplayName() : value;
                return super.getListCellRendererComponent(list, text, index, selected, focused);
            }
        });
        setUI(new MIFIDDecisionMakerCombo$MIFIDComboUI(this));
    }

    @Override
    public void updateUI() {
        // Keeps the wide popup UI when the look and feel changes; the first call comes from the
        // JComboBox constructor, before the width is known.
        if (getUI() instanceof MIFIDDecisionMakerCombo$MIFIDComboUI) {
            setUI(new MIFIDDecisionMakerCombo$MIFIDComboUI(this));
            return;
        }
        super.updateUI();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (popupContent != null) {
            popupContent.setFont(font);
        }
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (popupContent != null) {
            popupContent.setBackground(color);
        }
    }

    static int getPopupWidth(MIFIDDecisionMakerCombo combo) {
        return combo.popupWidth;
    }

    static void setPopupContent(MIFIDDecisionMakerCombo combo, JComponent content) {
        combo.popupContent = content;
        if (content != null) {
            content.setFont(combo.getFont());
            content.setBackground(combo.getBackground());
        }
    }
}
