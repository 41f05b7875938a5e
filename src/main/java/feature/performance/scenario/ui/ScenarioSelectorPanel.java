/*
 * A toolbar panel of combo boxes for a FinancialsPeriod. The scenario type box and the expiry box
 * sit in one row, while the greeks box is not added here but handed out through getGreeksBox.
 * Listener classes in this package reach the boxes and the model through static accessors such as
 * typeBoxOf and modelOf. The expiry box stays hidden until refreshSelection finds expiries. A
 * static check args array, filled in by the static initializer when null and replaceable through
 * setCheckArgs, is read here and by the view and listeners to pick branches.
 */
package feature.performance.scenario.ui;

import com.ib.chart.spreadanalyzer.gui.SpreadAnalyzerUtils;
import com.ib.jolt.util.Iterables;

import feature.font.FontSupport;
import feature.formatter.DateFormatListener;
import feature.formatter.SettingLookup;
import feature.performance.GreeksBoxProvider;
import feature.performance.GreeksType;
import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.FinancialsPeriod;
import feature.performance.scenario.model.SummaryModel;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.ComboSizeUpdater;
import veldaren.JtsComboBox;
import veldaren.plaf.FontAware;
import veldaren.plaf.MouseAware;
import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.ui.ListComboModel;
import trader.option.data.ExpiryOption;

