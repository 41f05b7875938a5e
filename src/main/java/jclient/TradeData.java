package jclient;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.ProxyMessage;

import talrenex.DataRow;
import talrenex.ExecutionRows;
import talrenex.FixMessage;

/**
 * The execution reports of the session as rows: the executions, by exec id, and the reports of
 * orders that allocate an execution, by the exec id they refer to. Reports are taken from the
 * session's connection once the data is first asked for.
 */
public class TradeData {

    private final ExecutionRows executions = new ExecutionRows(DataRow::getExecId);
    private final ExecutionRows allocations = new ExecutionRows(row -> row.getReport() == null ? null : row.getReport().getOriginalExecId());
    private volatile Connection connection;

    /** The session's executions. */
    public ExecutionRows executions() {
        attach();
        return executions;
    }

    /** The reports of allocation orders, found by the execution they allocate. */
    public ExecutionRows getIndex() {
        attach();
        return allocations;
    }

    /** Every order of the session, working or finished, as the order registry holds them. */
    public java.util.List<Order> getAllOrders() {
        return ClientContext.getInstance().getOrderRegistry().getAll();
    }

    /** The session's orders for the contract, in the order the registry holds them; empty when none. */
    public Order[] getOrders(Contract2 contract) {
        if (contract == null) {
            return new Order[0];
        }
        java.util.List<Order> found = new java.util.ArrayList<>();
        for (Order order : getAllOrders()) {
            Contract2 c = order.getContract();
            if (c == contract || (c != null && (contract.getConid() > 0 ? c.getConid() == contract.getConid() : c.equals(contract)))) {
                found.add(order);
            }
        }
        return found.toArray(new Order[0]);
    }

    /** Takes an execution report: an execution, or an order allocating one. */
    public void onReport(FixMessage report) {
        DataRow row = new DataRow(report);
        if (!report.getOriginalExecId().isEmpty()) {
            allocations.add(row);
        } else if (report.isExecution()) {
            executions.add(row);
        }
    }

    /** Listens for execution reports (35=8) on the session's connection. */
    private synchronized void attach() {
        Connection c = ClientContext.getConnection();
        if (c == null || c == connection) {
            return;
        }
        connection = c;
        c.addMessageHandler(new MessageHandler2() {
            @Override
            public boolean accepts(int type) {
                return type == 0;
            }

            @Override
            public void onMessage(int type, ProxyMessage msg) {
                if ("8".equals(msg.getField(35))) {
                    onReport(new FixMessage(msg, false));
                }
            }
        });
    }
}
