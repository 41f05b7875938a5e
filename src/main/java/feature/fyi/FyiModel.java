package feature.fyi;

/**
 * The FYI notification model; the sidecar's item panels log under its name.
 */
final class FyiModel {
   private FyiModel() {
   }
}
