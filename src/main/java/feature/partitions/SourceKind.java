package feature.partitions;

/**
 * Which partition source a page loads from: the shared one of the default context, or a private
 * one that no other page reuses.
 */
public enum SourceKind {
    DEFAULT,
    PRIVATE
}
