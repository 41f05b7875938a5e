package portfolio;

import ia.ExerciseRules;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * A window listing the session's positions, account by account: the contract and the position
 * held. It is placed next to the window it is opened from and reloads the positions with refresh.
 */
public class PositionsWindow extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = {"Account", "Contract", "Position"};

    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public PositionsWindow(Frame owner, Window relativeTo) {
        super(owner, "Positions", false);
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setSize(480, 300);
        setLocationRelativeTo(relativeTo != null ? relativeTo : owner);
        refresh();
    }

    /** Loads the positions the session holds now. */
    public void refresh() {
        model.setRowCount(0);
        ClientContext client = ClientContext.getInstance();
        if (client == null || client.getPortfolio() == null) {
            return;
        }
        for (ExerciseRules position : client.getPortfolio().getPositions().getAll()) {
            Contract2 contract = position.getContract();
            model.addRow(new Object[] {position.getAccount(), contract != null ? contract.getDescription() : "",
                    position.getPosition()});
        }
    }

    /** The number of positions listed. */
    public int getPositionCount() {
        return model.getRowCount();
    }
}
