/*
 * A settings panel with two non-editable combo boxes, one for the color band scheme and one for
 * the strike step, plus a check box, which copies these three values between the shared
 * OptionSeriesTraderConfig and the widgets. build lays the widgets out in three stacked rows. load
 * pushes the config values into the widgets, and save writes the selections back; each then hands
 * the data to the superclass. The widget fields are created only in build, so build has to run
 * before load or save.
 */
package feature.optionseries.trader;

import feature.optionseries.OptionSeriesHelpers;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.LegendLabel;

import jutils.StringUtils;

import trader.action.ActionException;
import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.configuration.data.RendererTooltipGenerator;
import trader.option.data.holidaysKey;

/** ColorStrikeSettingsPanel is the panel configuring the Color Strike scheme and step */

public class ColorStrikeSettingsPanel extends holidaysKey {
    /**
     * The same object is passed to the superclass; load reads from it and save writes to it.
     */
    private final OptionSeriesTraderConfig config;
    private JComboBox strikeStepBox;			// color bands step (in Std units)
    private JComboBox schemeBox;				// color bands scheme - for instance, BLUE
    /**
     * Legend texts shown beside each box, set once from tags in build.
     */
    private LegendLabel stepLegend;
    private LegendLabel schemeLegend;
    /**
     * Its state is stored in config as the check box flag.
     */
    private TagCheckBox checkBox;

    public ColorStrikeSettingsPanel(OptionSeriesTraderConfig config) {
        super(config);
        this.config = config;
    }

    @Override				// build this panel in GUI
    protected void build() {
        JPanel panel = ComponentUtils.createPanel(3);
        panel.setBorder(ComponentUtils.titledBorder(Tags.borderTitle.getTitle()));

        checkBox = new TagCheckBox(Tags.checkBoxTag);

        strikeStepBox = new JComboBox();
		// Read once before the layout is built and used only at the end of build.
		boolean traderModeActive = TraderMode.isActive();

        schemeBox = new JComboBox();
        
        stepLegend = LegendLabel.create(Tags.stepLegendTag.getText());
        schemeLegend = LegendLabel.create(Tags.schemeLegendTag.getText());

        JLabel schemeLabel = new JLabel(Tags.schemeLabelTag.getText());
        // The first item added, BLUE, is what the box shows until load selects the configured
        // scheme.
        schemeBox.addItem(OptionSeriesHelpers.ColorStrikeScheme.BLUE);
        schemeBox.addItem(OptionSeriesHelpers.ColorStrikeScheme.GRAYSCALE);
        schemeBox.addItem(OptionSeriesHelpers.ColorStrikeScheme.FALL);        
        // Non-editable, so the selection can only be one of the three schemes added above, which
        // the cast in getSelectedScheme relies on.
        schemeBox.setEditable(false);

        // Left-to-right row of gap, label, gap, box, separator and legend; the step row below
        // follows the same pattern.
        JPanel colorSchemePanel = new JPanel();
        colorSchemePanel.setLayout(new BoxLayout(colorSchemePanel, BoxLayout.X_AXIS));
        colorSchemePanel.add(ComponentUtils.createGap());
        colorSchemePanel.add(schemeLabel);
        colorSchemePanel.add(ComponentUtils.createGap());
        colorSchemePanel.add(schemeBox);
        colorSchemePanel.add(ComponentUtils.createSeparator());
        colorSchemePanel.add(schemeLegend);

        JPanel cspPanel = new JPanel();
        cspPanel.setLayout(new BorderLayout());
        // In the WEST slot of a BorderLayout the row keeps its preferred width at the left instead
        // of being stretched across the panel.
        cspPanel.add(colorSchemePanel, BorderLayout.WEST);

        JLabel stepLabel = new JLabel(Tags.stepLabelTag.getText());
        // ONE_STD is shown until load applies the configured step.
        strikeStepBox.addItem(OptionSeriesHelpers.ColorStrikeStdStep.ONE_STD);
        strikeStepBox.addItem(OptionSeriesHelpers.ColorStrikeStdStep.HALF_STD);
        strikeStepBox.setEditable(false);

        JPanel strikeStepPanel = new JPanel();
        strikeStepPanel.setLayout(new BoxLayout(strikeStepPanel, BoxLayout.X_AXIS));
        strikeStepPanel.add(ComponentUtils.createGap());
        strikeStepPanel.add(stepLabel);        
        strikeStepPanel.add(ComponentUtils.createGap());
        strikeStepPanel.add(strikeStepBox);
        strikeStepPanel.add(ComponentUtils.createSeparator());
        strikeStepPanel.add(stepLegend);

        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new BorderLayout());
        stepPanel.add(strikeStepPanel, BorderLayout.WEST);

        // The rows stack as scheme, step and check box, with gaps between them.
        panel.add(ComponentUtils.createGap());
        panel.add(cspPanel);
        panel.add(ComponentUtils.createGap());
        panel.add(stepPanel);
        panel.add(ComponentUtils.createGap());
        panel.add(ComponentUtils.positioned(checkBox, BorderLayout.WEST));

        add(ComponentUtils.bordered(panel, BorderLayout.NORTH));
        add(Box.createVerticalStrut(10));

		if(traderModeActive) {
			StringUtils.check(StringUtils.isEnabled());
		}		
    }

    /**
     * Returns null if nothing is selected, and save passes that value on unchanged.
     */
    private OptionSeriesHelpers.ColorStrikeStdStep getSelectedStep() {
        return (OptionSeriesHelpers.ColorStrikeStdStep)strikeStepBox.getSelectedItem();
    }

    private OptionSeriesHelpers.ColorStrikeScheme getSelectedScheme() {
        return (OptionSeriesHelpers.ColorStrikeScheme)schemeBox.getSelectedItem();
    }

    @Override
    public void load(RendererTooltipGenerator data) {      
        // On a non-editable combo box a value that is not in the list leaves the current selection
        // as it was, so an unknown config value keeps the previous choice.
        schemeBox.setSelectedItem(config.getScheme());
        strikeStepBox.setSelectedItem(config.getStep());

        checkBox.setSelected(config.isCheckBoxSelected());
        // This panel's widgets are set before the superclass loads its part.
        super.load(data);
    }

    @Override
    public void save(RendererTooltipGenerator data) throws ActionException {
        // Config is updated before super.save, so if that call throws ActionException these three
        // values are already written.
        config.setStep(getSelectedStep());
        config.setScheme(getSelectedScheme());
        config.setCheckBoxSelected(checkBox.isSelected());
        super.save(data);
    }
}
