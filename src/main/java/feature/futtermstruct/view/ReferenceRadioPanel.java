/*
 * Lets the user pick which reference series the term-structure difference is measured against, and
 * pushes each pick straight into the model. The constructor reads the model's current selection
 * once, creates one white radio button per ReferenceSelection in a ButtonGroup, and then lays them
 * out under a translated header. saveState and onCancel form a pair: the first stores the model's
 * selection and the second writes it back, which undoes any live clicks. onOK leaves the model as
 * it is. destroy clears the stored value, which turns cancel into a no-op.
 */
package feature.futtermstruct.view;

import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;
import com.ib.jolt.util.Maps;

import feature.futtermstruct.model.TermStructModel;

import app.portfolio.OptionsPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import veldaren.plaf.HeaderBorder;
import veldaren.plaf.ImageView2;

import trader.common.ComponentUtils;

import twslaunch.ji18n.Translator;

/** Allows to select the reference against which the Term Structure is built */
public final class ReferenceRadioPanel extends OptionsPanel {

    private final Map<ReferenceSelection, JRadioButton> selectionButtons = Maps.newLinkedHashMap( ReferenceSelection.values().length); // keeps the order of ReferenceSelection.values()
    private final TermStructModel model;
    private transient ReferenceSelection selectedSelection; // the value to revert on cancel

    public ReferenceRadioPanel(TermStructModel model) {
        super(null);
        this.model = model;
        ActionListener listener = (e) -> this.onSelectionSelected(e);

        ButtonGroup group = new ButtonGroup();

        // Read once before the loop, so every button is compared with the same snapshot of the
        // model's selection.
        ReferenceSelection selection = this.model.getSummary().getReferenceSelection();
        for (ReferenceSelection selectionItem : ReferenceSelection.values()) {
            JRadioButton b = new JRadioButton( selectionLabel( selectionItem));
            b.setName(selectionItem.name()); // allows to get object from text
            b.setForeground(Color.WHITE);
            group.add(b);
            selectionButtons.put(selectionItem, b);
            // Only the button equal to the model's current selection starts checked; setSelected
            // fires no ActionEvent, so this does not call setReferenceSelection.
            b.setSelected( selection == selectionItem);
            b.addActionListener( listener);
        }
        // The buttons must already be in the map, because buildControls adds them in map order.
        buildControls();
    }

    @Override
    public void saveState() {
        selectedSelection = model.getSummary().getReferenceSelection();
    }

    @Override
    public void destroy() {
        selectedSelection = null;
    }

    @Override
    public void onOK() {
        // NIL
    }

    @Override
    public void onCancel() {
        // A null snapshot (no saveState yet, or after destroy) means there is nothing to revert
        // to, so the model is not touched.
        if (selectedSelection != null) {
            model.setReferenceSelection(selectedSelection);
        }
    }

    private void buildControls() {
        setLayout( new BoxLayout( this, BoxLayout.PAGE_AXIS));
        HeaderBorder border = new HeaderBorder( Translator.translate( "Fututure_Term_Structure_Difference_respect_of"), ImageView2.TITLE_STYLE);
        border.setTitleColor(Color.WHITE);
        setBorder( border);
        selectionButtons.values().forEach( (b) -> addRadioButton( b));
    }

    /**
     * Nearby and Previous get translated captions; any other constant falls back to its enum name.
     */
    public static String selectionLabel(ReferenceSelection selection) {
        switch (selection) {
            case Nearby: return Translator.translate( "Fututure_Term_Structure_Lastest_Series");
            case Previous: return Translator.translate( "Fututure_Term_Structure_Preceding_Series");
            default: return selection.name();  // default but should not reached
        }
    }

    private void addRadioButton(JRadioButton button) {
        add( ComponentUtils.wrap( button));
    }

    private void onSelectionSelected(ActionEvent e) {
        JRadioButton b = (JRadioButton)e.getSource();
        // The name set in the constructor maps back to the constant, e.g. a button named
        // "Previous" gives ReferenceSelection.Previous.
        ReferenceSelection selection = ReferenceSelection.valueOf( b.getName());
        // An ActionEvent from a button that is not selected is ignored, so the model only receives
        // the selection the user ended on.
        if (b.isSelected()) {
            model.setReferenceSelection(selection);
        }
    }
}
