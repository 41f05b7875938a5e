package feature.combo.position;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jcolumn.portfolio.PositionView;
import jfix.ComboKey;

/**
 * Finds the session's combo positions by account, view and legs.
 */
public class PositionService {
    private final ClientContext context;

    public PositionService(ClientContext context) {
        this.context = context;
    }

    /** The account's position in the view whose legs match the key; null when it holds none. */
    public ComboPosition findPosition(AccountSpec account, PositionView view, ComboKey key) {
        ComboPositionManager manager = context == null ? null : context.getComboManager();
        if (manager == null || key == null) {
            return null;
        }
        for (ComboPosition position : manager.getPositions(account)) {
            if (position.getView() == view && key.matches(position.getKey())) {
                return position;
            }
        }
        return null;
    }
}
