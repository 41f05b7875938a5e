package com.ib.chart.order;

import jclient.Contract2;

/**
 * The contract an order shown on a chart is for, with the key of the chart axis its prices are
 * read on (the graph id of the contract's graph).
 */
public class OrderContract {

    private final Contract2 contract;
    private final int axisKey;

    public OrderContract(Contract2 contract, int axisKey) {
        this.contract = contract;
        this.axisKey = axisKey;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Key of the chart axis the order's prices are placed on. */
    public int getAxisKey() {
        return axisKey;
    }
}
