package jalrorio.strategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Strategy lookups of the session: their answers are handed to the callbacks on one dispatcher
 * thread, so a callback sees the answers in the order they came and never on the network thread.
 */
public final class StrategyRegistry {

    public static final StrategyRegistry INSTANCE = new StrategyRegistry();

    private final Dispatcher dispatcher = new Dispatcher();

    private StrategyRegistry() {
    }

    /** The thread strategy lookup answers are passed on from. */
    public Dispatcher dispatcher() {
        return dispatcher;
    }

    /** Runs the answers of strategy lookups one after another on its own daemon thread. */
    public static final class Dispatcher {
        private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "StrategyDispatcher");
            thread.setDaemon(true);
            return thread;
        });

        Dispatcher() {
        }

        /** Runs the task on the dispatcher thread. */
        public void execute(Runnable task) {
            executor.execute(task);
        }

        /** A callback that passes each answer on to the given one on the dispatcher thread. */
        public DataCallback wrap(DataCallback callback) {
            return new DispatchingCallback(this, callback);
        }
    }

    /** Hands every answer of a lookup to the wrapped callback on the dispatcher thread. */
    private static final class DispatchingCallback implements DataCallback {
        private final Dispatcher dispatcher;
        private final DataCallback target;

        DispatchingCallback(Dispatcher dispatcher, DataCallback target) {
            this.dispatcher = dispatcher;
            this.target = target;
        }

        @Override
        public void onData(Contract2 contract) {
            dispatcher.execute(() -> target.onData(contract));
        }

        /** Any other success hook ends here: the contract goes to the target as its data. */
        @Override
        public void a(Contract2 contract) {
            dispatcher.execute(() -> target.onData(contract));
        }

        @Override
        public void onError(String message) {
            dispatcher.execute(() -> target.onError(message));
        }

        /** Any other failure hook ends here: the message goes to the target as its error. */
        @Override
        public void setError(String message) {
            dispatcher.execute(() -> target.onError(message));
        }

        @Override
        public void update(Contract2 contract, char side) {
            dispatcher.execute(() -> target.update(contract, side));
        }

        @Override
        public void notifyUpdate(String update) {
            dispatcher.execute(() -> target.notifyUpdate(update));
        }

        @Override
        public void onCurrencyChanged(String currency) {
            dispatcher.execute(() -> target.onCurrencyChanged(currency));
        }

        @Override
        public void onStatus(String status) {
            dispatcher.execute(() -> target.onStatus(status));
        }

        @Override
        public void onComplete() {
            dispatcher.execute(target::onComplete);
        }
    }
}
