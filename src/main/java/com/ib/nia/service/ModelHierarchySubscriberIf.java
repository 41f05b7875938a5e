package com.ib.nia.service;

/**
 * Follows the hierarchy of the model (underlyings, option classes, expiries and strikes). A new
 * subscriber first gets the whole hierarchy, then each change.
 */
public interface ModelHierarchySubscriberIf {

   /** The hierarchy, or the changed part of it, as model XML. */
   void onModelHierarchyChanged(String modelHierarchyXml);
}
