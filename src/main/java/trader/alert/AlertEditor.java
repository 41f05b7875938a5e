/*
 * Builds a modeless dialog for editing one alert's title and conditions. create or forAlert makes
 * the dialog and display shows it. Save copies the trimmed title into the alert, stores the alert
 * in the session through the alert manager, sends it to the server and closes the dialog. The
 * condition panel reads the enclosing editor's alert, so that field must be set before the panel
 * is built.
 */
package trader.alert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jclient.ClientContext;

import jutils.CalendarDate;

import trader.alert.data.Alert;
import trader.alert.data.AlertCondition;
import trader.alert.data.TimeAlert;
import trader.common.tag.Tags;

/**
 * The alert editor: the title of an alert and its conditions. Saving keeps the alert in the
 * session and sends it to the server.
 */
public class AlertEditor extends JDialog {
    private static final long serialVersionUID = 1L;

    /** The conditions of the edited alert, one line each. */
    public final class ConditionPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final DefaultListModel<String> lines = new DefaultListModel<>();

        ConditionPanel() {
            super(new BorderLayout());
            add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
            refresh();
        }

        /** Adds a condition met at the time, for the event of the contract. */
        public void addTimeCondition(int conid, long time) {
            TimeAlert condition = new TimeAlert();
            condition.setTime(new CalendarDate(time));
            // Marked as set so that it counts as a real condition; create drops unset ones.
            condition.setUnset(false);
            alert.getConditions().add(condition);
            // The alert also takes the contract and event time of this condition, replacing any
            // earlier ones.
            alert.setConId(conid);
            alert.setEventTime(time);
            refresh();
        }

        void refresh() {
            // Clearing first lets refresh run any number of times without listing a condition
            // twice.
            lines.clear();
            for (AlertCondition condition : alert.getConditions()) {
                lines.addElement(condition.getDescription());
            }
        }
    }

    private final Alert alert;
    private final JTextField titleField = new JTextField(30);
    private final ConditionPanel conditionPanel;

    private AlertEditor(Window owner, Alert alert) {
        // Modeless, so the owner window stays usable while the editor is open.
        super(owner, Tags.ALERT.text(), ModalityType.MODELESS);
        this.alert = alert;
        // Must follow the alert assignment, because the panel's constructor refreshes from the
        // alert's conditions.
        this.conditionPanel = new ConditionPanel();
        titleField.setText(alert.getTitle());
        JPanel top = new JPanel(new BorderLayout(4, 0));
        top.add(new JLabel(Tags.NAME.text()), BorderLayout.WEST);
        top.add(titleField, BorderLayout.CENTER);
        JButton save = new JButton(Tags.SAVE.text());
        save.addActionListener(e -> save());
        JButton cancel = new JButton(Tags.CANCEL.text());
        // Closes without copying the title field back, although conditions added through the panel
        // are already in the alert.
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        content.add(conditionPanel, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
    }

    /** An editor of a new alert titled so, starting with the condition. */
    public static AlertEditor create(Window owner, AlertCondition condition, String title) {
        Alert alert = new Alert(true);
        alert.setTitle(title);
        alert.setDescription(title);
        // A null or unset condition is skipped, so the new alert starts with no conditions.
        if (condition != null && !condition.isUnset()) {
            alert.getConditions().add(condition);
        }
        return new AlertEditor(owner, alert);
    }

    /** An editor of the alert. */
    public static AlertEditor forAlert(Window owner, Alert alert) {
        return new AlertEditor(owner, alert);
    }

    public Alert getAlert() {
        return alert;
    }

    public ConditionPanel getConditionPanel() {
        return conditionPanel;
    }

    /** Shows the editor beside its owner. */
    public void display() {
        // Refreshing before pack sizes the list to conditions added since the editor was built.
        conditionPanel.refresh();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void save() {
        alert.setTitle(titleField.getText().trim());
        AlertManager manager = ClientContext.getInstance().getAlertManager();
        // Stored in the session before the server replies; on success the manager stores the
        // returned alert again.
        manager.store(alert);
        // The null task means nothing extra runs once the server keeps the alert.
        manager.send(alert, null);
        dispose();
    }
}
