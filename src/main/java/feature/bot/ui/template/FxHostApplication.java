/*
 * JavaFX application that hosts off-screen nodes in one Group on a 1×1 stage. The first instance
 * to start registers itself in LicenseCheck's shared reference and builds the scene; any later
 * start returns at once, so its root stays null. Snapshot takers add and remove their nodes
 * through the static helpers.
 */
package feature.bot.ui.template;

import iserver.LicenseCheck;

import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FxHostApplication extends Application {

    private static final Logger LOG = LogManager.getLogger(FxHostApplication.class);
    private Group root;

    public Node getRoot() {
        return root;
    }

    private void addNode(Node node) {
        root.getChildren().add(node);
    }

    private void removeNode(Node node) {
        root.getChildren().remove(node);
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        // only the first started instance becomes the host
        if (!LicenseCheck.getInstance().getFxApplicationRef().compareAndSet(null, this)) return;

        root = new Group();
        Scene scene = new Scene(root, 1.0, 1.0);
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public static void launchApp() {
        // JavaFX allows Application.launch once per JVM; it blocks until the application exits,
        // and a second call throws IllegalStateException.
        Application.launch();
    }

    static void attachNode(FxHostApplication app, Node node) {
        app.addNode(node);
    }

    static Logger getLogger() {
        return LOG;
    }

    static void detachNode(FxHostApplication app, Node node) {
        app.removeNode(node);
    }

}
