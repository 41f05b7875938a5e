package com.ib.chart.settings.gui.color;

import solleza.data.signals.BarSignalEvaluators;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Takes the evaluator chosen in the combo as the panel's pending evaluator and shows its
 * description as the combo's tooltip.
 */
class EvaluatorSelectionListener implements ActionListener {

    final BarSignalEvaluatorPanel owner;
    private final ComboBoxModel<?> model;
    private final AtomicReference<BarSignalEvaluators> evaluators;
    private final JComboBox<?> combo;

    EvaluatorSelectionListener(BarSignalEvaluatorPanel owner, ComboBoxModel<?> model,
            AtomicReference<BarSignalEvaluators> evaluators, JComboBox<?> combo) {
        this.owner = owner;
        this.model = model;
        this.evaluators = evaluators;
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object selected = model.getSelectedItem();
        // A cleared selection keeps the evaluator held so far.
        if (!(selected instanceof BarSignalEvaluators)) {
            return;
        }
        BarSignalEvaluators chosen = (BarSignalEvaluators) selected;
        evaluators.set(chosen);
        combo.setToolTipText(chosen.evaluator().description().text());
    }
}
