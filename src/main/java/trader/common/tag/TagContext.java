package trader.common.tag;

/**
 * A panel whose rows are laid out from tagged components.
 */
public interface TagContext {
}
