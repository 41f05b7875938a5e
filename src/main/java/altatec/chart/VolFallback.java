package altatec.chart;

import jclient.Contract2;

import torlerel.Sentinel;

/**
 * One source a volatility may be read from: a contract and the tick that carries it.
 */
interface VolFallback {

    Contract2 getContract();

    Sentinel getTickType();
}
