package feature.event;

import java.awt.Component;

/**
 * A payload event that can be copied, e.g. to hand the same change to several windows.
 */
public class RendererShapeSelector extends EventContext implements Cloneable {

    public RendererShapeSelector(Component source) {
        super(source);
    }

    @Override
    public RendererShapeSelector clone() {
        try {
            return (RendererShapeSelector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj != null && obj.getClass() == getClass()
                && ((RendererShapeSelector) obj).getComponent() == getComponent();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(getComponent());
    }
}
