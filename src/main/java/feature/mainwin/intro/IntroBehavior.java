package feature.mainwin.intro;

import veldaren.sidecar.SidecarBehavior;

/**
 * Header strip of the intro sidecar: the standard transparent strip with its close button.
 */
class IntroBehavior extends SidecarBehavior {

    /** @param marker constructor marker of the sidecar's factory method; not used */
    IntroBehavior(Object marker) {
        super();
    }
}
