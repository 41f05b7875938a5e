package feature.contractinfobar;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * The info bar of one contract as a source of panels: each panel shows the icons of the
 * contract's info bar model and is rebuilt whenever the model changes. A contract without a model
 * (empty or unsupported) gets empty panels.
 */
public class ContractInfoBar implements ContractInfoSource {

    /** The places an info bar is shown in, with the spacing of their icons and whether a click opens details. */
    public enum ContractInfoPanelFlavor {
        /** In the tooltip of a contract column: compact, no details popup. */
        CONTRACT_COLUMN_TOOLTIP(2, false),
        /** In a window's contract header: the details popup opens on click. */
        CONTRACT_HEADER(4, true),
        /** In a quote panel row: the details popup opens on click. */
        QUOTE_PANEL(3, true);

        private final int iconGap;
        private final boolean showPopup;

        ContractInfoPanelFlavor(int iconGap, boolean showPopup) {
            this.iconGap = iconGap;
            this.showPopup = showPopup;
        }

        /** Whether a click on the bar opens the details popup. */
        public boolean showPopup() {
            return showPopup;
        }

        /** A new spacer to put between two icons. */
        public Component getIconGap() {
            return Box.createHorizontalStrut(iconGap);
        }
    }

    private final Owner model;

    public ContractInfoBar(Owner model) {
        this.model = model;
    }

    /** The info bar model shown; null for a contract without one. */
    public Owner getModel() {
        return model;
    }

    @Override
    public JPanel createPanel(ContractInfoPanelFlavor flavor, Font font) {
        if (model == null) {
            JPanel empty = new JPanel();
            empty.setOpaque(false);
            return empty;
        }
        ContractInfoBarPanel panel = new ContractInfoBarPanel(model, flavor, font);
        panel.addLabels();
        // The panel follows the model until it stops being displayable, and catches up when it is displayed again.
        Runnable rebuild = () -> {
            panel.removeAll();
            panel.addLabels();
        };
        boolean[] listening = {true};
        model.addChangeListener(rebuild);
        panel.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                if (!panel.isDisplayable() && listening[0]) {
                    listening[0] = false;
                    model.removeChangeListener(rebuild);
                } else if (panel.isDisplayable() && !listening[0]) {
                    listening[0] = true;
                    model.addChangeListener(rebuild);
                    rebuild.run();
                }
            }
        });
        return panel;
    }
}
