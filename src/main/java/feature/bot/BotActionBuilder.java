/*
 * Collects what a bot action needs before it is dispatched. The action id is fixed at
 * construction. The state, language guard and machine config are optional and set through chained
 * with-methods, each returning the same instance. Fields left unset stay null and the getters
 * return them as they are. BotViewHost.dispatch takes the finished builder.
 */
package feature.bot;

import feature.bot.nlp.Guard;
import feature.bot.statemachine.MachineState;
import feature.bot.statemachine.SetTargetFromMaxPctButton;

public class BotActionBuilder {
    public BotViewActionId getActionId() {
        return actionId;
    }

    public MachineState getState() {
        return state;
    }

    public Guard getNlpConfig() {
        return nlpConfig;
    }

    public SetTargetFromMaxPctButton getMachineConfig() {
        return machineConfig;
    }

    private BotViewActionId actionId;

    private MachineState state;
    private Guard nlpConfig;
    private SetTargetFromMaxPctButton machineConfig;

    /**
     * The action id is the only value required up front; no method here changes it afterwards.
     */
    public BotActionBuilder(BotViewActionId actionId) {
        this.actionId = actionId;
    }

    public BotActionBuilder withState(MachineState state) {
        this.state = state;
        return this;
    }

    public BotActionBuilder withNlpConfig(Guard nlpConfig) {
        this.nlpConfig = nlpConfig;
        return this;
    }

    public BotActionBuilder withMachineConfig(SetTargetFromMaxPctButton machineConfig) {
        this.machineConfig = machineConfig;
        return this;
    }
}
