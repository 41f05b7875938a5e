/*
 * Swing panel that offers four mutually exclusive ways to choose futures contracts, and the third
 * of them pairs with a numeric spinner for a contract count. The constructor reads the host's
 * settings to preselect one option. It then installs the selection and spinner listeners, so that
 * setting up the initial state pushes nothing back to the host. The spinner's value reaches the
 * host through applyCount, which moves the host's selection and records the count in its settings.
 * loadSettings, restoreSelection and applySettings later realign the buttons with stored settings,
 * and package-level static accessors let helper classes reach the private buttons, the host and
 * applyCount.
 */
package ia.gui.futurecontractselector;

import com.ib.jolt.gui.components.PanelBuilder;

import feature.font.FontType;

import java.awt.Color;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import veldaren.plaf.FontTypeAwareRadioButtonUI;

import trader.common.tag.Tag;
import trader.common.tag.TagRadioButton;
import trader.common.tag.Tags;

public class FutureContractPopup extends JPanel {
    
    private final FutureContractSelector host;
    private final JRadioButton radioDefault,radioAlt,radioValue,radioList;
    private final JSpinner spinner;
    /**
     * Static and non-final, so the spinner bounds are shared by every popup; they are read once
     * per instance when spinnerModel is built.
     */
    private static int defaultCount=3, maxCount=50;
    /**
     * Whole numbers from 1 to maxCount in steps of 1, starting at defaultCount (3 of 50 with the
     * values above). It is initialized before the constructor body runs, so the spinner can be
     * built on it.
     */
    private final SpinnerNumberModel spinnerModel=new SpinnerNumberModel(defaultCount,1,maxCount,1);
    
    /** Makes the count option usable or not; its spinner stays usable only while the option is chosen. */
    void setCountEnabled(boolean enabled) {
        radioValue.setEnabled(enabled);
        // The spinner needs both conditions: disabling the option always disables the spinner,
        // while enabling it only re-enables the spinner if the count option is the current choice.
        spinner.setEnabled(enabled && radioValue.isSelected());
    }

    /**
     * Shared styling for the four options: white text, no painted background, a font-type-aware UI
     * and a client property set on each button.
     */
    private static JRadioButton createRadioButton(Tag tag) {
        JRadioButton rb =new TagRadioButton(tag);
        rb.setForeground(Color.WHITE);
        rb.putClientProperty("DISABLE_FOCUS_GLOW",true);
        rb.setOpaque(false);
        rb.setUI(new FontTypeAwareRadioButtonUI(FontType.MOSAIC));
        return rb;
    }

    public FutureContractPopup(FutureContractSelector host) {
        this.host=host;
        // The group keeps exactly one option selected once any is chosen; selecting one deselects
        // the previous one, and both changes fire item events.
        ButtonGroup bg=new ButtonGroup();
        radioDefault = createRadioButton(Tags.DEFAULT_RADIO);
        radioAlt = createRadioButton(Tags.ALT_RADIO);
        radioValue= createRadioButton(Tags.VALUE_RADIO);
        radioList=createRadioButton(Tags.LIST_RADIO);
        bg.add(radioDefault);
        bg.add(radioAlt);
        bg.add(radioValue);
        bg.add(radioList);

        spinner=new ContractCountSpinner(this,spinnerModel);
        // The "###" pattern shows the count as a plain integer with no grouping separators.
        spinner.setEditor(new JSpinner.NumberEditor(spinner, "###"));
        spinner.putClientProperty("IgnoreDeepBg",true);
        // Keeps the spinner's enabled state in step with the count option. ChangeEvents also fire
        // on arm and rollover, but the handler only reads isSelected, so repeated calls are
        // harmless.
        radioValue.addChangeListener(this::onRadioStateChanged);
        JPanel valuePannel=PanelBuilder.boxX().transparent()
                .emptyBorder(0,0,0,3).add(
                        radioValue,
                        spinner,
                        new JLabel(Tags.COUNT_LABEL.getText())).build();
        valuePannel.setAlignmentX(LEFT_ALIGNMENT);
        radioAlt.setAlignmentX(LEFT_ALIGNMENT);
        radioList.setAlignmentX(LEFT_ALIGNMENT);
        // Precedence for the initial choice is select-all, then selected, then a stored contract
        // count, then the list option. Only the count branch leaves the spinner enabled and loads
        // the stored count into it.
        if (this.host.getSettings().isSelectAll()) {
            radioDefault.setSelected(true);
            spinner.setEnabled(false);
        } else if (this.host.getSettings().isSelected()) {
            radioAlt.setSelected(true);
            spinner.setEnabled(false);
        } else if (this.host.getSettings().hasContractCount()) {
            radioValue.setSelected(true);
            spinner.setValue(this.host.getSettings().getContractCount());
        } else {
            radioList.setSelected(true);
            spinner.setEnabled(false);
        }
        // The listeners are added only after the initial selection and spinner value are set, so
        // constructing the popup does not trigger them.
        SelectionModeListener pl=new SelectionModeListener(this);
        spinner.addChangeListener(new SpinnerChangeListener(this));
        radioDefault.addItemListener(pl);
        radioAlt.addItemListener(pl);
        radioValue.addItemListener(pl);
        radioList.addItemListener(pl);
        JPanel content= PanelBuilder.boxY().transparent()
                .add(radioDefault,radioAlt,valuePannel, radioList)
                .build();
        setOpaque(false);
        add(content);
    }

