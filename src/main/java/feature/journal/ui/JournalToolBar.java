package feature.journal.ui;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelListener;

/**
 * The bar above a journal window's note table: it shows how many notes the table holds.
 */
public class JournalToolBar extends JPanel {

    private final AlgoHintState context;
    private final EntryFilter table;
    private final JLabel countLabel = new JLabel();
    private final TableModelListener countListener = e -> refresh();

    public JournalToolBar(AlgoHintState context, EntryFilter table) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.context = context;
        this.table = table;
        setOpaque(false);
        add(countLabel);
        table.getModel().addTableModelListener(countListener);
        refresh();
    }

    public void applyFont(Font font) {
        if (font != null) {
            countLabel.setFont(font);
        }
    }

    /** Shows the number of notes again. */
    public void refresh() {
        int count = table.getModel().getRowCount();
        countLabel.setText(count == 1 ? "1 note" : count + " notes");
    }

    /** Stops following the table. */
    public void destroy() {
        table.getModel().removeTableModelListener(countListener);
    }

    AlgoHintState getContext() {
        return context;
    }
}
