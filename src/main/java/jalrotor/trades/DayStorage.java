package jalrotor.trades;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.combo.position.PositionService;
import feature.filestorage.StorageAccess;
import feature.filestorage.StorageHandle;
import feature.filestorage.StorageListener;
import feature.filestorage.StorageLoader;

import jclient.ClientContext;
import jclient.login.UserDirUsage;

import talrenex.RecordStore;

/**
 * A storage of the trades of a day, kept under a key; T is one stored item and D the data held.
 * Also holds the flow switch the trades views test: non-null in the primary flow, where the day
 * selector and the report storage take their normal path.
 */
abstract class DayStorage<T, D> implements StorageHandle {
    private static final Object PRIMARY = new Object();

    private final String name;
    private final boolean today;

    protected DayStorage(String name, boolean today) {
        this.name = name;
        this.today = today;
    }

    static Object accessMarker() {
        return ClientContext.isPrimaryFlow() ? PRIMARY : null;
    }

    /** The services of the current session. */
    static jclient.ClientServices getServices() {
        return ClientContext.getInstance().getServices();
    }

    /** The session services the storages use. */
    static App app() {
        return App.INSTANCE;
    }

    public abstract StorageAccess<T, D> access();

    public abstract StorageLoader<D> loader();

    public abstract StorageListener listener();

    /** The data of a storage that holds nothing. */
    protected abstract D emptyData();

    /** Whether the storage may be written to. */
    protected abstract boolean isReady();

    /** Called by the storage's listener when its data changed. */
    protected abstract void onStorageEvent(StorageHandle storageHandle);

    @Override
    public String getName() {
        return name;
    }

    public boolean isToday() {
        return today;
    }

    /** Whether the data was loaded. */
    public boolean isInitialized() {
        return access().get() != null;
    }

    /** Adds the item to the data and tells the listener. */
    protected void addRecord(T record) {
        access().add(record);
        StorageListener listener = listener();
        if (listener != null) {
            listener.storageChanged(this);
        }
    }

    /**
     * The session services the storages reach: the settings, the combo position service and the
     * record stores of combo transfers, one per key. Settings and combos are held by this one
     * holder.
     */
    static final class App {
        private static final App INSTANCE = new App();
        /** Name of the folder the combo transfer files are kept in, under the session folder. */
        private static final String FOLDER = "combotransfers";

        private final Map<String, Store> stores = new ConcurrentHashMap<>();
        private volatile PositionService positionService;

        ClientContext settings() {
            return ClientContext.getInstance();
        }

        App combos() {
            return this;
        }

        App storages() {
            return this;
        }

        PositionService positionService() {
            if (positionService == null) {
                positionService = new PositionService(ClientContext.getInstance());
            }
            return positionService;
        }

        /** The record store of the key, made on first use and kept. */
        Store forKey(String key) {
            return stores.computeIfAbsent(key, k -> new Store(new RecordStore(directory(), "combotransfer." + k)));
        }

        private static Path directory() {
            String dir = ClientContext.instance().userDirs().pathFor(UserDirUsage.SESSION);
            return Paths.get(dir == null ? "" : dir, FOLDER);
        }
    }

    /** The record store of one key. */
    record Store(RecordStore recordStore) {
    }
}
