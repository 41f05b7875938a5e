/*
 * Describes an option model window as a WindowDefinition: a fixed window type plus the contract
 * and content of the controller's panel model.
 */
package ia.altatec.view;

import ia.WindowDefinition;

import jclient.Contract2;

import belvalio.AbstractContent;

import trader.common.WindowType;

/**
 * The definition of an option model window, taken from its controller's model when asked.
 */
public class DefinitionSource implements WindowDefinition {

    private final ButtonActionHandler controller;

    public DefinitionSource(ButtonActionHandler controller) {
        this.controller = controller;
    }

    @Override
    public WindowType getWindowType() {
        return WindowType.OPTION_MODEL;
    }

    @Override
    public Contract2 getContract() {
        // Read through the controller on every call rather than stored, so a later change of the
        // panel's contract shows here.
        return controller.getModel().getContract();
    }

    @Override
    public AbstractContent getContent() {
        return controller.getModel().getContent();
    }
}
