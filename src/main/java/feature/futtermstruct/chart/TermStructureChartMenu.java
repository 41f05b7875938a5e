/*
 * Assembles the term structure chart's popup menu in a fixed order: a Display section with the
 * model's display option checkboxes, a Days section built by CustomDaysSelectionMenu, a Tools
 * section with highlight, tooltips and rescale items, then a separator and the Underlying
 * checkbox. Only the Underlying item is handled here, copying its state into the model. The Tools
 * items and the popup event go to separate listener classes that are given the menu itself, and
 * the static accessors let those package classes reach the private model and items.
 */
package feature.futtermstruct.chart;

import feature.futtermstruct.model.TermStructureChartModel;

import ia.termstruct.CustomDaysSelectionMenu;
import ia.termstruct.DaysModel;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import veldaren.ChartMenuBase;
import veldaren.menu.HeaderMenuItem;

import twslaunch.ji18n.Messages;

final class TermStructureChartMenu extends ChartMenuBase  {
    /** The model at which this menu is driven */
    private final TermStructureChartModel model;
    /** Highlight flag */
    private final JCheckBoxMenuItem highlightItem = new JCheckBoxMenuItem(Messages.get("Highlight_LTD"));
    /** Show tooltips */
    private final JCheckBoxMenuItem tooltipsItem = new JCheckBoxMenuItem(Messages.get("Tooltips"));
    /** Rescale action */
    private final JMenuItem rescaleItem = new JMenuItem(Messages.get("Rescale"));
    /** Underlying flag */
    private final JCheckBoxMenuItem underlyingItem = new JCheckBoxMenuItem(Messages.get("Underlying"));

    public TermStructureChartMenu(TermStructureChartModel model) {
        this.model = model;

        underlyingItem.addActionListener(this::onUnderlyingAction);

        addDisplayMenu();
        addDaysMenu(model);
        addToolsMenu();
        addSeparator();
        add(underlyingItem);

        attachPopupListener();
    }

    private void addDisplayMenu() {
        add(HeaderMenuItem.createHeader(Messages.get("Display")));

        for(JCheckBoxMenuItem item : model.getDisplayOptions().getItems()) {
            add(item);
        }
    }

    /**
     * The same chart model is passed in as the days model, so TermStructureChartModel must also be
     * a DaysModel; the parameter shadows the field.
     */
    private void addDaysMenu(DaysModel<?> model) {
        add(HeaderMenuItem.createHeader(Messages.get("Days")));
        CustomDaysSelectionMenu.addTo(this, model);
    }

    private void addToolsMenu() {
        add(HeaderMenuItem.createHeader(Messages.get("Tools")));
        add(highlightItem);
        add(tooltipsItem);
        add(rescaleItem);

        // The listeners get the menu rather than the items, and read what they need through the
        // static accessors below.
        highlightItem.addActionListener(new FlagToggleActionListener(this));
        tooltipsItem.addActionListener(new SecondFlagToggleActionListener(this));
        rescaleItem.addActionListener(new RescaleActionListener(this));
    }

    
    private void attachPopupListener() {
        addPopupMenuListener(new MenuPopupListener(this));
    }

    private void onUnderlyingAction(ActionEvent aev) {
        // A JCheckBoxMenuItem has already toggled when its action fires, so isSelected gives the
        // new state.
        model.setShowUnderlying(underlyingItem.isSelected());
    }

    static TermStructureChartModel modelOf(TermStructureChartMenu menu) {
        return menu.model;
    }

    static JCheckBoxMenuItem highlightItemOf(TermStructureChartMenu menu) {
        return menu.highlightItem;
    }

    static JCheckBoxMenuItem tooltipsItemOf(TermStructureChartMenu menu) {
        return menu.tooltipsItem;
    }

    static JCheckBoxMenuItem underlyingItemOf(TermStructureChartMenu menu) {
        return menu.underlyingItem;
    }
}
