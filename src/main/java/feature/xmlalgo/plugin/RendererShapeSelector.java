package feature.xmlalgo.plugin;

/** Picks preset values for an algo, applied to the holder of its attributes. */
public interface RendererShapeSelector {

    void select(AttributeHolder holder);
}
