package jclient.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import belvalio.WindowGroup;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the session's background actions one after another, and the actions clicks on contracts
 * and rows start: by default a contract goes to the registered contract listeners (e.g. a
 * details window), and a row's contract to the listeners of its window group.
 */
public class ActionManager {

    private static final Logger LOG = LogManager.getLogger(ActionManager.class);

    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "actions");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Consumer<Contract2>> contractListeners = new CopyOnWriteArrayList<>();
    private final List<BiConsumer<WindowGroup, Contract2>> groupListeners = new CopyOnWriteArrayList<>();
    private volatile ContractAction contractAction = this::fireContract;
    private volatile RowAction rowAction = (row, group) -> fireGroup(group, row == null ? null : row.getContract());

    private final ActionRegistry registry = new ActionRegistry();

    public ActionRegistry getRegistry() {
        return registry;
    }

    /** An action that runs the work when performed, e.g. from a notice's link. */
    public trader.action.WindowAction createAction(Runnable work) {
        return new trader.action.WindowAction() {
            @Override
            public void perform(java.awt.event.ActionEvent e) {
                work.run();
            }
        };
    }

    /** Runs the task on the action thread, after those queued before it. */
    public void execute(Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOG.error("Action failed", e);
            }
        });
    }

    public ContractAction getContractAction() {
        return contractAction;
    }

    /** Replaces what a contract's action runs; null restores the default. */
    public void setContractAction(ContractAction action) {
        contractAction = action != null ? action : this::fireContract;
    }

    public RowAction getRowAction() {
        return rowAction;
    }

    /** Replaces what a click on a row runs; null restores the default. */
    public void setRowAction(RowAction action) {
        rowAction = action != null ? action : (row, group) -> fireGroup(group, row == null ? null : row.getContract());
    }

    /**
     * Selects a clicked row for its window group: an order row goes through the row action, any
     * other row offers its contract to the group's listeners.
     */
    public void select(TableRow row, WindowGroup group) {
        if (row instanceof OrderRow) {
            rowAction.perform((OrderRow) row, group);
        } else {
            fireGroup(group, row == null ? null : row.getContract());
        }
    }

    /** Told of each contract a contract action is run for. */
    public void addContractListener(Consumer<Contract2> listener) {
        contractListeners.add(listener);
    }

    public void removeContractListener(Consumer<Contract2> listener) {
        contractListeners.remove(listener);
    }

    /** Told of each contract offered to a window group. */
    public void addGroupListener(BiConsumer<WindowGroup, Contract2> listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(BiConsumer<WindowGroup, Contract2> listener) {
        groupListeners.remove(listener);
    }

    private void fireContract(Contract2 contract) {
        if (contract != null) {
            contractListeners.forEach(listener -> listener.accept(contract));
        }
    }

    private void fireGroup(WindowGroup group, Contract2 contract) {
        if (contract != null) {
            WindowGroup g = group != null ? group : WindowGroup.GROUP_NONE;
            groupListeners.forEach(listener -> listener.accept(g, contract));
        }
    }
}
