package feature.webapp;

import com.sun.javafx.webkit.Accessor;

import java.awt.Color;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.w3c.dom.Document;

/**
 * Sets the WebView background color when the page document changes.
 *
 * <p>Uses WebKit accessor to set the Java AWT color as the WebView's
 * background.
 */
class BackgroundColorListener implements ChangeListener<Document> {
    final Color color;
    final WebEngineLoadTask loadTask;

    BackgroundColorListener(WebEngineLoadTask task, Color color) {
        this.loadTask = task;
        this.color = color;
    }

    @Override
    public void changed(ObservableValue<? extends Document> observableValue, Document document, Document document1) {
        // getRGB packs alpha and RGB into one int. Because this runs on each document change,
        // every page gets the same background.
        Accessor.getPageFor(loadTask.owner.engine).setBackgroundColor(color.getRGB());
    }
}
