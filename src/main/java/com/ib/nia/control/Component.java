package com.ib.nia.control;

/**
 * A part of the model engine that is known by name, e.g. in the log and in the model image.
 */
public interface Component extends RefStoreListener {

   /** The name the part is known by. */
   @Override
   String getName();
}
