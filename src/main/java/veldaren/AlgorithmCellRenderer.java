/*
 * Renders Algorithm values as a panel holding a name label, and sometimes an info icon, on top of
 * the separator renderer's result. The base renderer runs first so its font and background can be
 * reused. Values that are not Algorithms (when the font-scale flag is zero), and algorithms with
 * an empty display name, get the base component unchanged. The panel and label are instance fields
 * reused on every call, so each call clears and refills them.
 */
package veldaren;

import norrivio.algo.Algorithm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import information.ListItemInfo;
import jclient.ClientContext;
import veldaren.plaf.ThemeManager;
import jutils.StringUtils;

public class AlgorithmCellRenderer extends SeparatorCellRenderer {

    private static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    public AlgorithmCellRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {

        // Runs first because the panel below takes its font and background colour from this
        // component.
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        int layoutFlag = ModernDialog.getFontScale();

        Algorithm algo = null;
        if (layoutFlag != 0 || value instanceof Algorithm) {
            algo = (Algorithm)value;
        }

        // With the flag at zero, only Algorithm values get the custom panel; everything else keeps
        // the base rendering.
        if (layoutFlag == 0 && algo == null) {
            return component;
        }

        if (!StringUtils.isEmpty(algo.getDisplayName())) {
            Font font = component.getFont();

            // The panel is shared across cells, so the previous cell's components must be removed
            // before adding new ones.
            panel.removeAll();
            label2.setText(algo.getDisplayName());
            label2.setFont(font);
            label2.setForeground(Color.black);

            label2.setHorizontalTextPosition(JLabel.LEFT);
            label2.setOpaque(false);
            panel.add(label2, BorderLayout.WEST);

            boolean infoHidden = getClientContext().getPreferences().isInfoIconHidden();
            // Starts from the hidden-info preference; in the zero-flag branch below it is replaced
            // by the selection state.
            boolean highlight = infoHidden;

            if (layoutFlag == 0) {
                // In a combo renderer, index -1 is the combo's own display area, so the info icon
                // is added only to real, selected list rows whose info text is non-empty.
                if (!infoHidden && isSelected && index != -1 && StringUtils.isNotEmpty(algo.getInfo())) {
                    InfoPanel infoPanel = InfoPanel.create(font, new ListItemInfo(list, algo));
                    infoPanel.setOpaque(false);

                    panel.add(infoPanel, BorderLayout.EAST);
                }

                // For example, a 100px label with a 12pt font gives a 124px-wide panel, as tall as
                // the label.
                panel.setPreferredSize(new Dimension(label2.getPreferredSize().width + font.getSize() * 2, label2.getPreferredSize().height));

                // Setback original back ground color
                panel.setBackground( component.getBackground());
                highlight = isSelected;
            }

            // The fixed light grey applies only when the active theme reports that it uses
            // selection highlighting.
            if (highlight && ThemeManager.getInstance().usesSelectionHighlight() ) {
                panel.setBackground(highlightColor);
            }

            return panel;

        }
        return component;
    }

    public static final AlgorithmCellRenderer INSTANCE2 = new AlgorithmCellRenderer();

    private static final Color highlightColor = new Color(192, 192, 192);
    private JPanel panel = new JPanel(new BorderLayout());
    private JLabel label2 = new JLabel();
}
