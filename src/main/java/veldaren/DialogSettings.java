package veldaren;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import jclient.ClientContext;
import jclient.Workspace;

/**
 * What a settings dialog keeps under its name in the session's workspace: values by key (e.g. its
 * bounds or a split position) and the contents of the views it shows. Kept there, they outlive
 * the dialog and are saved with the workspace.
 */
public final class DialogSettings {

    private final Workspace.Section section;

    public DialogSettings(ClientContext app, String name) {
        this.section = app.getWorkspace().getSection("Dialog." + name);
    }

    /** The value stored under the key; null when none is. */
    public Object get(String key) {
        return section.getContent(Values.class).values.get(key);
    }

    /** Stores the value under the key; null removes it. */
    public void put(String key, Object value) {
        Map<String, Object> values = section.getContent(Values.class).values;
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** The dialog's content of the kind, made on first use. */
    public <T extends AbstractContent> T getContent(Class<T> kind) {
        return section.getContent(kind);
    }

    /** The values of one dialog, kept as a content of its workspace section. */
    public static final class Values extends AbstractContent {
        private static final long serialVersionUID = 1L;

        private final HashMap<String, Object> values = new HashMap<>();

        @Override
        public ContentCopySettings getCopySettings() {
            return ContentCopySettings.DO_NOT_COPY;
        }
    }
}
