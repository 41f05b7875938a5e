package jalrotor.summary;

import com.ib.chart.common.LoadingWidget;

import jalrotor.AccountListener;
import jalrotor.DialogWindow;
import jalrotor.def.AccountSpec;
import jalrotor.export.ExportSettings;

import java.awt.Dialog;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.BaseDialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import toolkit.print.PrintDialogBase;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.thread.TaskTimer;
import twslaunch.trader.common.Disposable;

/** Loading dialog shown while Summary data is requested for export or printing. */

class SummaryDialog extends BaseDialog implements Disposable {
    private static final Logger LOG = LogManager.getLogger(SummaryDialog.class);

    /**
     * One flag shared by every dialog, so at most one account-listener subscription is pending at
     * a time. requestData sets it and unsubscribe clears it.
     */
    private static final AtomicBoolean subscribed = new AtomicBoolean();

    private final SummaryPanel summaryPanel;
    private final SummaryManager requester;
    private final SummaryTable2 model;
    private final SummaryTable2 marketValueModel;
    private final DialogWindow context;
    private AccountListener listener;

    SummaryDialog(SummaryPanel panel) {
        super(panel.context instanceof java.awt.Window ? (java.awt.Window) panel.context : null);
        // Modeless, so the loading notice does not block the window while the data arrives.
        setModalityType( Dialog.ModalityType.MODELESS);

        summaryPanel = panel;
        requester = panel.requester;
        model = panel.model;
        marketValueModel = panel.marketValueModel;
        context = panel.context;

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.LINE_AXIS) );
        buttonPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5) );
        buttonPanel.add( new LoadingWidget( 20) );
        buttonPanel.add( ComponentUtils.createGap() );
        buttonPanel.add( new JLabel(Tags.LOADING.getText()  + "...") );
        setContent( buttonPanel);
        pack();
    }

    @Override protected boolean isPersistent() { return false; }

    private static jclient.ClientContext getClient() {
        return jclient.ClientContext.getInstance();
    }

    /** Stops waiting for the summary data: drops the account subscription and the request. */
    private void cancelLoading() {
        unsubscribe();
    }

    /** Exports at once when the summary is showing. Otherwise the data is requested first and
     *  the export runs when it has arrived. */
    void loadWhenReady(String accountNumber, ExportSettings argf) {
        if (SummaryPanel.getSharedArgs() == null && summaryPanel.isSummaryShowing()) {
            scheduleLoad(accountNumber, argf);
        } else {
            // load after the data has been requested
            requestData( () -> loadAccountSummary( accountNumber, argf) );
        }
    }

    /** Runs the export on the client's queue */
    private void scheduleLoad(String accountNumber, ExportSettings argf) {
        getClient().getUiQueue().post( () -> loadSection(argf, accountNumber) );
    }

    /** Prints at once when the summary is showing. Otherwise the data is requested first. */
    void printWhenReady(PrintDialogBase printer) {
        if (SummaryPanel.getSharedArgs() == null && summaryPanel.isSummaryShowing()) {
            schedulePrint(printer);
        } else {
            // print after the data has been requested
            requestData( () -> this.printLater(printer) );
        }
    }

    /** Runs the printing on the client's queue */
    private void schedulePrint(PrintDialogBase printer) {
        getClient().getUiQueue().post( () -> printNow(printer) );
    }

    // Before printing or saving to file, data must be requested for the selected account group
    private void requestData(Runnable onNext) {
        String[] sharedArgs = SummaryPanel.getSharedArgs();
        // The value is 1 for a group selection and 0 otherwise. Below, 0 also marks a non-group
        // selection.
        int delay = getClient().getSelectedAccount().isGroup() ? 1 : 0;

        if (sharedArgs == null) {
            // Without shared args, a non-group selection stops here: nothing is requested and
            // onNext never runs.
            if (delay == 0) {
                LOG.warn("Could not subscribe to Summary since in global account selector non-group AccountSpec is selected!");
                return;
            } else if ( !subscribed.compareAndSet( false, true) ) {
                return;
            }
            listener = new DialogAccountListener( this, onNext);
            getClient().getAccountManager().addListener( listener);
            // With a listener registered, the timeout becomes 3000 ms. With shared args set, the
            // timer keeps the 1 or 0 computed above.
            delay = 3000;
        }

        // in case of an error the listener will not be notified. Close the dialog
        TaskTimer.runLater( delay, this::closeIfStillSubscribed);

        // Uses the panel's selector choice first. When nothing has been chosen there, it falls
        // back to the code resolved from the global account selection.
        String accountGroup = summaryPanel.getSelectedAccountName() != null
                ? summaryPanel.getSelectedAccountName()
                : AccountSpec.resolve(getClient().getSelectedAccount()).getCode();

        requester.request( new AccountSpec( accountGroup, null), null, false, context.getWindowKey());

        if (sharedArgs != null) {
            LOG.warn("Could not subscribe to Summary since in global account selector non-group AccountSpec is selected!");
        }
    }

    private void unsubscribe() {
        if ( SummaryPanel.getSharedArgs() == null) {
            // Only the call that clears the flag removes the listener and closes the dialog.
            // Repeated cancel or destroy calls return early, which also skips requester.cancel
            // below.
            if ( !subscribed.compareAndSet( true, false) ) {
                return;
            }
            getClient().getAccountManager().removeListener( listener);
            // Posted to the UI queue, so the dispose runs there and not on the caller's thread.
            getClient().getUiQueue().post( this::closeIfVisible);
        }

        requester.cancel();
    }

    @Override
    public boolean close() {
        cancelLoading();
        return super.close();
    }

    @Override public boolean onOk() { return false; }
    @Override public void onCancel() { unsubscribe(); }
    @Override public void destroy() { unsubscribe(); }

    // disposes the dialog if it is showing
    private void closeIfVisible() {
        if ( SummaryPanel.getSharedArgs() == null && !isVisible() ) {
            return;
        }

        dispose();
    }

    // closes the dialog when no response has arrived in time
    private void closeIfStillSubscribed() {
        // Closes only while the subscription still stands.
        if ( SummaryPanel.getSharedArgs() == null && subscribed.get() ) {
            close();
        }
    }

    private static void printNow(PrintDialogBase printer) {
        printer.print();
    }

    private void printLater(PrintDialogBase printer) {
        schedulePrint(printer);
    }

    // exports the sections enabled in the settings
    private void loadSection(ExportSettings argf, String accountNumber) {
        String[] sharedArgs = SummaryPanel.getSharedArgs();
        boolean done = false;
        // done is passed as false to the first section exported and as true to any later one.
        boolean include = argf.isEnabled("IncludeBalanceSection");

        if (sharedArgs == null) {
            if (include) {
                model.export(accountNumber, argf, done);
                done = true;
            }
            // From here on, include refers to the market value section instead of the balance
            // section.
            include = argf.isEnabled("IncludeMarketValueSection");
        }

        // marketValueModel is null when the market value feature is off, so nothing more is
        // exported then.
        if ( !include ||
                (sharedArgs == null && marketValueModel == null) ) {
            return;
        }

        marketValueModel.export( accountNumber, argf, done);
    }

    private void loadAccountSummary(String accountNumber, ExportSettings source) {
        scheduleLoad( accountNumber, source);
    }
}
