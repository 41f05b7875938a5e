package jfix;

import jclient.Contract2;

import talnozo.Fraction;

/**
 * One leg of a position transfer between accounts: the asset, how much of it, at what price and
 * in which direction.
 */
public interface TransferLeg {

 Contract2 getAsset();

 Fraction getAmount();

 double getPrice();

 /** The side of the leg as a FIX side char: a sell side for the account giving the asset. */
 char getSign();

 /** The leg as text for the transfer table. */
 String describe();

 FixDimensionTransferRequest.RequestType getRequestType();

 String getDescription();

 /** The amount as a number, negative for a leg on the sell side. */
 double getQuantity();

 String getAccount();

 String getFromAccount();

 String getToAccount();
}
