package feature.xmlalgo.plugin.algofavorites;

import belvalio.AlgoExchangeSettings;

import feature.configure.order.algo.AlgoAttributePreset;
import feature.xmlalgo.AlgoConfig;
import feature.xmlalgo.inline.InlineComposite;
import feature.xmlalgo.plugin.AttributeHolder;
import feature.xmlalgo.plugin.InlinePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jfix.ColumnFilter;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

import trader.common.ValidationException;

/**
 * Keeps an algo's favourite values: the subclass gives the plugin the values are typed into, and
 * the committed values are written into the exchange settings a preset keeps.
 */
public abstract class FavoritesController {
    private InlinePlugin plugin;
    private final List<Consumer<AlgoConfig>> changeListeners = new ArrayList<>();
    /** The strategy chosen, or null while nothing is selected. */
    private AlgoConfig selected;
    /** The contracts filter the favourites were last loaded for. */
    private ColumnFilter context;
    private JLabel component;

    /** A controller whose values are typed into a plain inline of the plugin. */
    public static FavoritesController create() {
        return new FavoritesController() {
            @Override
            protected InlinePlugin createPlugin() {
                return new InlinePlugin() {
                    @Override
                    protected InlineComposite createInline() {
                        return new InlineComposite(this);
                    }
                };
            }
        };
    }

    /** Makes the plugin the favourite values are typed into. */
    protected abstract InlinePlugin createPlugin();

    /** The plugin, made on first use. */
    public InlinePlugin getPlugin() {
        if (plugin == null) {
            plugin = createPlugin();
        }
        return plugin;
    }

    /** The holder of the favourite values: the plugin they are typed into. */
    public AttributeHolder getAttributeHolder() {
        return getPlugin();
    }

    /**
     * Commits the typed values and writes the algo's name and values into the settings; throws,
     * leaving the settings untouched, when a typed value does not fit its attribute.
     */
    protected void applyExchangeSettings(AlgoExchangeSettings settings) throws ValidationException {
        InlinePlugin source = getPlugin();
        source.commitEdits();
        AlgoAttributeMap attributes = source.getAttributes();
        settings.setAlgoExchange(attributes.getName());
        settings.setAlgoAttributeMap(attributes);
    }

    /** Registers a listener told of each strategy selected, or of null when the selection is cleared. */
    public void addChangeListener(Consumer<AlgoConfig> listener) {
        changeListeners.add(listener);
    }

    /** The component showing the selected strategy, made on first use. */
    public JComponent getComponent() {
        if (component == null) {
            component = new JLabel();
            showSelection();
        }
        return component;
    }

    /** The strategy selected, or null. */
    public AlgoConfig getSelected() {
        return selected;
    }

    /**
     * Selects the strategy run by the given destination type, shown under the description, takes
     * copies of the attributes and tells the listeners.
     */
    public void select(String strategy, String type, String description, AlgoAttributeMap attributes) {
        AlgoConfig config = strategy == null || strategy.trim().isEmpty() ? null : new AlgoConfig(strategy.trim(), type);
        if (config != null && description != null && !description.isEmpty()) {
            config.setName(description);
        }
        if (attributes != null && attributes != getAttributeHolder().getAttributes()) {
            getAttributeHolder().applyAttributes(attributes);
        }
        selected = config;
        showSelection();
        fireChanged(config);
    }

    /** Drops the selection and the values held, and tells the listeners. */
    public void clearSelection() {
        selected = null;
        getAttributeHolder().clearAttributes();
        showSelection();
        fireChanged(null);
    }

    /**
     * Loads the favourite kept in the settings on the event thread: the presets fill the held
     * attributes they name, and the settings' algo is selected.
     */
    public CompletableFuture<Void> load(ColumnFilter filter, AlgoExchangeSettings settings) {
        return CompletableFuture.runAsync(() -> {
            context = filter;
            AlgoAttributeMap held = getAttributeHolder().getAttributes();
            AlgoAttributeMap values = new AlgoAttributeMap();
            Iterator<?> presets = settings.getAlgoAttributeMap().valueIterator();
            while (presets.hasNext()) {
                AlgoAttribute attribute = ((AlgoAttributePreset) presets.next()).applyToMap(null, held, false);
                if (attribute != null) {
                    values.addAttribute(attribute);
                }
            }
            values.setName(settings.getAlgoExchange());
            select(settings.getAlgoExchange(), null, settings.name(), values);
        }, SwingUtilities::invokeLater);
    }

    /** Writes the algo's name and committed values into the settings. */
    public void saveTo(AlgoExchangeSettings settings) throws ValidationException {
        applyExchangeSettings(settings);
    }

    /** Drops the listeners, the selection and the plugin's editor. */
    public void dispose() {
        changeListeners.clear();
        selected = null;
        context = null;
        if (plugin != null) {
            plugin.cleanup();
        }
    }

    private void showSelection() {
        if (component != null) {
            component.setText(selected == null ? "" : selected.getName());
        }
    }

    private void fireChanged(AlgoConfig config) {
        for (Consumer<AlgoConfig> l : new ArrayList<>(changeListeners)) {
            l.accept(config);
        }
    }
}
