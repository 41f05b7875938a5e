package feature.spreadscanner;

/**
 * Tag type of the package-private constructors of the scanner's comparators and move rules; it
 * marks a constructor as one meant for the classes of this package and carries no state.
 */
final class ScannerConstructorTag {
   private ScannerConstructorTag() {
   }
}
