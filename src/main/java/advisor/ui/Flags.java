/*
 * Shows a read-only text area that refresh rebuilds from the validator's description followed by
 * the unbalanced model names, joined by newlines. Setting the validator, setting the models and
 * replacing the extended entry each trigger that rebuild. The window-tab hooks store chart
 * settings and listeners but match no instrument.
 */
package advisor.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import belvalio.chart.ChartContract;

import jclient.Contract2;

import veldaren.wintab.WintabContent;
import veldaren.wintab.WintabEventListener;

/**
 * The advisor validation panel: the groups and profiles the validator repairs and the models the
 * balance check found out of step. It shows no instrument.
 */
class Flags extends JPanel implements WintabContent {
    private static final long serialVersionUID = 1L;

    private final JTextArea text = new JTextArea();
    private final transient List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private transient AdvisorValidator validator;
    /**
     * Starts empty so refresh can loop before any balance result has arrived.
     */
    private transient List<String> unbalancedModels = new ArrayList<>();
    private transient ChartContract chartSettings;

    Flags() {
        super(new BorderLayout());
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** Shows what the validator repairs. */
    public void setValidator(AdvisorValidator validator) {
        this.validator = validator;
        refresh();
    }

    /** Shows the models the balance check found out of step. */
    public void setUnbalancedModels(List<String> models) {
        // Keeps a copy, so later changes to the caller's list do not alter the shown text; null
        // becomes an empty list.
        this.unbalancedModels = models != null ? new ArrayList<>(models) : new ArrayList<>();
        refresh();
    }

    /** Shows the validator's report and the unbalanced models again. */
    public void refresh() {
        StringBuilder b = new StringBuilder();
        if (validator != null) {
            b.append(validator.describe());
        }
        // A newline goes only between entries: description "X" with models [a, b] gives "X\na\nb",
        // while an empty description with [a] gives just "a".
        for (String model : unbalancedModels) {
            if (b.length() > 0) {
                b.append('\n');
            }
            b.append(model);
        }
        text.setText(b.toString());
    }

    @Override
    public Contract2 getPrimaryInstrument() {
        // EMPTY rather than null, so callers get an instrument object even though the panel has
        // none.
        return Contract2.EMPTY;
    }

    @Override
    public boolean matchesInstrument(Contract2 instrument) {
        return false;
    }

    @Override
    public ChartContract getChartSettings() {
        return chartSettings;
    }

    @Override
    public void replaceChartSettings(ChartContract settings) {
        this.chartSettings = settings;
    }

    @Override
    public void replaceExtendedEntry(Contract2 instrument) {
        // The instrument is ignored; only the text is rebuilt.
        refresh();
    }

    @Override
    public void addWinTabListener(WintabEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeWinTabListener(WintabEventListener listener) {
        listeners.remove(listener);
    }
}
