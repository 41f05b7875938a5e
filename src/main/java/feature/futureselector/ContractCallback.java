package feature.futureselector;

import jclient.Contract2;

/**
 * Receives the contract an Owner resolved, from a subscription or a server request.
 */
interface ContractCallback {

    void onContract(Contract2 result);
}
