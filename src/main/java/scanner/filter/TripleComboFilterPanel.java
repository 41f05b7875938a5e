/*
 * Lays out a filter row of up to three dependent combo boxes taken from a TripleComboField, each
 * with a level label, inside a collapsible FilterItemLabel whose header shows a summary of the
 * choices. The constructor builds the grid and wires action and "model" listeners on all three
 * combos. These listeners call back through getCombos and updateSummaryFor. It then writes the
 * first summary and adds the row to the container. updateSummary uses the selected indices and the
 * container's initial-state flag to pick a no-selection message or to join the chosen items,
 * shortening them through formatHyphenated when they are too wide. At its end the constructor may
 * replace the static settings array that every AbstractField reads.
 */
package scanner.filter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;

import jtable.basic.TextFitter;

import jutils.StringUtils;

import feature.ui.DividerComponent;

import scanner.filter.ui.FilterViewHost;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Filter row with up to three linked combo boxes and a collapsible summary line.
 *
 */
class TripleComboFilterPanel extends FilterRow {

    private final JPanel panel;
    private final TripleComboController combos;
    private final JLabel firstLabel = Tags.FIRST_LEVEL.createLabel();
    private final JLabel secondLabel = Tags.SECOND_LEVEL.createLabel(); 
    private final JLabel thirdLabel = Tags.THIRD_LEVEL.createLabel(); 

    /**
     * Constructor.
     */
    TripleComboFilterPanel(FilterContainer container, FilterViewHost filterHost) {
        super(container, filterHost.getFilter());

        final Color background = container.getBackground();

        this.panel = new JPanel(new GridBagLayout());
        this.panel.setOpaque(true);
        this.panel.setBackground(background);

        // The cast requires the host's field to be a TripleComboField; its controller supplies the
        // combos shown here.
        TripleComboField aField = (TripleComboField) filterHost.getField();
        this.combos = aField.getCombos();

        this.panel.add(this.firstLabel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, 0));

        // The first combo is always placed. Rows 1 and 2 are added only for the levels the
        // controller reports present, with labels right-aligned in column 0 and combos
        // left-aligned in column 1.
        this.panel.add(this.combos.getFirstCombo(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, 0));
        if (combos.isLevelTwoPresent()) {
            this.panel.add(this.secondLabel, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, 0));

