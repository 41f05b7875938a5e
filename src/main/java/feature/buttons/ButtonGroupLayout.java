package feature.buttons;

import java.io.Serializable;

/** How a button group's window arranges its buttons: whether it lays them out again by itself. */
public class ButtonGroupLayout implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean autoArrange;

    /** True when the window lays its buttons out again whenever its panel changes. */
    public boolean isAutoArrange() {
        return autoArrange;
    }

    public void setAutoArrange(boolean autoArrange) {
        this.autoArrange = autoArrange;
    }

    @Override
    public String toString() {
        return "autoArrange=" + autoArrange;
    }
}
