/*
 * Renders a portfolio row's key cell, either as the bare own-text renderer or as this two-cell
 * panel. The renderer and its two text children are reused from cell to cell, so each call resets
 * font, text and background before it chooses. The bare renderer is returned when there is no key
 * text, when the row has several key rows, when the item has no parent reference, or when no
 * parent key is found. A single key row whose parent key is found yields the panel, with the
 * parent key on the left and the own key on the right.
 */
package talrenex;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JTable;

import jfix.TrailingKey;

import jtable.basic.TextRenderer;

import veldaren.table.MultiLabelPanelRenderer;

import jutils.StringUtils;

final class ExecReportTableModel$ExecKeyPairPanel extends MultiLabelPanelRenderer {
    private final TextRenderer m_parentText = new TextRenderer();
    private final TextRenderer m_selfText = new TextRenderer();
    final ExecTableModel2 this$0;

    public ExecReportTableModel$ExecKeyPairPanel(ExecTableModel2 execTableModel2) {
        super();
        this.this$0 = execTableModel2;
        // One row with two equal cells. GridLayout ignores the "West" and "East" strings and
        // places children in the order they are added, so the parent text fills the left half.
        this.setLayout(new GridLayout(1, 2));
        this.m_parentText.setHorizontalAlignment(2);
        this.m_selfText.setHorizontalAlignment(2);
    }

    // Shows the row's own key text, or the parent key and the own key side by side.
    public Component getTableCellRendererComponent(JTable table, PortfolioRow portfolioRow) {
        JComponent component = this.m_selfText;
        boolean bypass = OrderExecution.getInitState() != null;
        this.m_parentText.setFont(table.getFont());
        this.m_selfText.setFont(table.getFont());
        DataRow dataRow = portfolioRow.getItem();
        // Cleared because the same renderer served the previous cell; an empty key text returns it
        // blank.
        this.m_selfText.setText(null);
        this.m_selfText.setBackground(table.getBackground());
        String keyText = portfolioRow.getKeyText();
        int n = StringUtils.isNotEmpty(keyText) ? 1 : 0;
        if (!bypass) {
            if (n == 0) {
                return component;
            }
            n = portfolioRow.getKeyRows().size();
        }
        DataRow keyRow;
        keyPair: {
            parentKeys: {
                ownText: {
                    if (!bypass) {
                        // With several key rows the code goes straight to showing the combined key
                        // text in the row's key colour.
                        if (n > 1) {
                            break ownText;
                        }
                        keyRow = portfolioRow.getItem();
                        if (bypass) {
                            break keyPair;
                        }
                        // Without a parent reference the row also shows just its key text; with
                        // one, rendering moves on to the trailing keys.
                        n = StringUtils.isNotBlank(keyRow.getParentRef()) ? 1 : 0;
                    }
                    if (n != 0) {
                        break parentKeys;
                    }
                }
                this.m_selfText.setText(keyText);
                this.m_selfText.setBackground(portfolioRow.getKeyColor());
                if (!bypass) {
                    return component;
                }
            }
            keyRow = dataRow;
        }
        // The own trailing key, when present, replaces the key text. If getParentKey finds nothing
        // for the row, that single renderer is returned.
        TrailingKey selfKey = keyRow.getTrailingKey();
        TrailingKey parentKey = selfKey;
        if (!bypass) {
            if (parentKey != null) {
                this.m_selfText.setText(selfKey.getDisplayText());
                this.m_selfText.setBackground(selfKey.getBackgroundColor());
            }
            parentKey = ExecTableModel2.getParentKey(dataRow);
        }
        if (!bypass) {
            if (parentKey == null) {
                return component;
            }
            this.m_parentText.setText(parentKey.getDisplayText());
            this.m_parentText.setBackground(parentKey.getBackgroundColor());
            // removeAll drops the children left from the previous render, so the panel holds just
            // these two, parent first.
            this.removeAll();
            this.add(this.m_parentText, "West");
            this.add(this.m_selfText, "East");
        }
        component = this;
        return component;
    }
}
