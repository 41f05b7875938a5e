package scanner;

/** Accepts a location when it is active, whatever the level. */
final class LocationFilter implements LocationPredicate {
  @Override
  public boolean test(Location location, int level) {
    // The level is ignored; only the active flag counts.
    return location.isActive();
  }
}
