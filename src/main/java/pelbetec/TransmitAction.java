package pelbetec;

import java.awt.Component;

import jclient.ClientContext;

import trader.common.tag.Tags;

import mivalia.DontObfuscate;

/** Transmits the selected orders that are still held in their window. */
public class TransmitAction extends OrderHotkeyAction implements DontObfuscate {

    private static final long serialVersionUID = 1L;

    public TransmitAction() {
        super(Tags.TRANSMIT);
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        processSelection(source, new TransmitOrdersHandler(this, source));
    }
}
