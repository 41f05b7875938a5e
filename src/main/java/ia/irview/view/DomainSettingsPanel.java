/*
 * Settings panel for the forward-rate chart, with a check box for highlighting points near the
 * cursor and a choice of domain-axis mode. Check box changes go to the model through
 * applyHighlight as they happen. The state at construction or at the last OK is kept so that
 * Cancel can restore it and fire a HIGHLIGHT change. Components added through addOkCancelComponent
 * receive onOK and onCancel in the order they were added, and any that are Destroyable are
 * destroyed with the panel.
 */
package ia.irview.view;

import com.ib.jolt.gui.OKCancelProcessor;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.Sets;

import ia.OkCancelPanel;
import app.gui.EnumChoicePanel;
import ia.irview.model.ForwardRateDialogModel;
import ia.irview.model.InterestRateManager;
import ia.irview.model.ModelChange;
import ia.termstruct.TermStructureDomainMode;

import java.awt.Component;
import java.util.Set;
import java.util.function.Function;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import trader.common.ComponentUtils;
import trader.common.tag.LocalizedCheckBox;
import trader.common.tag.Tags;

import twslaunch.ji18n.Localization;

public class DomainSettingsPanel extends OkCancelPanel  {
    /**
     * A linked set keeps OK/Cancel dispatch in insertion order, and adding the same component
     * twice has no effect.
     */
    private final Set<OKCancelProcessor> okCancels = Sets.newLinkedHashSet(2);
    private final Collector destroyables = Destroyables.newCollector();

    private final ForwardRateDialogModel model;
    private final JCheckBox highlightCheckBox = new LocalizedCheckBox(
            "Highlight_data_points_near_cursor");
    /**
     * Check box state at construction or at the last OK; Cancel reverts to it.
     */
    private boolean oldState;

    public DomainSettingsPanel(final ForwardRateDialogModel forwardRateDialogModel) {
        super(null);
        model = forwardRateDialogModel;
        highlightCheckBox.addActionListener(new HighlightToggleListener(this));
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        add(ComponentUtils.wrapLeft(highlightCheckBox));
        // Adding the mode panel through addOkCancelComponent makes it take part in OK/Cancel and,
        // if it is Destroyable, in destroy.
        addOkCancelComponent(new EnumChoicePanel(TermStructureDomainMode.class, "Domain_Axis_Mode",
                model.getDomainModeModel(), new DomainModeApplier(this, forwardRateDialogModel),
                domainModeLabels()));
        // setSelected does not fire action listeners, so loading the saved state here does not
        // write back to the model.
        highlightCheckBox.setSelected(model.getSettings().isHighlightNearCursor());
        oldState = highlightCheckBox.isSelected();
    }

    /** A panel for the settings of the manager's chart. */
    public DomainSettingsPanel(final InterestRateManager manager) {
        this(manager.getRateModel());
    }

    @Override
    public void destroy() {
        destroyables.destroy();
    }

    @Override
    public void onOK() {
        for (final OKCancelProcessor okcp : okCancels) {
            okcp.onOK();
        }
        // The accepted state becomes the baseline for a later Cancel.
        oldState = highlightCheckBox.isSelected();
    }

    @Override
    public void onCancel() {
        for (final OKCancelProcessor okcp : okCancels) {
            okcp.onCancel();
        }
        // Check box changes were already applied as they happened, so a revert must also update
        // the settings and notify listeners. This happens only when the state actually differs.
        if (highlightCheckBox.isSelected() != oldState) {
            highlightCheckBox.setSelected(oldState);
            model.getSettings().setHighlightNearCursor(highlightCheckBox.isSelected());
            model.fireChange(ModelChange.HIGHLIGHT);
        }
    }

    /** Writes the check box to the settings and tells the listeners. */
    void applyHighlight() {
        model.getSettings().setHighlightNearCursor(highlightCheckBox.isSelected());
        model.fireChange(ModelChange.HIGHLIGHT);
    }

    public <T extends Component & OKCancelProcessor> void addOkCancelComponent(final T component) {
        okCancels.add(component);
        // Adds the component to this panel's page-axis layout, after the wrapped check box.
        super.add(component);
        if (component instanceof Destroyable) {
            destroyables.add((Destroyable) component);
        }
    }

    private static Function<TermStructureDomainMode, String> domainModeLabels() {
        return DomainSettingsPanel::domainModeLabel;
    }

    /**
     * Maps each mode to its localized label for the choice panel; any other constant gets null.
     */
    private static String domainModeLabel(final TermStructureDomainMode domainMode) {
        switch (domainMode) {
            case CATEGORY:
                return Localization.getText("Date_Uniform_Spacing");
            case DAYS:
                return Tags.DAYS_AFTER_REFERENCE_DATE.getText();
            case DATE:
                return Localization.getText("Calendar_Days_To_Date");
            default:
                return null;
        }
    }
}
