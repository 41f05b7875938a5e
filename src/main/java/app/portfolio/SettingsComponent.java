package app.portfolio;

import com.ib.jolt.gui.OKCancelProcessor;
import com.ib.jolt.util.Destroyable;

/**
 * A panel of a view's settings dialog: it applies its edits on OK, takes them back on Cancel and
 * releases its listeners when the dialog closes.
 */
public interface SettingsComponent extends OKCancelProcessor, Destroyable {
}
