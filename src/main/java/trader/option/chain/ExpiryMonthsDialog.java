/*
 * Shows every available month in a check list inside a titled, scrollable panel, pre-ticks the
 * months named by the incoming text, and records whether OK or Cancel closed it. The selection is
 * read back as comma-joined text, and a full selection is reported as an empty list. Both
 * constructors set the title and call buildContent, which also queues a refresh task on the event
 * thread and attaches a listener to the list model.
 */
package trader.option.chain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

import veldaren.CheckList;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

class ExpiryMonthsDialog extends BaseDialog {
    /**
     * Remains 0 until onOk or onCancel runs, so 0 means neither of them was reached.
     */
    private int result = 0;
    private CheckList monthList;
    /**
     * Set after pack, so the dialog opens at 250 by 420 rather than at its packed size.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(250, 420);
    private final ListDataListener modelListener = new MonthListListener(this);
    private final Runnable refreshTask = new MonthsRefreshTask(this);

    public static final int OK_RESULT = 1;
    public static final int CANCEL_RESULT = 3;

    public int getResult() {
        return result;
    }

    public ExpiryMonthsDialog(JDialog frame, String selMonths) {
        super(frame);
        setTitle(Tags.MONTHS_DIALOG_TITLE.getText());
        buildContent(selMonths);
    }

    public ExpiryMonthsDialog(JFrame frame, String selMonths) {
        super(frame);
        setTitle(Tags.MONTHS_DIALOG_TITLE.getText());
        buildContent(selMonths);
    }

    public String getSelectedMonths() {
        StringUtils[] registry = PredefinedChainConfig.getRegistry();
        Object[] months = monthList.getSelectedValues();
        // A selection with one entry per available month becomes an empty list, so a full
        // selection comes back without naming any month.
        if(registry != null && months != null && months.length == PredefinedChainConfig.AVAILABLE_MONTHS.length)
            months = new Object[0];
        String text = OptionChainPanel.joinWithComma(Arrays.asList(months));
        return text;
    }

    private void buildContent(String months) {
        StringUtils[] registry = PredefinedChainConfig.getRegistry();
        String[] selected;
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        monthList = new CheckList(PredefinedChainConfig.AVAILABLE_MONTHS, true);
        JPanel monthPanel = new JPanel(new BorderLayout());
        monthPanel.setBorder(ComponentUtils.createTitledBorder("Load_specific_months"));
        monthPanel.add(new JScrollPane(monthList), BorderLayout.CENTER);
        mainPanel.add(monthPanel);
        addContent(mainPanel);
        if(registry != null) {
            String allLabel = OptionChainPanel.getAllLabel();
            // Text equal to the all label, ignoring case and surrounding spaces, ticks every
            // month; months must not be null here because trim is called on it.
            if(allLabel.equalsIgnoreCase(months.trim())) {
                selected = PredefinedChainConfig.AVAILABLE_MONTHS;
            } else {
                selected = PredefinedChainConfig.parseMonths(months);
            }
        } else {
            selected = PredefinedChainConfig.parseMonths(OptionChainPanel.getAllLabel());
        }
        for(int i = 0; i < selected.length; i++) {
            monthList.setSelectedValue(selected[i], false);
            if(registry == null)
                return;
        }
        // When every month is pre-ticked, the list's select-all entry is ticked as well so it
        // agrees with the months.
        if(selected.length == PredefinedChainConfig.AVAILABLE_MONTHS.length)
            monthList.setSelectedValue(CheckList.selectAllText, false);
        // Deferred with invokeLater, so the refresh runs only after this setup and the current
        // event have finished.
        scheduleRefresh();
        // Attached only after the initial selection has been applied.
        monthList.getModel().addListDataListener(modelListener);
        pack();
        setSize(DEFAULT_SIZE);
        updateLayout();
    }

    private void scheduleRefresh() {
        SwingUtilities.invokeLater(refreshTask);
    }

    @Override
    public boolean onOk() {
        result = OK_RESULT;
        return true;
    }

    @Override
    public void onCancel() {
        // Unlike onOk, which only records the result and returns true, this disposes the dialog
        // directly.
        result = CANCEL_RESULT;
        dispose();
    }

    /**
     * Static accessors let other classes in the package reach this dialog's private month list,
     * its refresh scheduling and its base dialog button.
     */
    static void requestRefresh(ExpiryMonthsDialog panel) {
        panel.scheduleRefresh();
    }

    static CheckList getMonthList(ExpiryMonthsDialog panel) {
        return panel.monthList;
    }

    static JButton dialogButtonOf(ExpiryMonthsDialog panel) {
        return panel.getDialogButton();
    }

}
