// Stand-in for the remote trading server: the dividend schedules of the contracts of its data file.
package standin.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Answers a dividend schedule request (35=U, 6040=171, contract id 6041) with one message of the
 * same type: the contract id (6041) and the payments of the contract's dividend lines (6043), as
 * "payDate|exDate|amount" entries separated by ';' - the pay date in milliseconds (its local
 * midnight), the ex-date as yyyyMMdd. A contract without dividend lines, or one the data file
 * does not know, gets the answer without 6043. The data file holds one schedule per contract, so
 * the number of schedules asked for (6042) is always enough.
 */
public class DividendHandler implements Handler {

    static final int SCHEDULE = 171;

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        if (msg.getAppType() != SCHEDULE) {
            return false;
        }
        int conid = msg.getInt(6041, 0);
        MarketData.Contract contract = MarketData.get().find(conid);
        StringBuilder payments = new StringBuilder();
        if (contract != null) {
            for (MarketData.Dividend d : contract.getDividends()) {
                long payDate = LocalDate.parse(d.payDate, DateTimeFormatter.BASIC_ISO_DATE)
                        .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
                payments.append(payments.length() == 0 ? "" : ";")
                        .append(payDate).append('|').append(d.exDate).append('|')
                        .append(d.amount);
            }
        }
        FixMessage answer = FixMessage.app(SCHEDULE).set(6041, conid);
        if (payments.length() > 0) {
            answer.set(6043, payments);
        }
        session.send(answer);
        return true;
    }
}
