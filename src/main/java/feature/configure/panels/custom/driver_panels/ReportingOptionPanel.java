/*
 * Abstract base page for one reporting type. The static factories choose the subclass for each
 * type. The constructor builds two grouped radio buttons, labeled from the subclass's tags, under
 * a description text and an optional titled border. Store and load requests from the config
 * framework go through applySelection and loadSelection, which do nothing here. A click on either
 * button runs the callback set by setOnSelect, which first marks the panel as pending.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

import feature.configure.panels.custom.driver_panels.ReportingPanel.ReportingConfigType;
import feature.configure.ConfigException;
import feature.configure.ConfigurationException;
import feature.configure.panels.generic.ConfigContainerPanel;

import jutils.ItemListPanel;

import trader.common.ComponentUtils;
import trader.common.TitledBorder;
import trader.common.tag.Tag;

/**
 * Base panel for configuring one reporting type.
 *
 */
public abstract class ReportingOptionPanel extends ConfigContainerPanel {

    protected abstract Tag getBorderTag();
    
    protected abstract Tag getRadioTag();
    
    protected abstract String getRadioLabel();
    
    protected abstract Tag getDefaultTag();    
    
    /**
     * Outside demo mode for MOT and MOCT this holds the custom label. Otherwise it holds the
     * default option's label.
     */
    protected JRadioButton firstRadio;
   
    protected JRadioButton secondRadio;
    
    /**
     * Stays null until setOnSelect runs, and then becomes true once a button fires the callback.
     */
    private AtomicBoolean pendingFlag;
    
    private Runnable onSelect;
    
    /**
     * Set once in the constructor and read by getConfigType.
     */
    private ReportingConfigType configType;

    public ReportingConfigType getConfigType() {
        return configType;
    } 
    
    public static ReportingOptionPanel ofMot(boolean option, ReportingConfigType type) {
        return new MotOption(option, type);
    }
    
    public static ReportingOptionPanel ofMoct(boolean option, ReportingConfigType type) {
        return new MoctOption(option, type);
    }
    
    public static ReportingOptionPanel ofFaMot(boolean option, ReportingConfigType type) {
        return new FaMotOption(option, type);
    }
    
    public static ReportingOptionPanel ofFaMoct(boolean option, ReportingConfigType type) {
        return new FaMoctOption(option, type);
    }
    
    /**
     * The solicited type always gets the plain default panel, whatever type the caller wants.
     */
    public static ReportingOptionPanel ofSolicited(boolean option) {
        return new ReportingDefaultPanel(option, ReportingConfigType.SOLICITED);
    }
    
    /**
     * The abstract label getters are called from here, so subclass overrides run before the
     * subclass's own fields are initialized and must not depend on them.
     */
    protected ReportingOptionPanel(boolean option, ReportingConfigType type) {
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        this.configType = type; 
        
        // Outside demo mode, MOT and MOCT put the custom option first and the default second.
        // Every other case puts the default first and the custom option, with its text aligned to
        // the top, second.
        if (notDemo && (this.configType == ReportingConfigType.MOT || this.configType == ReportingConfigType.MOCT)) {
            firstRadio = new JRadioButton(getRadioLabel());
            secondRadio = new JRadioButton(getDefaultTag().getLabel());
        } else {
            if (!notDemo) {
                secondRadio = new JRadioButton(getDefaultTag().getLabel());
            }
            firstRadio = new JRadioButton(getDefaultTag().getLabel());
            secondRadio = new JRadioButton(getRadioLabel());
            secondRadio.setVerticalTextPosition(JRadioButton.TOP);
        }
        
        // add an action listener to both buttons
        firstRadio.addActionListener(this::onDefaultSelected);
        // Both buttons share one handler, so either click runs the same callback.
        secondRadio.addActionListener(this::onDefaultSelected);
        
        // create button group and add the buttons
        ButtonGroup group = new ButtonGroup();
        // The button group makes the two choices mutually exclusive.
        group.add(firstRadio);
        group.add(secondRadio);
        
        // create a panel with button group
        JPanel buttonPanel = createRadioPanel();
        // layout the panel
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // No font is passed, so the border keeps its default title font.
        applyBorder(option, null);
        add(Box.createVerticalStrut(10));
        add(ItemListPanel.createTextPane(getRadioTag().getLabel(), null, ItemListPanel.getDefaultFont()));
        add(Box.createVerticalStrut(10));
        add(ComponentUtils.wrapPanel(buttonPanel, "West"));
        add(Box.createVerticalStrut(10));
    }
    
    /** Stores the chosen button in the reporting settings; throws when none is chosen. */
    protected void applySelection(boolean strict) throws ConfigurationException {
    }

    /** Selects the button of the stored reporting default. */
    protected void loadSelection() {
    }

    @Override
    protected void storeValues(boolean apply) throws ConfigException {
        // Turns the subclass's ConfigurationException into the framework's ConfigException,
        // keeping only the message.
        try {
            applySelection(apply);
        } catch (ConfigurationException e) {
            throw new ConfigException(getApplication(), this, e.getMessage());
        }
    }

    @Override
    protected void loadValues() {
        loadSelection();
    }

    protected JPanel createRadioPanel() {
        JPanel panel = ComponentUtils.createBoxPanel(BoxLayout.PAGE_AXIS);
        panel.add(firstRadio);
        panel.add(secondRadio);
        return panel;
    }

    /**
     * With option false the border is removed. With option true the titled border stays outside
     * demo mode, while in demo mode it is set and then cleared to null. The font cast expects
     * createTitledBorder to return trader.common.TitledBorder.
     */
    public void applyBorder(boolean option, Font font) {
        boolean demo = ApiConfigPanel.isDemoMode();
        if (option) {
            Border border = ComponentUtils.createTitledBorder(getBorderTag().getKey());
            setBorder(border);
            if (font != null) {
                ((TitledBorder) border).setFont(font);
            }
            if (!demo) {
                return;
            }
        }
        setBorder(null);
    }
    
    public boolean isPending() {
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        // Outside demo mode this is false until setOnSelect has created the flag. After that it
        // reports whether a button has fired the callback.
        return notDemo && pendingFlag == null ? false : pendingFlag.get();
    }
    
    /**
     * While busy (the chosen option is being sent), the option buttons take no input and the
     * panel shows the wait cursor.
     */
    public void setBusy(boolean busy) {
        // Each button is null-checked before it is toggled.
        if (firstRadio != null) {
            firstRadio.setEnabled(!busy);
        }
        if (secondRadio != null) {
            secondRadio.setEnabled(!busy);
        }
        // A null cursor makes the panel fall back to its parent's cursor.
        setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
    }

    public void setOnSelect(Runnable onSelect) {
        // Each call starts a fresh flag at false, which clears any earlier pending state.
        pendingFlag = new AtomicBoolean(false);
        // The wrapper sets the flag before the callback runs, so the callback already sees
        // isPending() as true.
        this.onSelect = () -> {
            markAndRun(onSelect);
        };
    }
    
    private void onDefaultSelected(ActionEvent e) {
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        // Outside demo mode, clicks before setOnSelect are ignored.
        if (notDemo && onSelect == null) {
            return;
        }
        onSelect.run();
    }
    
    /**
     * The order matters: the flag is set first, then the caller's callback runs.
     */
    private void markAndRun(Runnable onSelect) {
        pendingFlag.set(true);
        onSelect.run();
    }
    
}
