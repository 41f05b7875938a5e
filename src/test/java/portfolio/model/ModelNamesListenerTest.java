/*
 * Tests the bootstrap check against the shared model service. With no models, it reports
 * NOT_NEEDED at once. With a model, it reports nothing until the model snapshots come back. The
 * test empties and refills the service's models, so it copies them first and restores them after
 * each test.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.ModelService;

/** The ideal-model bootstrap check: with no models there is nothing to bootstrap, with models their values are asked for first. */
class ModelNamesListenerTest {

    private final ModelService models = ClientContext.getInstance().getModelService();
    private final List<IdealModelsBootstrapChecker$BootstrapStatus> heard = new ArrayList<>();
    /**
     * This copies the service's models before the test changes them.
     */
    private final Map<String, jfa.models.Model> before = new HashMap<>(models.getModels());

    @AfterEach
    void restoreModels() {
        // This puts null under the id added here, then puts back each saved model.
        models.putModel("BOOTSTRAPX", null);
        before.forEach(models::putModel);
    }

    @Test
    void withoutModelsNoBootstrapIsNeededAndWithModelsTheAnswerWaits() {
        // Putting null under every saved id leaves the service with no models.
        before.keySet().forEach(id -> models.putModel(id, null));
        new IdealModelsBootstrapChecker().checkForBootstrap(heard::add);
        assertEquals(List.of(IdealModelsBootstrapChecker$BootstrapStatus.NOT_NEEDED), heard);

        heard.clear();
        models.putModel("BOOTSTRAPX", new jfa.models.Model());
        new IdealModelsBootstrapChecker().checkForBootstrap(heard::add);
        // No status is reported right away, because the answer waits on the requested snapshots.
        assertTrue(heard.isEmpty(), "the models' snapshots are requested before anything is decided");
    }
}
