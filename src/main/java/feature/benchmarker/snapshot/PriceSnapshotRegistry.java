package feature.benchmarker.snapshot;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;
import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Реестр снимков цен закрытия и маркировочных цен для группы инструментов.
 */
public class PriceSnapshotRegistry implements Disposable {

    /**
     * Пустой реестр.
     */
    public static final PriceSnapshotRegistry INSTANCE = new PriceSnapshotRegistry();
    /**
     * The map constructor keeps the given map as is, so later changes to it are seen here.
     */
    private final Map<Contract2, PriceSnapshotEntry> snapshots;
    private final AtomicBoolean destroyed = new AtomicBoolean();

    public Map<Contract2, PriceSnapshotEntry> getSnapshots() {
        return snapshots;
    }

    public PriceSnapshotEntry getSnapshot(Contract2 key) {
        return snapshots.get(key);
    }

    /**
     * Источник данных клиента.
     */
    private static ClientContext defaultDataSource() {
        return ClientContext.getInstance();
    }

    private PriceSnapshotRegistry() {
        // An immutable empty map, shared by INSTANCE.
        snapshots = Collections.emptyMap();
    }

    public PriceSnapshotRegistry(PriceSnapshotMap snapshots) {
        this.snapshots = snapshots.toSnapshots();
    }

    public PriceSnapshotRegistry(Map<Contract2, PriceSnapshotEntry> mapping) {
        this.snapshots = mapping;
    }

    /**
     * Выполняет поиск цены по уникальному идентификатору
     *
     * @param conId идентификатор
     * @return снимок цен или null
     */
    public PriceSnapshotEntry findByConId(int conId) {
        // A linear scan; with several contracts sharing a conId, the first one in iteration order
        // wins.
        for (Map.Entry<Contract2, PriceSnapshotEntry> e : snapshots.entrySet()) {
            Contract2 con = e.getKey();
            if (con.getConId() == conId)
                return e.getValue();
        }
        return null;
    }

    /**
     * Проверяет, получены ли все требуемые цены для инструмента.
     */
    public boolean isComplete(Contract2 key) {
        // A contract with no entry counts as incomplete.
        PriceSnapshotEntry snapshot = getSnapshot(key);

        return snapshot != null && snapshot.hasRequiredPrices();
    }

    // DESTROY WORKFLOW

    @Override
    public void destroy() {
        // Destroying only sets the flag. Jobs check it, so after this no new job starts and no
        // running job calls onFinish.
        destroyed.set(true);
    }

    private boolean isDestroyed() {
        return destroyed.get();
    }

    /**
     * Fetches the close prices the entries need, then their mark prices, and runs the task once
     * both are in, unless the registry was destroyed meanwhile.
     */
    public void fetch(Runnable onFinished) {
        if (isDestroyed())
            return;
        SnapshotJob marks = new PriceRefresher(this, new RegistryAccess()) {
            @Override
            void onFinish() {
                onFinished.run();
            }
        };
        new CloseSnapshotJob(this) {
            @Override
            void onFinish() {
                marks.execute();
            }
        }.execute();
    }

    void runAsync(Runnable job) {
        if (!isDestroyed())
            new RunnableSnapshotJob(this, job).execute();
    }

    static ClientContext getDataSource() {
        return defaultDataSource();
    }

    static boolean checkDestroyed(PriceSnapshotRegistry registry) {
        return registry.isDestroyed();
    }

    static Map<Contract2, PriceSnapshotEntry> snapshotsOf(PriceSnapshotRegistry registry) {
        return registry.snapshots;
    }

    // Set, which keeps the callers' normal branch (destroyed fetchers are skipped).
    private static StringUtils[] guard = new StringUtils[0];

    static StringUtils[] getGuard() {
        return guard;
    }

    static void setGuard(StringUtils[] value) {
        guard = value;
    }
}
