package veldaren.wintab;

import jclient.Contract2;

/**
 * Handle of a window tab in the workspace, through which the launcher points the tab at a
 * contract.
 */
public interface WintabHandle {

   void setContract(Contract2 contract);
}
