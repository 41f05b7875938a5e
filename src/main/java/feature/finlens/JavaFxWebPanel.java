/*
 * Serves as a FinancialValue backed by a JavaFX WebPanel. The inherited initFx is overridden to do
 * nothing, so setup happens in activate. With the guard on and no engine yet, activate runs the
 * base initialisation; otherwise it loads the host URL into the existing engine. Either way it
 * then schedules setupWebApp on the FX thread.
 */
package feature.finlens;

import feature.webapp.WebPanel;
import feature.webapp.WebPanelUtils;

import java.net.MalformedURLException;
import java.util.Collections;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JavaFxWebPanel extends WebPanel implements FinancialValue {

    private final static Logger LOG = LogManager.getLogger();

    public JavaFxWebPanel(DashboardWebApp p) {
        super(p);
    }

    @Override
    public void initFx() {
    }

    @Override
    public void activate() {
        if (ShowFinLensDashboardAction.guardFlag() && this.engine == null) {
            super.initFx();
        } else {
            Platform.runLater(this::getAccount);
        }
        Platform.runLater(this::setupWebApp);
    }

    private void getAccount() {
        try {
            // A bad URL is logged and not rethrown, since this runs as a task queued on the FX
            // thread.
            engine.load(this.host.getUrl().toExternalForm());
            LOG.debug("web app is loaded to engine");
        } catch (MalformedURLException e) {
            LOG.error("Exception occurred", e);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setTextSize(int pt) {
        // Sends the scaled size to the page as a set_size call with a single text_size argument.
        this.invoke("set_size", Collections.singletonMap("text_size", WebPanelUtils.scaleSize(pt)));
    }
}
