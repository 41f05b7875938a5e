/*
 * Builds a settings panel where the user picks how bar signals are evaluated: either close against
 * open or close against the prior close. The chosen evaluator is kept in one AtomicReference. The
 * constructor fills it, the combo box preselects it and hands it to its selection listener,
 * setPriorCloseMode overwrites it, and getEvaluators reads it. The expected order is to construct
 * the panel, show getPanel(), then call applyTo to commit the held evaluator into graph settings.
 * applyTo triggers a chart refresh only when the value actually changed.
 */
package com.ib.chart.settings.gui.color;

import solleza.data.signals.BarSignalEvaluators;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import jclient.ClientContext;

import cybezo.settings.ChartWindowConfig;

import belvalio.chart.TwsGraphSettings;

import veldaren.InfoIcons;

import jutils.collection.ArrayCache;

import trader.common.tag.Tags;
import trader.common.tag.TagLabel;

/**
 * The signal evaluator setting panel
 *
 */
public class BarSignalEvaluatorPanel {
    private final JPanel panel;
    private final ChartWindowConfig windowConfig;
    private final AtomicReference<BarSignalEvaluators> evaluators;

    /**
     * Constructor
     */
    public BarSignalEvaluatorPanel(final BarSignalEvaluators evaluators, final ChartWindowConfig windowConfig) {
        this.windowConfig = windowConfig;
        // Wrapping the evaluator lets the same holder be passed to buildPanel and the combo's
        // listener while getEvaluators and setPriorCloseMode read and replace its value.
        this.evaluators = new AtomicReference<>(evaluators);
        // Built after the reference is assigned because the combo reads the held evaluator to
        // preselect it.
        panel = buildPanel(new JPanel(), this.evaluators);
    }

    private JPanel buildPanel(final JPanel panel, final AtomicReference<BarSignalEvaluators> evaluators) {

        final GridBagLayout gbl = new GridBagLayout();
        final GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbl);
        gbc.weightx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;

        // RELATIVE places each component in the next column to the right on the current row.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;
        panel.add(new TagLabel(Tags.BAR_SIGNAL_LABEL));
        gbc.gridwidth = 1;
        panel.add(Box.createHorizontalStrut(5));
        gbc.gridwidth = 1;
        panel.add(InfoIcons.create(Tags.BAR_SIGNAL_HELP.text()));
        gbc.gridwidth = 2;
        // REMAINDER makes this glue the last cell of row 0, so it absorbs spare width and keeps
        // the label and icon left-aligned.
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        panel.add(Box.createHorizontalGlue(), gbc);

        gbc.gridwidth = 4;
        // The combo goes on the second row and spans four columns.
        gbc.gridy++;

        panel.add(createEvaluatorCombo(evaluators), gbc);

        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(Box.createHorizontalGlue(), gbc);

        return panel;
    }

    private JComboBox createEvaluatorCombo(final AtomicReference<BarSignalEvaluators> evaluators) {

        final DefaultComboBoxModel model = new DefaultComboBoxModel<>(ArrayCache.copy(new BarSignalEvaluators[]{BarSignalEvaluators.CLOSE_VS_OPEN, BarSignalEvaluators.CLOSE_VS_PRIOR_CLOSE}));

        // Preselecting the held evaluator also decides which description the tooltip below shows.
        model.setSelectedItem(evaluators.get());

        final JComboBox<BarSignalEvaluators> combo = new JComboBox<>(model);

        combo.setToolTipText(((BarSignalEvaluators) model.getSelectedItem()).evaluator().description().text());

        combo.addActionListener(new EvaluatorSelectionListener(this,model,evaluators, combo));

        return combo;
    }

    /**
     * Writes the held evaluator into settings every time, but reports true only when it differs
     * from what settings held. For example, if settings held CLOSE_VS_OPEN and the panel holds
     * CLOSE_VS_PRIOR_CLOSE, it returns true, marks the window config modified and refreshes
     * charts. Equal values return false with no refresh.
     */
    public boolean applyTo(final TwsGraphSettings settings) {

        boolean changePending;

        final BarSignalEvaluators existingEvaluators = settings.getBarSignalEvaluators();
        final BarSignalEvaluators proposedEvaluator = getEvaluators();
        settings.setBarSignalEvaluators(proposedEvaluator);
        changePending = !existingEvaluators.equals(proposedEvaluator);
        if (changePending) {
            getWindowConfig().getSettings().setModified(true);
            ClientContext.instance().chartManager().refresh();
        }
        return changePending;
    }

    public BarSignalEvaluators getEvaluators() {
        return evaluators.get();
    }

    private ChartWindowConfig getWindowConfig() {
        return windowConfig;
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Only the held value changes, and the combo's displayed selection is left as is. True maps to
     * CLOSE_VS_PRIOR_CLOSE and false to CLOSE_VS_OPEN.
     */
    public void setPriorCloseMode(final boolean enablePriorCloseMode) {
        evaluators.set(enablePriorCloseMode ? BarSignalEvaluators.CLOSE_VS_PRIOR_CLOSE : BarSignalEvaluators.CLOSE_VS_OPEN);
    }
}
