/*
 * Builds a problem-report dialog whose checkboxes, text area, button panel and submit logic come
 * from a ReportContentPanel. The dialog forwards opt-out, submit and release calls to that panel.
 * The constructor creates the actions first, because the panel receives them. It then reads the
 * text area back from the panel, binds the primary action to the dialog and sets the panel's
 * default button. Two pieces of static state are shared with other classes in the package: a
 * suppression flag, and a key string that a static initializer sets and getKey returns.
 */
package feature.error;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import veldaren.BaseDialog;

import jutils.StringUtils;
import jutils.WatermarkTextArea;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.trader.common.BaseUICommon.WindowType;

/**
 * Problem report dialog. Most content and selection state live in the ReportContentPanel panel built in
 * the constructor.
 */
public class ProblemReportDialog extends BaseDialog {

    private static final Logger logger = LogManager.getLogger(ProblemReportDialog.class);

    private static final Border smallIndentBorder = new EmptyBorder(0, 5, 0, 0);

    private static final Border largeIndentBorder = new EmptyBorder(0, 15, 0, 0);

    private static final int LIMIT = 1000;

    private final ReportContentPanel contentPanel;

    protected final WatermarkTextArea model;

    private static boolean suppressed;

    public JCheckBox getDontSendCheckBox() {
        return contentPanel.dontSendCheckBox();
    }

    public JCheckBox getSendCheckBox() {
        return contentPanel.sendCheckBox();
    }

    protected JPanel createButtonPanel() {
        return ReportContentPanel.buttonPanel();
    }

    public WatermarkTextArea getModel() {
        return model;
    }

    protected ActionBase[] getActions() {
        return extraActions;
    }

    private final ActionBase primaryAction;

    private final ActionBase[] extraActions;

    public ProblemReportDialog(JFrame owner) {
        this(owner, Tags.REPORT_PROBLEM_TITLE, ReportProblemDialog.Flavour.DEFAULT);
    }

    public ProblemReportDialog(JFrame owner, Tag tag, ReportProblemDialog.Flavour flavour) {
        // The third argument is false only for the CHART flavour and true for every other flavour.
        super(owner, tag.getTitle(), flavour != ReportProblemDialog.Flavour.CHART, WindowType.FIND_BETTER_PARENT);

        // Both action fields must be assigned before the panel is built, because primaryAction and
        // getActions() are passed into its constructor.
        extraActions = new ActionBase[]{new CellValueCalculator(this, Tags.EXTRA_ACTION)};
        primaryAction = new ActionHelper(this, Tags.PRIMARY_ACTION);

        SendChoiceListener handler = new SendChoiceListener(this);
        contentPanel = new ReportContentPanel(owner, this, flavour, createButtonPanel(), handler, primaryAction, getActions());
        model = ReportContentPanel.textArea(contentPanel);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Constructing a dialog resets the static flag, so a suppression set through setSuppressed
        // before this point does not carry over to the new dialog.
        suppressed = false;
        StringUtils.setupDialog(this);
        ComponentUtils.bindAction(this, primaryAction);

        getRootPane().setDefaultButton(contentPanel.defaultButton());

        registerListener();
    }

    protected void registerListener() {
        // Runs last in the constructor, after contentPanel exists, because the listener is a
        // reference to the panel's toEntry.
        getWindowContext().addListener(contentPanel::toEntry);
    }

    protected void setOptOut(boolean optOut) {
        contentPanel.setAllSelected(optOut);
    }

    public void close() {
        // The dialog is hidden first, then the panel releases its resources, and only then is the
        // window disposed.
        setVisible(false);

        contentPanel.release();
        dispose();
    }

    protected void submitReport(File callback, String sessionUUID) {
        contentPanel.submitReport(callback, sessionUUID);
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean suppressed) {
        ProblemReportDialog.suppressed = suppressed;
    }

    static Border getLargeIndentBorder() {
        return largeIndentBorder;
    }

    static Border getSmallIndentBorder() {
        return smallIndentBorder;
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Static and shared by every instance; DontSendAction, SelectAllCheckBox and UploaderDialog
     * each branch on whether it is null.
     */
    private static String key;

    public static void setKey(String key) {
        ProblemReportDialog.key = key;
    }

    public static String getKey() {
        return key;
    }

    static {
        setKey("s5yz4");
    }

}