public class ScenarioSelectorPanel
extends JPanel
implements MouseAware,
FontAware,
DateFormatListener,
GreeksBoxProvider {
    private final JtsComboBox<PerformanceScenarioType> typeBox;
    /**
     * Backs the expiry box; it starts empty and refreshSelection fills it.
     */
    private final ListComboModel expiryPanel;
    private final JtsComboBox<ExpiryOption> expiryBox;
    private final JtsComboBox<GreeksType> greeksBox;
    /**
     * The three size updaters are run after a font change so each combo resizes to its new font.
     */
    private final ComboSizeUpdater greeksWrapper;
    private final ComboSizeUpdater typeWrapper;
    private final ComboSizeUpdater expiryWrapper;
    private final FinancialsPeriod model;
    /**
     * Static, so one value is shared by every panel, view and listener that reads it.
     */
    private static String[] checkArgs;

    protected FinancialsPeriod getModel() {
        return this.model;
    }

    public ScenarioSelectorPanel(FinancialsPeriod model) {
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        // Offers six fixed scenario moves; the initial choice comes from the model's settings
        // below.
        this.typeBox = new JtsComboBox<PerformanceScenarioType>(new DefaultComboBoxModel<PerformanceScenarioType>(new PerformanceScenarioType[]{PerformanceScenarioType.MOVE_5, PerformanceScenarioType.MOVE_10, PerformanceScenarioType.MOVE_30, PerformanceScenarioType.MOVE_60, PerformanceScenarioType.MOVE_75, PerformanceScenarioType.MOVE_100}));
        this.expiryPanel = new ListComboModel(Collections.emptyList());
        this.expiryBox = new JtsComboBox<ExpiryOption>(this.expiryPanel);
        this.greeksBox = new JtsComboBox(new DefaultComboBoxModel(new GreeksType[]{GreeksType.Portfolio, GreeksType.Contract}));
        this.model = model;
        // Axis 0 is BoxLayout.X_AXIS, so the boxes run left to right.
        this.setLayout(new BoxLayout(this, 0));
        this.setBackground(PanelDecorator.getPanelBackground());
        this.typeWrapper = new ComboSizeUpdater(this.typeBox);
        this.expiryWrapper = new ComboSizeUpdater(this.expiryBox);
        this.greeksWrapper = new ComboSizeUpdater(this.greeksBox);
        // The selections are set before the action listeners are added, so the initial values do
        // not fire ScenarioTypeListener or GreeksTypeListener.
        this.typeBox.setSelectedItem(model.getSettings().getScenarioType());
        this.typeBox.addActionListener(new ScenarioTypeListener(this));
        this.greeksBox.setSelectedItem(model.getSettings().getGreeksType());
        this.greeksBox.addActionListener(new GreeksTypeListener(this));
        model.getController().addListener(new ScenarioEventListener(this));
        this.expiryBox.addActionListener(new ExpiryChangeListener(this));
        this.add(this.typeBox);
        this.add(ComponentUtils.createSpacer());
        this.add(this.expiryBox);
        // Hidden until refreshSelection finds at least one expiry.
        this.expiryBox.setVisible(false);
        if (args == null) {
            StringUtils.setFlag(StringUtils.getFlag());
        }
    }

    @Override
    public void onFontChanged(FontSupport support) {
        Font font = support.getScaledFont();
        this.typeBox.setFont(font);
        this.expiryBox.setFont(font);
        this.greeksBox.setFont(font);
        this.typeWrapper.update();
        this.expiryWrapper.update();
        this.greeksWrapper.update();
    }

    @Override
    public void onDateFormatChanged() {
        // The list model is refreshed before the box is repainted, so the expiry entries are
        // redrawn under the new date format.
        this.expiryPanel.refresh();
        ComponentUtils.refreshComponents(new JComponent[]{this.expiryBox});
    }

    private void refreshSelection(SummaryModel model) {
        Set expiries = model.getExpiries();
        String[] args = ScenarioSelectorPanel.getCheckArgs();
        SettingLookup settingLookup = SpreadAnalyzerUtils.getSettingLookup();
        // The options are built before the check args test, though a null array returns without
        // using them.
        List options = ExpiryOption.createList(expiries, settingLookup);
        if (args == null) {
            return;
        }
        // With no expiries, the box gets the empty option list and is hidden.
        if (expiries.isEmpty()) {
            this.expiryBox.setItems(options);
            this.expiryBox.setVisible(false);
            return;
        }
        // The current pick is kept if it is still offered; otherwise the model's expiry is used,
        // else the first option. For example, with a pick of A, expiries {B, C} and no model
        // expiry, the result is B; with a model expiry of C, it is C.
        ExpiryOption selected = (ExpiryOption)this.expiryBox.getSelectedItem();
        if (selected == null && model.getExpiry() != null) {
            selected = ExpiryOption.create(model.getExpiry(), settingLookup);
        }
        if (selected != null) {
            if (!expiries.contains(selected.getExpiry())) {
                selected = (ExpiryOption)Iterables.first(options);
            }
        } else {
            selected = (ExpiryOption)Iterables.first(options);
        }
        // the model's expiry wins over a different selection
        if (selected != null && model.getExpiry() != null && !selected.getExpiry().equals(model.getExpiry())) {
            selected = ExpiryOption.create(model.getExpiry(), settingLookup);
        }
        this.expiryBox.setVisible(true);
        // Items are replaced before the selection is set, so the selection is applied to the new
        // list.
        this.expiryBox.setItems(options);
        if (selected == null) {
            return;
        }
        this.expiryBox.setSelectedItem(selected);
    }

    @Override
    public JtsComboBox<GreeksType> getGreeksBox() {
        return this.greeksBox;
    }

    @Override
    public void onMouseEvent(MouseEvent me) {
    }

    /**
     * These static accessors give the listener classes in this package the private boxes and
     * model.
     */
    static JtsComboBox typeBoxOf(ScenarioSelectorPanel panel) {
        return panel.typeBox;
    }

    static FinancialsPeriod modelOf(ScenarioSelectorPanel panel) {
        return panel.model;
    }

    static JtsComboBox greeksBoxOf(ScenarioSelectorPanel panel) {
        return panel.greeksBox;
    }

    /**
     * Lets ScenarioEventListener run the private refreshSelection.
     */
    static void applyModel(ScenarioSelectorPanel panel, SummaryModel model) {
        panel.refreshSelection(model);
    }

    static JtsComboBox expiryBoxOf(ScenarioSelectorPanel panel) {
        return panel.expiryBox;
    }

    public static void setCheckArgs(String[] stringArray) {
        // Replaces the array for all instances; PerformanceScenarioView may install a
        // three-element array here.
        checkArgs = stringArray;
    }

    public static String[] getCheckArgs() {
        return checkArgs;
    }

    static {
        // Assigns an array only when none is set yet; the branches in these classes only test it
        // for null, so its length and contents do not matter to them.
        if (ScenarioSelectorPanel.getCheckArgs() == null) {
            ScenarioSelectorPanel.setCheckArgs(new String[5]);
        }
    }
}
