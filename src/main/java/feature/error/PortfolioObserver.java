package feature.error;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jutils.WatermarkTextArea;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * A problem report dialog for one purpose: subclasses give its header, its buttons and how its
 * options start, and are told of the report file once it is written.
 */
public abstract class PortfolioObserver extends ProblemReportDialog {

    /** Where the user describes the problem. */
    protected final WatermarkTextArea descriptionArea;

    protected PortfolioObserver(JFrame parent, Tag title, ReportProblemDialog.Flavour flavour) {
        super(parent, title, flavour);
        this.descriptionArea = getModel();
        JPanel header = createHeaderPanel();
        if (header != null) {
            getContentPane().add(header, BorderLayout.NORTH);
        }
        configureComponents();
        pack();
    }

    /** The panel above the report content; null for none. */
    protected abstract JPanel createHeaderPanel();

    /** Sets the options and the description area up for the purpose of the dialog. */
    protected abstract void configureComponents();

    /** The buttons of the dialog besides the primary one. */
    protected abstract ActionBase[] createActions();

    /** Told once the report is written to the file; the subject names it. */
    protected abstract void onReportCreated(File file, String subject);

    @Override
    protected ActionBase[] getActions() {
        return createActions();
    }

    /** The option that sends the report. */
    protected JCheckBox mainOption() {
        return getSendCheckBox();
    }

    /** The option that declines sending. */
    protected JCheckBox extraOption() {
        return getDontSendCheckBox();
    }

    /**
     * Writes the report to a new file and hands it to onReportCreated; with ask set, the user is
     * asked before it is sent.
     */
    protected void sendReport(boolean ask) {
        try {
            File report = File.createTempFile("problem-report", ".txt");
            submitReport(report, UUID.randomUUID().toString());
            if (ask) {
                ReportSender.send(report, true, getTitle());
                return;
            }
            onReportCreated(report, getTitle());
        } catch (IOException ex) {
            ProblemReportDialog.getLogger().error("Problem report file not created", ex);
        }
    }
}
