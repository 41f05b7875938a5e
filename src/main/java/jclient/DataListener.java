package jclient;

import jclient.record.RecordListener;

/**
 * Listens to ticks of a contract's generic tick types (events, quotes, trades) through its tick
 * registry.
 */
public interface DataListener extends RecordListener {
}
