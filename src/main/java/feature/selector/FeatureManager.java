package feature.selector;

import java.awt.Component;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyCache;
import pelbetec.HotkeyCreatorList;

import trader.configuration.data.PercentLookupImpl;

/**
 * The features of a session as settings pages see them: whether a feature is on, the feature
 * each kind of hotkey action sits under, and the listeners told when the features of a selector
 * category are switched.
 */
public class FeatureManager {

    private final ClientContext session;
    private final HotkeyRegistry hotkeys = new HotkeyRegistry();
    private final Map<SelectorCategory, List<SelectionListener>> listeners = new ConcurrentHashMap<>();

    public FeatureManager(ClientContext session) {
        this.session = session;
        this.categoryFeature = new CategoryFeature(session);
    }

    private final CategoryFeature categoryFeature;

    /** The instrument-category feature of the session (whether event contracts are offered). */
    public CategoryFeature getCategoryFeature() {
        return categoryFeature;
    }

    private ResearchFeature researchFeature;

    /** The research feature of the session, made on first use. */
    public synchronized ResearchFeature getResearchFeature() {
        if (researchFeature == null) {
            researchFeature = new ResearchFeature(session);
        }
        return researchFeature;
    }

    /** The creators of the session's hotkey actions and the features they sit under. */
    public HotkeyRegistry getHotkeyRegistry() {
        return hotkeys;
    }

    /** The last state each service (data farm) connection reported: its type, whether it is up, its status code. */
    private final Map<jconnection.service.ServiceName, Object[]> services = new ConcurrentHashMap<>();

    /** Records the state the service's connection reported. */
    public void updateService(jconnection.service.ServiceName service, jconnection.service.ServiceType type, boolean isUp, int statusCode) {
        if (service != null) {
            services.put(service, new Object[] { type, Boolean.valueOf(isUp), Integer.valueOf(statusCode) });
        }
    }

    /** Whether the service's connection was last reported up. */
    public boolean isServiceUp(jconnection.service.ServiceName service) {
        Object[] state = service == null ? null : services.get(service);
        return state != null && ((Boolean) state[1]).booleanValue();
    }

    /** The status code last reported for the service, or -1 when none was. */
    public int getServiceStatusCode(jconnection.service.ServiceName service) {
        Object[] state = service == null ? null : services.get(service);
        return state == null ? -1 : ((Integer) state[2]).intValue();
    }

    /** The type of the service's connection last reported, or null when none was. */
    public jconnection.service.ServiceType getServiceType(jconnection.service.ServiceName service) {
        Object[] state = service == null ? null : services.get(service);
        return state == null ? null : (jconnection.service.ServiceType) state[0];
    }

    /** Whether the feature with the key is on in the session. */
    public boolean isFeatureEnabled(String key) {
        return key != null && (session.isFeatureEnabled(key) || session.isEnabled(key));
    }

    /** Tells the listener each time a feature of the category is switched on or off. */
    public void addListener(SelectorCategory category, SelectionListener listener) {
        List<SelectionListener> list = listeners.computeIfAbsent(category, c -> {
            session.addListener(c, this::fireSelected);
            return new CopyOnWriteArrayList<>();
        });
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Stops telling the listener, whatever categories it was added for. */
    public void removeListener(SelectionListener listener) {
        for (List<SelectionListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private void fireSelected(SelectorEvent event) {
        List<SelectionListener> list = listeners.get(event.getCategory());
        if (list == null || list.isEmpty()) {
            return;
        }
        SelectionEvent change = new SelectionEvent(this, Collections.singleton(event.getCategory()));
        for (SelectionListener l : list) {
            l.selectionChanged(change);
        }
    }

    /** The session's hotkey action creators, with the feature each kind of action sits under. */
    public final class HotkeyRegistry {

        private final Map<Class<?>, String> featureKeys = new ConcurrentHashMap<>();

        private HotkeyRegistry() {
        }

        private HotkeyCreatorList creators() {
            return session.getHotkeyService().getCreatorRegistry();
        }

        /** The creators whose actions the view may show, for the data source the buttons are set up against. */
        public HotkeyCreatorList getCreators(HotkeyCache view, PercentLookupImpl source) {
            HotkeyCreatorList shown = creators().getCreators(view, source);
            if (source == null) {
                return shown;
            }
            HotkeyCreatorList supported = new HotkeyCreatorList();
            for (HotkeyCreatorList.Creator c : shown.getCreators()) {
                HotkeyAction action = c.createAction();
                if (action != null && source.isSupported(action.getClass())) {
                    supported.add(c);
                }
            }
            return supported;
        }

        /**
         * The key of the feature actions of the class sit under, or null for actions under no
         * feature. The component is where the action is shown; it does not change the answer.
         */
        public String getFeatureKey(Class<?> actionClass, Component component) {
            if (actionClass == null) {
                return null;
            }
            String known = featureKeys.get(actionClass);
            if (known != null) {
                return known.isEmpty() ? null : known;
            }
            // Only the kinds a creator makes are known; a kind without a creator is looked up again next time.
            for (HotkeyCreatorList.Creator c : creators().getCreators()) {
                HotkeyAction action = c.createAction();
                if (action != null && action.getClass() == actionClass) {
                    SelectorKind kind = action.getSelectorKind();
                    String key = kind == null || kind == SelectorCategory.NONE || kind.getKey() == null ? "" : kind.getKey();
                    featureKeys.put(actionClass, key);
                    return key.isEmpty() ? null : key;
                }
            }
            return null;
        }
    }
}
