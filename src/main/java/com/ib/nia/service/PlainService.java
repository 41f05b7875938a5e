package com.ib.nia.service;

/**
 * Subscribes to model events that carry no contract data; events arrive through onEvent.
 */
public class PlainService extends Subscriber
{
    @Override
    public ServiceType getType() {
        return ServiceType.PLAIN;
    }
}
