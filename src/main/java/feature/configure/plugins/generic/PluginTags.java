package feature.configure.plugins.generic;

import trader.common.tag.Tags;

/**
 * Tag names of the settings tree itself.
 */
public final class PluginTags {

    /** Tag of the root of the settings tree. */
    public static final String ROOT_TAG = Tags.CONFIGURATION.getKey();

    private PluginTags() {
    }
}
