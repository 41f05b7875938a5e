/*
 * Non-modal dialog for picking the scenario type, confidence and horizon used by
 * RiskMetricsColumn. Each combo is preselected from the shared risk settings when the dialog is
 * built. onOk writes the three choices back into those settings and then recalculates for the
 * portfolio given at construction. The window size depends on whether the modern look and feel is
 * active and is scaled to the MOSAIC font.
 */
package jcolumn.quotedetails;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.performance.portfolio.PortfolioShortfall;
import feature.performance.portfolio.VarConfidence;

import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.border.EmptyBorder;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.BaseDialog;
import jutils.StringUtils;

import calvarel.IaAdapterIf;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

class RiskMetricsDialog
extends BaseDialog {
    private static final int LARGE_WIDTH = 250;
    private static final int SMALL_WIDTH = 200;
    private final PortfolioShortfall portfolio;
    private final JComboBox<?> scenarioCombo;
    private final JComboBox<?> confidenceCombo;
    private final JComboBox<?> horizonCombo;
    private static final int SMALL_HEIGHT = 120;
    private static final int LARGE_HEIGHT = 200;
    final RiskMetricsColumn riskColumn;

    public RiskMetricsDialog(RiskMetricsColumn riskMetricsColumn, PortfolioShortfall portfolioShortfall, Window window) {
        super(window);
        this.riskColumn = riskMetricsColumn;
        this.portfolio = portfolioShortfall;
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        this.setTitle(Tags.RISK_SETTINGS_TITLE.getText());
        // The base size is 250 by 200 with the modern look active and 200 by 120 otherwise, before
        // font scaling.
        int width = ModernLookAndFeel.computeV2Active() ? 1 : 0;
        if (headers == null) {
            width = width != 0 ? 250 : 200;
        }
        int scaledWidth = FontRegistry.scaleForFont(width, FontType.MOSAIC.font());
        int height = ModernLookAndFeel.computeV2Active() ? 1 : 0;
        if (headers == null) {
            height = height != 0 ? 200 : 120;
        }
        this.setSize(scaledWidth, FontRegistry.scaleForType(height, FontType.MOSAIC));
        this.centerOnParent();
        this.setModal(false);
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(4, 4, 4, 4));
        // Replaces the GridBagLayout passed above. RowPairLayout reads children as label and
        // control pairs, so the adds below must alternate label, then combo.
        panel.setLayout(new RowPairLayout(null));
        JLabel scenarioLabel = new JLabel(Tags.VAR_SCENARIO_LABEL.getText());
        scenarioLabel.setFont(FontType.MOSAIC.font());
        JLabel confidenceLabel = new JLabel(Tags.VAR_CONFIDENCE_LABEL.getText());
        confidenceLabel.setFont(FontType.MOSAIC.font());
        JLabel horizonLabel = new JLabel(Tags.VAR_HORIZON_LABEL.getText());
        horizonLabel.setFont(FontType.MOSAIC.font());
        this.scenarioCombo = this.createScenarioCombo();
        // These combos are not editable, so a stored value that is not among their items leaves
        // the first item selected.
        this.scenarioCombo.setSelectedItem(RiskMetricsColumn.getRiskSettings().getScenarioType());
        this.confidenceCombo = this.createConfidenceCombo();
        this.confidenceCombo.setSelectedItem(RiskMetricsColumn.getRiskSettings().getConfidence());
        this.horizonCombo = this.createHorizonCombo();
        this.horizonCombo.setSelectedItem(RiskMetricsColumn.getRiskSettings().getHorizon());
        this.scenarioCombo.setFont(FontType.MOSAIC.font());
        this.confidenceCombo.setFont(FontType.MOSAIC.font());
        this.horizonCombo.setFont(FontType.MOSAIC.font());
        panel.add(scenarioLabel);
        panel.add(this.scenarioCombo);
        panel.add(confidenceLabel);
        panel.add(this.confidenceCombo);
        panel.add(horizonLabel);
        panel.add(this.horizonCombo);
        this.setContent((JComponent) panel);
        ((BladeRootPaneUI) this.getRootPane().getUI()).setStyle(0);
        ComponentUtils.configureRootPane((RootPaneContainer) this);
        if (headers != null) {
            StringUtils.apply(StringUtils.current());
        }
    }

    @Override
    public boolean onOk() {
        // Each cast matches the item type its combo was built with. All three settings are written
        // before recalculate, so it sees the new choices together.
        RiskMetricsColumn.getRiskSettings().setScenarioType((IaAdapterIf.VarScenarioType) this.scenarioCombo.getSelectedItem());
        RiskMetricsColumn.getRiskSettings().setHorizon((Integer) this.horizonCombo.getSelectedItem());
        RiskMetricsColumn.getRiskSettings().setConfidence((VarConfidence) this.confidenceCombo.getSelectedItem());
        RiskMetricsColumn.recalculate(this.portfolio);
        return true;
    }

    /**
     * Only the Historical and MonteCarlo scenario types are offered.
     */
    private JComboBox<?> createScenarioCombo() {
        return new JComboBox<>(new IaAdapterIf.VarScenarioType[]{IaAdapterIf.VarScenarioType.Historical,
                IaAdapterIf.VarScenarioType.MonteCarlo});
    }

    private JComboBox<?> createConfidenceCombo() {
        return new JComboBox<>(new VarConfidence[]{VarConfidence.CONFIDENCE_990, VarConfidence.CONFIDENCE_995,
                VarConfidence.CONFIDENCE_999});
    }

    private JComboBox<?> createHorizonCombo() {
        // Horizon choices are 1 to 4, and onOk writes the selected Integer back unchanged.
        return new JComboBox<>(new Integer[]{new Integer(1), new Integer(2), new Integer(3), new Integer(4)});
    }
}
