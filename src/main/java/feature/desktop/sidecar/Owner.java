package feature.desktop.sidecar;

/**
 * The sidecar host that installs configurers on the desktop frames it opens.
 */
interface Owner {
}
