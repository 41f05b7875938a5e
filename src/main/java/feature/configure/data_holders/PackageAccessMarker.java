package feature.configure.data_holders;

/**
 * Marks the package-level constructors that the panels of this package open to one another, such
 * as RangeBarPanel's; callers pass null.
 */
final class PackageAccessMarker
{
  private PackageAccessMarker()
  {
  }
}
