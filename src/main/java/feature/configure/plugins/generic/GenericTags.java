package feature.configure.plugins.generic;

/**
 * Tag names of settings pages that other features refer to.
 */
public final class GenericTags {

    public static final String MISC_TAG_BH = ConfigTreeNode.MISC_TAG_BH;

    private GenericTags() {
    }
}
