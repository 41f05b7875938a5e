package feature.spreadbuilder.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import feature.font.FontType;
import feature.spreadbuilder.SpreadBuilderFacade;

import veldaren.table.sparse.OrderSparseTable;

import trader.action.WindowAction;
import trader.common.tag.Tag;

/**
 * A compact view of a spread builder: a button bar over the builder's order table. Buttons added
 * here show as pinned while the builder is active, and load tasks refresh the table when they end.
 */
class SpreadBuilderView2 extends JPanel {

    private final SpreadBuilderFacade builder;
    private final OrderSparseTable table;
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

    SpreadBuilderView2(SpreadBuilderFacade builder, OrderSparseTable table) {
        super(new BorderLayout());
        this.builder = builder;
        this.table = table;
        add(buttons, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Adds a button for the action to the bar. */
    SpreadBuilderButton addButton(WindowAction action, Tag tag, FontType font) {
        SpreadBuilderButton button = new SpreadBuilderButton(this, action, tag, font);
        buttons.add(button);
        buttons.revalidate();
        return button;
    }

    /** A task for a load of the builder; the table is refreshed when it finishes. */
    BuilderTask newLoadTask() {
        return new BuilderTask(this);
    }

    static SpreadBuilderFacade builderOf(SpreadBuilderView2 view) {
        return view.builder;
    }

    static OrderSparseTable tableOf(SpreadBuilderView2 view) {
        return view.table;
    }
}
