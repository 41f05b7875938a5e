package feature.company.fundamentals.logic;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The left part of the fundamentals selector: the company field, then the section, category and
 * subcategory combos, the data tag and the toolbar button.
 */
class WestPanel extends JPanel {

    WestPanel(FundamentalsSelectorPanel panel) {
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);
        add(panel.getDetailPanel());
        add(Box.createHorizontalStrut(4));
        add(FundamentalsSelectorPanel.accessTypeCombo(panel));
        add(Box.createHorizontalStrut(4));
        add(FundamentalsSelectorPanel.accessCategoryCombo(panel));
        add(Box.createHorizontalStrut(4));
        add(FundamentalsSelectorPanel.accessSubtypeCombo(panel));
        add(FundamentalsSelectorPanel.accessTagLabel(panel));
        add(FundamentalsSelectorPanel.accessToolbar(panel));
    }
}
