package jclient;

import jalrotor.models.Callback;

/**
 * Receives the positions of a model's accounts once they are loaded.
 */
public interface PositionCallback extends Callback<PositionMap> {
}