    /**
     * The spinner's model holds whole numbers, so its string form parses directly. For example, a
     * value of 5 calls host.selectNearest(5) and then stores 5 as the contract count in the
     * settings.
     */
    private void applyCount() {
        int n= Integer.parseInt(spinner.getValue().toString());
        host.selectNearest(n);
        host.getSettings().selectContractCount(n);
    }
    
    /**
     * Checks all, then multiple, then a positive count, and changes nothing if none holds. With
     * multiple, the settings receive the display names of every host item as a set, so equal names
     * collapse into one entry. Each setSelected here can fire the installed SelectionModeListener.
     */
    public void restoreSelection(boolean all, boolean multiple,int count) {
        if (all) {
            radioAlt.setSelected(true);
            host.getSettings().selectCustom();
        }
        else if (multiple) {
            radioList.setSelected(true);
            host.getSettings().selectContracts(
                    host.getItems().stream()
                            .map(FutureContractPopup::describeContract)
                            .collect(Collectors.toSet()));
        }
        else if (count>0)
        {
            radioValue.setSelected(true);
            spinner.setValue(count);
            host.getSettings().selectContractCount(count);
        }
    }
    
    void loadSettings() {
        FutureCustomPanelSeletionSettings s = host.getSettings();
        // A missing contract count becomes -1, so restoreSelection skips its count branch.
        restoreSelection(s.isSelected(), s.hasContractSelection(), s.getContractCount()==null?-1:s.getContractCount());
    }
    
    /**
     * Only moves the buttons and spinner to match s; unlike restoreSelection it writes nothing
     * back to the settings. It checks isSelected before isSelectAll, and leaves the buttons as
     * they are if no condition holds.
     */
    public void applySettings(FutureCustomPanelSeletionSettings s) {
        if (s.isSelected())
            radioAlt.setSelected(true);
        else if (s.isSelectAll())
            radioDefault.setSelected(true);
        else if (s.hasContractSelection())
            radioList.setSelected(true);
        else if (s.hasContractCount()) {
            radioValue.setSelected(true);
            spinner.setValue(s.getContractCount());
        }
    }
    
    private static String describeContract(ContractItem m) {
       return m.getContract().getDisplayName();
    }
    
    private void onRadioStateChanged(ChangeEvent e) {
        spinner.setEnabled(radioValue.isSelected());
    }

    /**
     * Static accessors let other classes in this package reach private members of a given popup.
     */
    static JRadioButton getRadioAlt(FutureContractPopup instance) {
        return instance.radioAlt;
    }

    static FutureContractSelector getHost(FutureContractPopup instance) {
        return instance.host;
    }

    static JRadioButton getRadioValue(FutureContractPopup instance) {
        return instance.radioValue;
    }

    static void triggerApply(FutureContractPopup instance) {
        instance.applyCount();
    }

    static JRadioButton getRadioDefault(FutureContractPopup instance) {
        return instance.radioDefault;
    }
}
