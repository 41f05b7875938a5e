package feature.bot.statemachine.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user's request for help, by the topics asked about; no topics asks for help in general.
 */
public class HelpRequest {
    private final List<BotHelpCommand.BotHelpType> types;

    public HelpRequest(List<BotHelpCommand.BotHelpType> types) {
        this.types = types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    public List<BotHelpCommand.BotHelpType> getTypes() {
        return Collections.unmodifiableList(types);
    }

    public boolean isGeneral() {
        return types.isEmpty();
    }
}
