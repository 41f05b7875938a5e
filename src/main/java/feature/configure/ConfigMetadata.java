package feature.configure;

/**
 * Extra description a settings node may give of itself (see ConfigProvider.getMetadata); nodes
 * without any return null.
 */
public interface ConfigMetadata {
}
