/*
 * Panel that shows a manual-mode icon at its right edge only while the forward-rate model reports
 * manual mode. A ManualModeListener is added to the model at construction and removed in destroy.
 * refreshState re-reads the model's flag to show or hide the icon.
 */
package ia.irview.view;

import ia.irview.model.ForwardRateDialogModel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.wintab.WintabEventListener;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;

import twslaunch.ji18n.Localization;
import twslaunch.trader.common.Disposable;

class ManualModePanel extends JPanel implements Disposable {

    /**
     * Built once when the class loads, joining the localized tooltip and the hint with a space.
     */
    private static final String manualModeTooltip = Localization.getText("Manual_Mode_Tooltip") + " " + Tags.MANUAL_MODE_HINT.getText();

    private final ForwardRateDialogModel model;

    /**
     * Field initializers run before the constructor body, so the listener exists before it is
     * added to the model.
     */
    private final WintabEventListener modeListener = new ManualModeListener(this, this);

    private JLabel iconLabel = new JLabel();

    public ManualModePanel(final ForwardRateDialogModel irViewModel) {
        super();
        model = irViewModel;
        model.addListener(modeListener);
        buildUi();
    }

    @Override
    public void destroy() {
        model.removeListener(modeListener);
    }

    private void buildUi() {
        iconLabel.setIcon(Icons.MANUAL_MODE.getIcon());
        // Hidden at first; applyLabelState then sets visibility from the model's current flag.
        iconLabel.setVisible(false);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // A flow panel with zero gaps holds the icon on the east side.
        add(ComponentUtils.createFlowPanel(0, 0, 0, new Component[]{iconLabel}), BorderLayout.EAST);
        applyLabelState(iconLabel, manualModeTooltip, model.isManualMode());
    }

    /** Shows the icon while the model is in manual mode. */
    void refreshState() {
        applyLabelState(iconLabel, manualModeTooltip, model.isManualMode());
    }

    private void applyLabelState(final JLabel label, final String toolTip, final boolean selected) {
        label.setVisible(selected);
        // The tooltip is set even while hidden, so it is already in place when the icon appears.
        label.setToolTipText(toolTip);
    }
}
