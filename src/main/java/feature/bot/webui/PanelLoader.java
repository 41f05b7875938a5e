package feature.bot.webui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import jutils.StringUtils;

/**
 * Watches the page load of the bot panel's web view and reports a load failure on the Swing
 * event thread.
 */
class PanelLoader implements ChangeListener<Throwable> {
    final WebViewSetup owner;

    PanelLoader(WebViewSetup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> value, Throwable previous, Throwable error) {
        // Cleared errors (null) are not reported.
        if (error != null) {
            StringUtils.invokeLater(new LoadErrorReporter(this, error));
        }
    }
}
