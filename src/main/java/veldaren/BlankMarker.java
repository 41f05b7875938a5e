package veldaren;

/**
 * An empty combo entry used as a separator: renderers draw it as a line and it cannot be chosen.
 */
public class BlankMarker {

    @Override
    public String toString() {
        return "";
    }
}