            this.panel.add(this.combos.getSecondCombo(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, 0));
        }
        if (combos.isLevelThreePresent()) {
            this.panel.add(this.thirdLabel, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, ComponentUtils.DEFAULT_INSETS, 0, 0));

            // Only the third combo fills in both directions, so it takes the cell's spare space.
            this.panel.add(this.combos.getThirdCombo(), new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, ComponentUtils.DEFAULT_INSETS, 0, 0));
        }

        Tag summaryTag = Tags.FIRST_LEVEL;
        // The header title follows the deepest level present: the three-level title, else the
        // two-level title, else the first-level tag.
        boolean levelThree = combos.isLevelThreePresent();
        if (!levelThree) {
            if (combos.isLevelTwoPresent()) {
                summaryTag = Tags.TWO_LEVEL_TITLE;
            }

        } else {
            summaryTag = Tags.THREE_LEVEL_TITLE;
        }

        // The boolean passed is true when the first combo has any entry other than index 0
        // selected.
        final DividerComponent disclosure = new FilterItemLabel(this, summaryTag, combos.getFirstCombo()
                .getSelectedIndex() != 0, this.panel, container);

        // The background is copied onto every part of the disclosure so it matches the container.
        disclosure.setOpaque(true);
        disclosure.getLabel().setBackground(background);
        disclosure.getHeader().setBackground(background);
        disclosure.setBackground(background);
        disclosure.getBody().setBackground(background);

        // hook up listeners to the combos
        this.combos.getFirstCombo().addActionListener(new RefreshActionListener(this, disclosure));
        this.combos.getFirstCombo().addPropertyChangeListener("model", 
                new RefreshPropertyListener(this, disclosure));

        // Listeners go on the second and third combos whether or not their rows were added, so
        // changes there also refresh the summary.
        this.combos.getSecondCombo().addActionListener(new RefreshActionListener(this, disclosure));
        this.combos.getSecondCombo().addPropertyChangeListener("model", 
                new RefreshPropertyListener(this, disclosure));

        this.combos.getThirdCombo().addActionListener(new RefreshActionListener(this, disclosure));
        this.combos.getThirdCombo().addPropertyChangeListener("model", 
                new RefreshPropertyListener(this, disclosure));

        // Runs before the disclosure is laid out, when its width is still 0, so the first summary
        // is never shortened.
        updateSummary(disclosure, this.combos);

        // The row spans six grid columns at the container's next free row.
        addToGrid(disclosure, new GridBagConstraints(0, container.getNextRow(), 6, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, ComponentUtils.DEFAULT_INSETS, 0, 0));

        addButtons();

        container.refreshLayout();
        
        // When StringUtils asks for a reset, a new two-slot array of nulls replaces the settings
        // shared by all fields, so AbstractField.getSettings() is non-null from then on.
        if( StringUtils.shouldResetSettings() ) {
        	AbstractField.setSettings(new StringUtils[2]);
        }
    }

    /**
     * Updates the summary
     *
     * @param disclosure DividerComponent
     * @param combos TripleComboController
     */
    private void updateSummary(DividerComponent disclosure, TripleComboController combos) {
        boolean initialState = getContainer().isInitialState();
        int firstSelectedIndex = combos.getFirstCombo().getSelectedIndex();

        // Index 0 means nothing is chosen at the first level. The message is the detailed one in
        // the initial state outside simple mode, else it depends on how many levels exist, checked
        // from three down.
        if (firstSelectedIndex == 0) {
            Tag summaryText = Tags.NO_SELECTION;

            if (initialState && !isSimpleMode()) {
                summaryText = Tags.NO_SELECTION_DETAILED;
            } else if (combos.isLevelThreePresent()) {
                summaryText = Tags.NO_SELECTION_THREE_LEVELS;
            } else if (combos.isLevelTwoPresent()) {
                summaryText = Tags.NO_SELECTION_TWO_LEVELS;
            }

            disclosure.setSummary( summaryText.getText());
            return;
        }

        StringBuilder texts = new StringBuilder();

        if (!initialState) {
            texts.append(combos.getFirstCombo().getSelectedItem());
        } else {
            // In the initial state, index 1 shows the level's "all" text instead of the item
            // itself.
            if (firstSelectedIndex == 1) {
                texts.append(Tags.FIRST_LEVEL_ALL.getText());
            } else {
                texts.append(combos.getFirstCombo().getSelectedItem());
            }
        }

        int secondSelectedIndex = combos.getSecondCombo().getSelectedIndex();

        // JComboBox reports no selection as -1, so a level is added only after a real choice, and
        // the third level is read only when the second is chosen. For items A, B and C outside the
        // initial state the summary is "A, B, C."; the period follows only a third-level item,
        // never its "all" text.
        if (secondSelectedIndex != 0 && secondSelectedIndex != -1) {
            if (!initialState) {
                texts.append(", ").append(combos.getSecondCombo().getSelectedItem());
            } else {
                if (secondSelectedIndex == 1) {
                    texts.append(", ").append(Tags.SECOND_LEVEL_ALL.getText());
                } else {
                    texts.append(", ").append(combos.getSecondCombo().getSelectedItem());
                }
            }

            int thirdSelectedIndex = combos.getThirdCombo().getSelectedIndex();

            if (thirdSelectedIndex != 0 && thirdSelectedIndex != -1) {
                if (!initialState) {
                    texts.append(", ").append(combos.getThirdCombo().getSelectedItem()).append(".");
                } else {
                    if (thirdSelectedIndex == 1) {
                        texts.append(", ").append(Tags.THIRD_LEVEL_ALL.getText());
                    } else {
                        texts.append(", ").append(combos.getThirdCombo().getSelectedItem()).append(".");
                    }
                }
            }
        }
        
        String summary = texts.toString();
        // Outside simple mode, once the row has been laid out, the text is shortened when its pixel
        // width plus a 20 px margin exceeds the row width. For example, a 190 px text in a 200 px
        // row gives 210 > 200, so it is shortened.
        if( !isSimpleMode() ){ 
            final JLabel label = disclosure.getLabel();
            int summaryWidth = label.getFontMetrics(label.getFont()).stringWidth(summary);
            if( disclosure.getWidth() > 0 && disclosure.getSize().getWidth() < summaryWidth + 20 ) { 
            	summary = formatHyphenated(summary);
            }
        }

        disclosure.setSummary(summary);
    }

    private static boolean isSimpleMode(){ 
        // Read from the client preferences on each call, so a mode change takes effect at the next
        // summary update.
        return ClientContext.getInstance().getPreferences().getScannerPreferences().isSimpleMode(); 
    }
    
    /**
     * Shortens each hyphen-separated part of the summary.
     */
    public static String formatHyphenated(String aSummary) {
        String rv = "";
        // The test is > 0, so a hyphen at the very start does not cause splitting. "Alpha-Beta"
        // becomes fit("Alpha") + "-" + fit("Beta"). String.split drops trailing empty parts, so
        // "Alpha-" yields only fit("Alpha").
        if (aSummary.indexOf("-") > 0) {
            for (String sub : aSummary.split("-")) {
                rv += (StringUtils.isEmpty(rv) ? TextFitter.fit(sub) : "-" + TextFitter.fit(sub)); 
            }
        } else {
            rv = TextFitter.fit(aSummary);
        }
        
        return rv;
    }

    /**
     * Gives the combo listeners access to the combos.
     */
    static TripleComboController getCombos(TripleComboFilterPanel panel) {
        // Static so the listener classes can reach the private combos of a given panel.
        return panel.combos;
    }

    /**
     * Lets the combo listeners refresh the summary.
     */
    static void updateSummaryFor(TripleComboFilterPanel panel, DividerComponent disclosure, TripleComboController combos) {
        panel.updateSummary(disclosure, combos);
    }
}
