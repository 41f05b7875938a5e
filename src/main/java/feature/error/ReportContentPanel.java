package feature.error;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ji18n.Language;

import jutils.WatermarkTextArea;

import trader.action.ActionBase;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;

/**
 * Content of the problem report dialog: the description the user types, the boxes that choose
 * which attachments go with the report, the send / don't send choice and the buttons.
 */
class ReportContentPanel extends JPanel {

    private static final int TEXT_ROWS = 8;
    private static final int TEXT_COLUMNS = 50;

    private final ReportProblemDialog.Flavour flavour;
    private final WatermarkTextArea textArea = new WatermarkTextArea(TEXT_ROWS, TEXT_COLUMNS);
    private final JCheckBox sendCheckBox = new JCheckBox(Language.get("Send_Error_Report"), true);
    private final JCheckBox dontSendCheckBox = new JCheckBox(Language.get("Dont_Send"), false);
    /** One box per attachment kind; the select-all box drives them all. */
    private final List<JCheckBox> children = new ArrayList<>();
    private final SelectAllCheckBox selectAll;
    private final JButton defaultButton;
    private final ItemListener childListener;

    ReportContentPanel(JFrame owner, ProblemReportDialog dialog, ReportProblemDialog.Flavour flavour, JPanel buttons,
            SendChoiceListener handler, ActionBase primaryAction, ActionBase[] extraActions) {
        super(new BorderLayout());
        this.flavour = flavour;
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        add(new JScrollPane(textArea), BorderLayout.CENTER);

        children.add(new TagCheckBox(Tags.DETAILED_REPORT, true));
        children.add(new TagCheckBox(Tags.OTHER_ATTACHMENTS, true));
        // The select-all box reads the children when it is built, so they exist first.
        selectAll = new SelectAllCheckBox(this, null);
        childListener = e -> selectAll.syncState();

        JPanel options = new JPanel();
        options.setLayout(new BoxLayout(options, BoxLayout.PAGE_AXIS));
        options.add(sendCheckBox);
        selectAll.setBorder(ProblemReportDialog.getSmallIndentBorder());
        options.add(selectAll);
        for (JCheckBox child : children) {
            child.setBorder(ProblemReportDialog.getLargeIndentBorder());
            child.addItemListener(childListener);
            options.add(child);
        }
        options.add(dontSendCheckBox);
        sendCheckBox.addActionListener(handler);
        dontSendCheckBox.addActionListener(handler);

        defaultButton = primaryAction.createButton();
        buttons.add(defaultButton);
        if (extraActions != null) {
            for (ActionBase action : extraActions) {
                buttons.add(action.createButton());
            }
        }

        JPanel south = new JPanel(new BorderLayout());
        south.add(options, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
    }

    /** Row that holds the dialog's buttons, right aligned. */
    static JPanel buttonPanel() {
        return new JPanel(new FlowLayout(FlowLayout.RIGHT));
    }

    static WatermarkTextArea textArea(ReportContentPanel entry) {
        return entry.textArea;
    }

    /** The attachment boxes that are selected. */
    static List<JCheckBox> childBoxes(ReportContentPanel entry) {
        List<JCheckBox> selected = new ArrayList<>();
        for (JCheckBox child : entry.children) {
            if (child.isSelected()) {
                selected.add(child);
            }
        }
        return selected;
    }

    /** Every attachment box. */
    static List<JCheckBox> childCheckBoxes(ReportContentPanel entry) {
        return Collections.unmodifiableList(entry.children);
    }

    JCheckBox sendCheckBox() {
        return sendCheckBox;
    }

    JCheckBox dontSendCheckBox() {
        return dontSendCheckBox;
    }

    JButton defaultButton() {
        return defaultButton;
    }

    /** Puts the caret in the description once the dialog's window settings are applied. */
    void toEntry() {
        textArea.requestFocusInWindow();
    }

    /** Selects or clears every attachment box and the select-all box with them. */
    void setAllSelected(boolean selected) {
        for (JCheckBox child : children) {
            child.setSelected(selected);
        }
        selectAll.syncState();
    }

    /** Keeps the two send choices apart and offers the attachments only while sending. */
    void sendChoiceChanged(Object source) {
        boolean send = source == dontSendCheckBox ? !dontSendCheckBox.isSelected() : sendCheckBox.isSelected();
        sendCheckBox.setSelected(send);
        dontSendCheckBox.setSelected(!send);
        selectAll.setEnabled(send);
        for (JCheckBox child : children) {
            child.setEnabled(send);
        }
    }

    /** Drops the listeners the panel put on its boxes. */
    void release() {
        for (JCheckBox child : children) {
            child.removeItemListener(childListener);
        }
        for (java.awt.event.ActionListener l : sendCheckBox.getActionListeners()) {
            sendCheckBox.removeActionListener(l);
        }
        for (java.awt.event.ActionListener l : dontSendCheckBox.getActionListeners()) {
            dontSendCheckBox.removeActionListener(l);
        }
    }

    /**
     * Writes the report into the file the uploader sends: the session, where the dialog was opened
     * from, the chosen attachments and the user's description. Nothing is written when the user
     * chose not to send.
     */
    void submitReport(File callback, String sessionUUID) {
        if (callback == null || dontSendCheckBox.isSelected()) {
            return;
        }
        try (PrintWriter out = new PrintWriter(callback, StandardCharsets.UTF_8.name())) {
            out.println("session=" + (sessionUUID != null ? sessionUUID : ""));
            out.println("source=" + flavour);
            for (JCheckBox child : childBoxes(this)) {
                out.println("attach=" + child.getText());
            }
            out.println();
            out.println(textArea.getText());
        } catch (IOException e) {
            ProblemReportDialog.getLogger().error("Problem report not written to {}", callback, e);
        }
    }
}
