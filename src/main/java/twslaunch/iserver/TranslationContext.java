package twslaunch.iserver;

/**
 * The state of on-screen text translation: whether the translation service is enabled, whether
 * texts come from local files rather than the server, and whether the current thread is
 * translating right now.
 */
public final class TranslationContext {

    private static final TranslationContext INSTANCE = new TranslationContext();

    private final ThreadLocal<Boolean> translating = ThreadLocal.withInitial( () -> Boolean.FALSE);
    private volatile boolean enabled = Boolean.getBoolean( "translation.enabled");
    private volatile boolean local = Boolean.getBoolean( "translation.local");
    private volatile boolean fx = Boolean.getBoolean( "translation.fx");

    private TranslationContext() {
    }

    public static TranslationContext getInstance() {
        return INSTANCE;
    }

    public static TranslationContext get() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }

    /** Texts come from local files rather than the translation service. */
    public boolean isLocal() {
        return local;
    }

    public void setLocal( boolean local) {
        this.local = local;
    }

    /** The web (JavaFX) views are translated too. */
    public boolean isFx() {
        return enabled && fx;
    }

    /** Without the service only the built-in texts are shown. */
    public boolean isRestricted() {
        return !enabled;
    }

    /** Marks the current thread as translating, so nested lookups do not translate again. */
    public void setTranslating( boolean on) {
        translating.set( on);
    }

    /** True while the current thread is translating. */
    public boolean isActive() {
        return translating.get();
    }
}
