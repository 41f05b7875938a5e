package trader.configuration.data;

import java.util.Map;

import trader.common.tag.Tag;

/**
 * A configuration entry for a window task: the options the task runs with, saved under the task's
 * id and shown under the title tag.
 */
public class EdtTask implements ConfigData {

    private final String taskId;
    private final Map<String, String> options;
    private final Tag title;

    public EdtTask(String taskId, Map<String, String> options, Tag title) {
        this.taskId = taskId;
        this.options = options;
        this.title = title;
    }

    /** The id the task's options are saved under. */
    @Override
    public String getName() {
        return taskId;
    }

    public Tag getTitle() {
        return title;
    }

    /** The option stored under the key; null when there is none. */
    public String getOption(String key) {
        return options != null ? options.get(key) : null;
    }

    /** Stores the option; a null value removes it. */
    public void setOption(String key, String value) {
        if (options == null) {
            return;
        }
        if (value == null) {
            options.remove(key);
        } else {
            options.put(key, value);
        }
    }

    public Map<String, String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return title != null ? title.getText() : taskId;
    }
}
