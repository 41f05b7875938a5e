/*
 * Reacts to state changes of the bot page's load worker. Once loading has succeeded, it installs
 * the JavaScript bridge. It then enables the control bar on the Swing event thread if a bridge now
 * exists, and attaches the prepared scene to the panel on the JavaFX thread. As a result, the
 * scene is set only after the bridge has been installed.
 */
package feature.bot.webui;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.scene.Scene;

import jutils.StringUtils;

class LoadStateListener implements ChangeListener<Worker.State> {
    final Scene scene;
    final WebViewSetup owner;

    LoadStateListener(WebViewSetup aOwner, Scene aScene) {
        this.owner = aOwner;
        this.scene = aScene;
    }

    @Override
    public void changed(ObservableValue<? extends Worker.State> aValue, Worker.State aPrevState, Worker.State aCurrentState) {
        boolean lTag = BotWebMainPanel.getTag() != null;
        // Reads the worker's state directly rather than aCurrentState; with the tag set, every
        // state except SUCCEEDED is ignored.
        if(!lTag || BotWebMainPanel.getWebEngine(owner.panel).getLoadWorker().getState() == Worker.State.SUCCEEDED) {
            BotWebMainPanel.initJsBridgeOf(owner.panel);
            StringUtils.invokeLater(this::updateEnabled);
            Scene lScene = scene;
            Platform.runLater(()->applyScene(lScene));
        }
    }

    private void applyScene(Scene aScene) {
        BotWebMainPanel.getWebPanel(owner.panel).setScene(aScene);
    }

    private void updateEnabled() {
        BotWebMainPanel.getControlBar(owner.panel).setEnabled(BotWebMainPanel.getJsBridge(owner.panel) != null);
    }
}
