package feature.pb.ui.sidecar;

// Marker argument for the package-visible ExpandCollapseConfig constructor.
class ConstructorMarker {
}
