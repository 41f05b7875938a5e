package talrenex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ClientContext;

import trader.common.tag.Tags;

/**
 * The column layout of an execution table: a check box per column of the table's model, checked
 * while the view shows it. OK shows and hides the columns as checked; Cancel leaves them.
 */
public class ExecLayoutDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final ClientContext context;
    private final ExecTableModel2.Columns columns;
    private final Map<String, JCheckBox> boxes = new LinkedHashMap<>();

    public ExecLayoutDialog(ClientContext context, JFrame owner, Tags title, ExecTableModel2.Columns columns) {
        super(owner, title == null ? null : title.getText(), true);
        this.context = context;
        this.columns = columns;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel list = new JPanel(new GridLayout(0, 1));
        list.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (String key : columns.getKeys()) {
            JCheckBox box = new JCheckBox(columns.getName(key), columns.getViewIndex(key) >= 0);
            boxes.put(key, box);
            list.add(box);
        }

        JButton ok = new JButton(Tags.OK.getText());
        ok.addActionListener(e -> {
            apply();
            dispose();
        });
        JButton cancel = new JButton(Tags.CANCEL.getText());
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The session of the table whose columns are laid out. */
    public ClientContext getContext() {
        return context;
    }

    /** Shows the checked columns and hides the others. */
    private void apply() {
        for (Map.Entry<String, JCheckBox> entry : boxes.entrySet()) {
            columns.setShown(entry.getKey(), entry.getValue().isSelected());
        }
    }
}
