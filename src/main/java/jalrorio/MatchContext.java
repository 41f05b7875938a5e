package jalrorio;

/**
 * The context a strategy filter is asked in whether it takes a kind of contract; filters that
 * decide by the kind alone leave it unread.
 */
public interface MatchContext {
}
