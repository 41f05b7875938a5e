package talrenex;

import java.util.EventListener;

/** Hears when the totals of a combo position row change. */
public interface ComboRowListener extends EventListener {

    /** The row's totals changed; structural when its children changed too. */
    void rowChanged(ComboPositionRow row, boolean structural);
}
