/*
 * A settings panel that lays out ConfigRow items in a content panel inside a horizontal row, with
 * optional glue after the content. Rows are accepted only when they report changes; accepted rows
 * are registered as children and so take part in the container's validate, commit and load calls,
 * and they can be found again by their translated name.
 */
package feature.configure.panels.generic;

import feature.configure.ConfigItem2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ji18n.Language;

import trader.common.ComponentUtils;

public class ConfigRowPanel extends ConfigContainerPanel {
    private final JPanel contentPanel;
    private final Component glue;

    public ConfigRowPanel() {
        this(true, false);
    }

    public ConfigRowPanel(boolean splitRow, boolean equalColumns) {
        this.contentPanel = new ContentPanel(equalColumns);
        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, 0));
        rowPanel.add(this.contentPanel);
        // BoxLayout gives an invisible component zero size, so hidden glue, set from splitRow,
        // lets the content panel take the rest of the row, while visible glue keeps the content at
        // the left.
        rowPanel.add(this.glue = Box.createHorizontalGlue());
        this.setGlueVisible(splitRow);
        this.setLayout(new BoxLayout(this, 1));
        // super.add places the row in this panel itself, because add in this class sends
        // components to the content panel.
        super.add(rowPanel);
    }

    public void setGlueVisible(boolean visible) {
        this.glue.setVisible(visible);
    }

    @Override
    public void addChildPanel(ConfigContainerPanel child) {
        this.contentPanel.add(child);
    }

    public void addRow(ConfigRow row) {
        // A row reporting no changes is neither registered nor shown.
        if (row.hasChanges()) {
            super.configureChild(row);
            this.add(row);
        }

    }

    /** Adds the row like addRow; the container's addComponent would replace the whole content. */
    public void addComponent(ConfigRow row) {
        // Java picks this overload only when the argument's static type is ConfigRow.
        addRow(row);
    }

    public void addRowPair(ConfigRow row1, ConfigRow row2) {
        // Both rows must report changes; row1 then sits on top with row2 indented below it.
        if (row1.hasChanges() && row2.hasChanges()) {
            super.configureChild(row1);
            super.configureChild(row2);
            JPanel container = new JPanel();
            container.setLayout(new BoxLayout(container, 0));
            container.setOpaque(false);
            container.add(ComponentUtils.createIndent());
            container.add(row2);
            JPanel panel = new JPanel(new BorderLayout());
            panel.setOpaque(false);
            panel.add(row1, "North");
            panel.add(container, "South");
            this.add(panel);
        }
    }

    public void setRowTooltip(ConfigRow row, String tooltip) {
        if (!row.hasChanges()) {
            return;
        }
        // The row is added here too, so this call replaces addRow for that row.
        this.addRow(row);
        JComponent component = row.getEditor();

        component.setToolTipText(tooltip);
    }

    @Override
    public Component add(Component component) {
        // Components go into the content panel, bypassing this panel's addImpl, so rows are
        // registered only by the explicit configureChild calls above.
        return this.contentPanel.add(component);
    }

    @Override
    public boolean hasChanges() {
        // False when no row was accepted, which lets an enclosing panel's onReset hide this panel.
        return !this.getChildren().isEmpty();
    }

    public ConfigRow findRowByName(String rowName) {
        // Only ConfigRow children are searched, comparing each name with the translation of
        // rowName; ConfigRow.EMPTY is returned when none matches.
        return this.getChildren().stream().filter(ConfigRowPanel::isRow).map(ConfigRowPanel::asRow).filter((row) -> {
            return nameMatches(rowName, row);
        }).findFirst().orElse(ConfigRow.EMPTY);
    }

    private static boolean nameMatches(String rowName, ConfigRow row) {
        return row.getName().equals(Language.get(rowName));
    }

    private static ConfigRow asRow(ConfigItem2 item) {
        return (ConfigRow)item;
    }

    private static boolean isRow(ConfigItem2 item) {
        return ConfigRow.class.isInstance(item);
    }
}
