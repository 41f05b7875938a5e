package feature.inline;

import java.util.Objects;

/**
 * Key of a cached inline component: the object the component is for (an order, or the model of a
 * model row) and the variant of the component, null for the only one.
 */
final class RendererShapeSelector {

    private final Object target;
    private final Object variant;

    RendererShapeSelector(Object target, Object variant) {
        this.target = target;
        this.variant = variant;
    }

    Object getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RendererShapeSelector)) {
            return false;
        }
        RendererShapeSelector other = (RendererShapeSelector) o;
        return Objects.equals(target, other.target) && Objects.equals(variant, other.variant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, variant);
    }
}
