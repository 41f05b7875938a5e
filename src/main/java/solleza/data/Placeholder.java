package solleza.data;

// Marker type that selects the package-visible SeriesView constructor.
class Placeholder {
}
