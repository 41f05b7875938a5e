package feature.xmlalgo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/**
 * The algo definitions of one kind (algos, algo orders, presets) the session loaded, by name;
 * a refresh drops them so they are loaded afresh when next asked for.
 */
public class XmlAlgoManager implements FactoryService {
    private volatile ClientContext context;
    private final String kind;
    private final Map<String, String> definitions = new ConcurrentHashMap<>();
    private final AlgoConfigs configs = new AlgoConfigs();

    public XmlAlgoManager(ClientContext context, String kind) {
        this.context = context;
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    /** Keeps the definition text loaded for the algo. */
    public void putDefinition(String name, String xml) {
        definitions.put(name, xml);
    }

    /** The definition loaded for the algo, or null when it must be loaded. */
    public String getDefinition(String name) {
        return definitions.get(name);
    }

    /** The configs of the algos orders use. */
    public AlgoConfigs getConfigs() {
        return configs;
    }

    /** Makes the algo configs of orders from these definitions. */
    public AlgoConfigFactory factory() {
        return new AlgoConfigFactory(configs);
    }

    private DestinationListUpdater destinationListUpdater;

    /** Loads the destination lists of contracts whose list is not loaded yet; made on first use. */
    public synchronized DestinationListUpdater getDestinationListUpdater() {
        if (destinationListUpdater == null) {
            destinationListUpdater = new DestinationListUpdater(this);
        }
        return destinationListUpdater;
    }

    public void refresh() {
        definitions.clear();
        configs.clear();
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
