package feature.rss.newswire;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import feature.rss.Copyright;

/**
 * One news provider the session can read: its code, its credit, the market data service that
 * carries it, whether it costs extra and is subscribed, whether the user turned it on, and what
 * it provides.
 */
public class NewsFeed {
    /** The feed shown where no provider was chosen: all subscribed news. */
    public static final NewsFeed DEFAULT = new NewsFeed("ALL", new Copyright("All"), "", false, true, EnumSet.of(SourceCapability.ANY));
    /** The default row of the source lists. */
    public static final NewsFeed defaultFeed = DEFAULT;
    /** No feed: a lookup that found none. */
    public static final NewsFeed NONE = new NewsFeed("", new Copyright(""), "", false, false, EnumSet.noneOf(SourceCapability.class));
    /** A feed whose code the session does not know. */
    public static final NewsFeed INVALID = new NewsFeed("?", new Copyright("?"), "", false, false, EnumSet.noneOf(SourceCapability.class));
    /** The user's own RSS suppliers, read straight from their links. */
    public static final NewsFeed Converter = new NewsFeed("RSS", new Copyright("RSS"), "", false, true, EnumSet.of(SourceCapability.ANY));

    private final String code;
    private final Copyright copyright;
    private final String serviceId;
    private final boolean paid;
    private volatile boolean subscribed;
    private volatile boolean settingsOn = true;
    private final Set<SourceCapability> capabilities;

    public NewsFeed(String code, Copyright copyright, String serviceId, boolean paid, boolean subscribed,
                    Collection<SourceCapability> capabilities) {
        this.code = code == null ? "" : code;
        this.copyright = copyright == null ? new Copyright(this.code) : copyright;
        this.serviceId = serviceId == null ? "" : serviceId;
        this.paid = paid;
        this.subscribed = subscribed;
        this.capabilities = capabilities.isEmpty() ? EnumSet.noneOf(SourceCapability.class) : EnumSet.copyOf(capabilities);
    }

    /** The provider's code, e.g. the one a headline carries. */
    public String sourceCode() {
        return code;
    }

    public Copyright copyright() {
        return copyright;
    }

    /** The ids of the market data services to subscribe for this feed; empty for a free feed. */
    public Set<String> serviceId() {
        return serviceId.isEmpty() ? Collections.emptySet() : Collections.singleton(serviceId);
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /** Whether the user has the feed turned on in the news settings. */
    public boolean isSettingsOn() {
        return settingsOn;
    }

    public void setSettingsOn(boolean settingsOn) {
        this.settingsOn = settingsOn;
    }

    public Set<SourceCapability> getCapabilities() {
        return Collections.unmodifiableSet(capabilities);
    }

    /** Whether the feed provides the capability. */
    public boolean matches(SourceCapability capability) {
        if (capability == null) {
            return false;
        }
        for (SourceCapability own : capabilities) {
            if (own == SourceCapability.ANY || own.serves(capability)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the feed can be read now: subscribed, or free. */
    public boolean isAvailable() {
        return subscribed || !paid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NewsFeed && code.equals(((NewsFeed) o).code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        return code;
    }
}
