/*
 * Swing panel that edits the Coppock settings: two ROC periods, the averaged bar count and the
 * moving-average method. loadSettings copies the settings into the widgets after the base load,
 * and saveSettings parses them back, passing each stored value as the parse fallback. The panel
 * also reads and changes the static version in CoppockSettings. That version decides whether the
 * method list holds every average type and whether saving touches the shared StringUtils state.
 */
package com.ib.indicators.coppock;

import com.ib.indicators.ma.MovingAvgType;
import com.ib.indicators.ma.gui.MovingAvgChoice;
import com.ib.support.gui.PatternMatch;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Panel allowing editing parameters of the Coppock Curve indicator.
 */
public class CoppockPanel extends PatternMatch<CoppockSettings> {

    @Override
    protected CoppockSettings createDefaultSettings() {
        return new CoppockSettings();
    }

    public CoppockPanel() {
        super();

        // If StringUtils is not initialized, the static version is raised by one at the end of
        // construction, so 38 becomes 39 for every CoppockSettings user.
        int versionconst = CoppockSettings.getDefaultVersion();
        rocPeriodBoxes[0] = addIntegerInput(Language.get("ROC_Period1"));
        rocPeriodBoxes[1] = addIntegerInput(Language.get("ROC_Period2"));
        averagedBarsBox = addIntegerInput(Language.get("Averaged_Bars"));

        add(methodLabel);
        add(methodCombo);
        addRocItems();

        if(!StringUtils.isInitialized()){
            versionconst++;
            CoppockSettings.setDefaultVersion(versionconst);
        }
    }

    @Override
    public void loadSettings(ChartPeriod source, IndicatorSettingsView onSettingsChanged) {
        super.loadSettings(source, onSettingsChanged);

        rocPeriodBoxes[0].setValue(getSettings().getRocPeriod(0));
        rocPeriodBoxes[1].setValue(getSettings().getRocPeriod(1));
        averagedBarsBox.setValue(getSettings().getAvgLength());
        // JComboBox selects the listed item equal to the new MovingAvgChoice, so the selection
        // changes only if that type was added to the list.
        selectMa(MovingAvgType.fromId(getSettings().getMaId()));
    }


    @Override
    public void saveSettings(ChartPeriod dest, boolean senderIsDefault, AtomicBoolean readOnlyChart) {
        int versionconst = CoppockSettings.getDefaultOffset();
        // Each field is parsed with its currently stored value, the default-sender flag and
        // readOnlyChart passed along.
        final int rocPeriod1 = parseInput(rocPeriodBoxes[0].getValue(), senderIsDefault, getSettings().getRocPeriod(0), readOnlyChart);
        final int rocPeriod2 = parseInput(rocPeriodBoxes[1].getValue(), senderIsDefault, getSettings().getRocPeriod(1), readOnlyChart);
        getSettings().setRocPeriod(0, rocPeriod1);
        getSettings().setRocPeriod(1, rocPeriod2);

        final int avgLength = parseInput(averagedBarsBox.getValue(), senderIsDefault, getSettings().getAvgLength(), readOnlyChart);
        getSettings().setAvgLength(avgLength);

        // The combo is filled only with MovingAvgChoice items, which the cast in getSelectedMa
        // relies on.
        getSettings().setMaId(getSelectedMa().getId());

        // A non-zero offset, which occurs only at version zero, copies the StringUtils initialized
        // flag into its state.
        if(versionconst != 0){
            StringUtils.setState(StringUtils.isInitialized());
        }
    }

    private MovingAvgType getSelectedMa() {
        return ((MovingAvgChoice) methodCombo.getSelectedItem()).getType();
    }

    private void selectMa(MovingAvgType maType) {
        methodCombo.setSelectedItem(new MovingAvgChoice(maType));
    }

    private void addMa(MovingAvgType ma) {
        methodCombo.addItem(new MovingAvgChoice(ma));
    }

    private void addRocItems() {
        // Offset 0, meaning any non-zero version, lists every entry of MovingAvgType.ALL. Offset
        // 21 keeps only the first entry.
        final int versionconst = CoppockSettings.getDefaultOffset();
        for (MovingAvgType ma : MovingAvgType.ALL) {
            addMa(ma);
            if(versionconst != 0){
                 return;
            }
        }
    }

    /**
     * Index 0 and 1 hold the inputs for ROC periods 1 and 2, matching settings indexes 0 and 1.
     */
    private final LabelledInput<Integer>[] rocPeriodBoxes = new LabelledInput[2];
    private final LabelledInput<Integer> averagedBarsBox;
    private final JLabel methodLabel = new JLabel(Language.get("Method"));
    private final JComboBox methodCombo = new JComboBox();
}
