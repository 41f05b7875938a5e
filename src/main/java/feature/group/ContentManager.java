package feature.group;

import belvalio.AbstractContent;
import belvalio.WindowConfiguration;

/**
 * The contents a window saves with its configuration: the one of a kind is made on first use and
 * kept there, and hibernating records whether the window comes back with the workspace.
 */
public class ContentManager {
    private final WindowConfiguration settings;

    public ContentManager(WindowConfiguration settings) {
        this.settings = settings;
    }

    /** The window's content of the kind, made and kept when it has none yet. */
    public <T extends AbstractContent> T getOrCreate(Class<T> type) {
        T content = settings.getContent(type);
        if (content == null) {
            try {
                content = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the content " + type.getName(), e);
            }
            settings.addContent(content);
        }
        return content;
    }

    /** Records, before the window goes away, whether it is opened again with the workspace. */
    public void hibernate(boolean confirmed) {
        settings.setRestorable(confirmed);
        settings.setOpen(false);
    }
}
