package feature.company;

import jutils.async.ResultCallback;

/**
 * Hears the details of a contract a company page asked for, or why they could not be loaded.
 */
interface ContractCallback extends ResultCallback<StateUtil>
{
}
