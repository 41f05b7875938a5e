package feature.bot;

/**
 * Tag type of package-visible constructors in the bot package that lead to private ones; callers
 * pass null and no instance is ever made.
 */
final class AccessMarker {

    private AccessMarker() {
        throw new AssertionError("tag type, not instantiated");
    }
}
