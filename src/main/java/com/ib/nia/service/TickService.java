package com.ib.nia.service;

/**
 * Subscribes to the ticks of the model's clock; events arrive through onEvent.
 */
public class TickService extends Subscriber
{
    @Override
    public ServiceType getType() {
        return ServiceType.TICK;
    }
}
