/*
 * Opens account windows that show the Available for Trading values of the session's login account.
 * open() builds a summary table model and its table, then subscribes the model to balance updates
 * for that account. It adds the panel's one shared values handler to the FIX service and places
 * the table in a single-tab container. It registers the container and shows the tab, and only then
 * sends the summary request for the model's keys. Each window removes its own balance listener
 * when it closes.
 */
package jalrotor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import belvalio.IContentProvider;

import jalrotor.def.AccountSpec;
import jalrotor.trading.AccountSummaryTableModel;
import jalrotor.trading.AvailableFundsTable;

import jclient.ClientContext;

import jfix.FixSummaryRequest;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.order.OrderKind;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/** The account windows the factory manages. */
public class AccountPanel extends AbstractFrame {

    /** Size of a new account window. */
    private static final Dimension SIZE = new Dimension(560, 320);

    public AccountPanel() {
        super(new WindowCollection(10));
    }

    /**
     * Opens an account window of the session's account: its Available for Trading values, asked
     * of the server with an account summary request and kept up as the server's answers come.
     */
    public ActivatableContainer open() {
        ClientContext session = getClient();
        String accountId = session.getLoginInfo() == null ? null : session.getLoginInfo().getAccountId();
        // A login without an account id, or with an empty one, falls back to AccountSpec.DEFAULT,
        // so the window still opens.
        AccountSpec account = accountId == null || accountId.isEmpty() ? AccountSpec.DEFAULT : new AccountSpec(accountId);
        AccountSummaryTableModel model = new AccountSummaryTableModel(session);
        model.setAccountSpec(account);
        AvailableFundsTable table = new AvailableFundsTable(IContentProvider.NULL, model);
        AccountAdapter listener = new AccountAdapter() {
            @Override
            public void accountsUpdated(AccountUpdate[] updates) {
                // Updates may arrive off the event thread, so the model is changed on it. Only
                // updates whose account id matches this window's account are applied; the others
                // are ignored.
                SwingUtilities.invokeLater(() -> {
                    for (AccountUpdate update : updates) {
                        if (account.getAccountId().equals(update.getAccount().getAccountId())) {
                            model.applyUpdate(update);
                        }
                    }
                });
            }
        };
        session.getBalanceService().addAccountListener(listener);
        session.getFixService().addHandler(valuesHandler(session));

        ActivatableContainer container = new ActivatableContainer();
        container.setTitle(getTitle() + " - " + account.getAccountId());
        container.setSize(SIZE);
        Tab tab = new Tab(null) {
        };
        tab.setTitle(ji18n.Language.getString("Available_for_Trading"));
        tab.setLayout(new BorderLayout());
        tab.add(new JScrollPane(table), BorderLayout.CENTER);
        container.addTab(tab);
        container.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                // Without this removal, a closed window's model would keep receiving balance
                // updates.
                session.getBalanceService().removeAccountListener(listener);
            }
        });
        session.getTabManager().register(container);
        container.showTab(tab);
        // Sent last, after the listener and handler are attached, so early answers still find
        // them. The model's keys name the values asked for.
        FixSummaryRequest request = new FixSummaryRequest(account, model.getKeys().toArray(new String[0]), null, OrderKind.STANDARD);
        session.send(request);
        return container;
    }

    private AccountValuesHandler valuesHandler;

    /** The handler of the account summary answers of the session, made once. */
    private synchronized AccountValuesHandler valuesHandler(ClientContext session) {
        // Synchronized lazy creation yields at most one handler per panel, shared by every window
        // it opens.
        if (valuesHandler == null) {
            valuesHandler = new AccountValuesHandler(session);
        }
        return valuesHandler;
    }

    @Override
    public String getFrameName() {
        return "Account";
    }
}
