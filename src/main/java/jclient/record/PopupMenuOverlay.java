package jclient.record;

/**
 * A listener's say on how long its market data lives: whether the data may be kept alive after
 * it stops listening. As a preference provider it asks for the kept-alive state when it allows
 * keeping alive, and for the state as it is otherwise.
 */
public interface PopupMenuOverlay extends KeepAliveAware, KeepAlivePreferenceProvider {

    @Override
    boolean keepAliveAllowed();

    @Override
    default KeepAlivePreference getKeepAlivePreference() {
        return keepAliveAllowed() ? KeepAlivePreference.CACHE_IS_OK : KeepAlivePreference.AS_IS;
    }
}
