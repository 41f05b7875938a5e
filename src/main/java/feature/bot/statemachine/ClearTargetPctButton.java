package feature.bot.statemachine;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A command the user asked the bot for by name, with the parameters read from the user's words.
 */
public class ClearTargetPctButton {
    private final String name;
    private Map<String, String> parameters = Collections.emptyMap();

    public ClearTargetPctButton(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The parameters of the command, by name; empty when it has none. */
    public Map<String, String> getParameters() {
        return parameters;
    }

    /** Takes a copy of the parameters; null leaves the command without any. */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters == null ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
    }

    @Override
    public String toString() {
        return name + (parameters.isEmpty() ? "" : " " + parameters);
    }
}
