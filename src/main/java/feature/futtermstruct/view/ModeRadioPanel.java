/*
 * Shows one white radio button per difference mode and writes the chosen mode into the
 * term-structure model as soon as the user picks it, so the chart changes before OK or Cancel is
 * pressed. saveState snapshots the model's current mode, and onCancel restores that snapshot. onOK
 * has nothing to commit because every change is already applied. destroy drops the snapshot, after
 * which a cancel leaves the model as it is.
 */
package feature.futtermstruct.view;

import com.ib.chart.data.DifferenceXYDataset.Mode;
import com.ib.jolt.util.Maps;

import feature.futtermstruct.TermStructStrings;
import feature.futtermstruct.model.TermStructModel;

import app.portfolio.OptionsPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import ji18n.Language;

import veldaren.plaf.HeaderBorder;
import veldaren.plaf.ImageView2;

import trader.common.ComponentUtils;

/** Radio buttons for selecting the difference mode of the term structure. */
public final class ModeRadioPanel extends OptionsPanel {

    private final Map<Mode, JRadioButton> modeButtons = Maps.newLinkedHashMap( Mode.values().length); // keeps the order of Mode.values()
    private final TermStructModel model;
    private transient Mode selectedMode; // the value to revert on cancel

    public ModeRadioPanel(TermStructModel model) {
        super(null);
        this.model = model;
        // A single listener serves every button; it finds the mode from the button's name, not
        // from which button fired.
        ActionListener listener = (e) -> this.onModeSelected(e);

        ButtonGroup group = new ButtonGroup();
        for (Mode mode : Mode.values()) {
            JRadioButton b = new JRadioButton( modeLabel( mode));
            b.setName(mode.name()); // allows to get object from text
            b.setForeground(Color.WHITE);
            group.add(b);
            modeButtons.put(mode, b);
            // The initial check mark mirrors the model; setSelected fires no ActionEvent, so
            // building the panel never writes back to the model.
            b.setSelected( this.model.getSummary().getMode() == mode);
            b.addActionListener( listener);
        }
        // Must run after the loop, because it lays out whatever buttons the map holds at that
        // moment.
        buildControls();
    }

    @Override
    public void saveState() {
        // Called before the dialog opens, so the recorded mode is the one in force before any live
        // change.
        selectedMode = model.getSummary().getMode();
    }

    @Override
    public void destroy() {
        selectedMode = null;
    }

    @Override
    public void onOK() {
        // NIL
    }

    @Override
    public void onCancel() {
        // Null means saveState never ran or destroy has already run; a cancel then keeps whatever
        // mode the user last clicked.
        if (selectedMode != null) {
            model.setMode( selectedMode);
        }
    }

    private void buildControls() {
        setLayout( new BoxLayout( this, BoxLayout.PAGE_AXIS));
        HeaderBorder border = new HeaderBorder( TermStructStrings.MODE_TITLE.getTitle(), ImageView2.TITLE_STYLE);
        border.setTitleColor(Color.WHITE);
        setBorder( border);
        modeButtons.values().forEach( (b) -> addRadioButton( b));
    }

    public static String modeLabel(Mode mode) {
        switch (mode) {
            case Absolute: return Language.getString( "RiskNav_VarPriceChangeAbs_Caption");
            case Percentage: return TermStructStrings.MODE_RELATIVE.getTitle();
            default: return mode.name();  // default but should not reached
        }
    }

    private void addRadioButton(JRadioButton button) {
        add( ComponentUtils.wrap( button));
    }

    private void onModeSelected(ActionEvent e) {
        JRadioButton b = (JRadioButton)e.getSource();
        // Reverses the name set in the constructor, e.g. the button named "Absolute" yields
        // Mode.Absolute.
        Mode mode = Mode.valueOf( b.getName());
        // Writes only for the button that ended up selected, so an event from a button that is now
        // unselected changes nothing.
        if (b.isSelected()) {
            model.setMode( mode);
        }
    }
}
