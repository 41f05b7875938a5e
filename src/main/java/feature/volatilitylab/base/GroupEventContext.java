/*
 * Event context that carries the contract of a group event along with the sending component. Its
 * text form is the contract's symbol after a GroupEc prefix.
 */
package feature.volatilitylab.base;

import feature.event.EventContext;

import java.awt.Component;

import jclient.Contract2;

public class GroupEventContext extends EventContext {
    private final Contract2 contract;

    public Contract2 getContract() {
        return contract;
    }

    public GroupEventContext(Component sender, Contract2 contract) {
        super(sender);
        this.contract = contract;
    }

    @Override
    public String toString() {
        return "GroupEc:" + contract.getSymbol();
    }
}
