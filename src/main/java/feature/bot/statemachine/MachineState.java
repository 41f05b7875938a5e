package feature.bot.statemachine;

import java.util.Objects;

/**
 * The state of the bot's state machine an action belongs to, named by its state id.
 */
public class MachineState {
    private final String id;

    public MachineState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MachineState && Objects.equals(id, ((MachineState) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "MachineState[" + id + "]";
    }
}
