/*
 * Binds a clearing to an account specification, with the binding itself left to implementations.
 */
package feature.clearing;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

public interface ClearingAccountBinder {
    void bind(Clearing clearing, AccountSpec account);
}
