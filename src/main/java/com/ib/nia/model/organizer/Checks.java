package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.FutureContract;

/**
 * Writes the contracts the model XML lists for checking the model.
 */
final class Checks {

    private Checks() {
    }

    /** Writes the future as an empty Future element with its id, symbol and last trading day. */
    static void writeContract(FutureContract future, XmlWriter writer) {
        writer.writeIndented("<Future");
        writer.attribute("conid", future.getConid().toString());
        writer.attribute("ibsym", future.getSymbol());
        if (future.getLastTradingDay() != null) {
            writer.attribute("lastTradingDay", future.getLastTradingDay().toYYYYMMDD());
        }
        writer.write("></Future>").newLine();
    }
}
