/*
 * Collects broker-to-account mappings from a proxy message by walking its body fields in order.
 * The constructor remembers the latest broker from tag 1 and attaches each tag 76 account list to
 * it. Tag 8055 supplies the rule id. Parsing errors are logged, and whatever was gathered before
 * the error is kept.
 */
package jfix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.awayrule.AwayRuleAccounts;
import jutils.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AwayRuleResponse extends FixMessageBase {
  private static final Logger LOG = LogManager.getLogger(AwayRuleResponse.class);
  private String awayRuleId;
  private AwayRuleAccounts awayRules;

  public String getAwayRuleId() {
    return awayRuleId;
  }

  public AwayRuleAccounts getAwayRules() {
    return awayRules;
  }


  public AwayRuleResponse(ProxyMessage msg) {
    String awayRule = null;
    String broker = null;
    AwayRuleAccounts matchingOfMap = new AwayRuleAccounts();    int state = 0;
    try {
      FieldIterator fields = new FieldIterator(msg.getBody());
      while (fields.hasNext()) {
        FixField ruleField = fields.next();
        state++;
        switch (ruleField.getTag()) {
          case 8055:
            awayRule = ruleField.getString();
            continue;
          // The broker is overwritten by each later tag 1, so every account list pairs with the
          // nearest preceding broker, and a tag 76 before any tag 1 is dropped.
          case 1:
            broker = ruleField.getString();
            continue;
          case 76:
            String accountsStr = ruleField.getString();
            if (StringUtils.isNotEmpty(accountsStr)) {
              // The limit of -1 keeps trailing empty pieces, which the trim-and-empty check then
              // discards: "A1, ,A2," yields [A1, A2].
              String[] accountsArray = accountsStr.split(",", -1);
              List<String> accounts = new ArrayList<String>(accountsArray.length);
              for (String account : accountsArray) {
                if (StringUtils.isNotEmpty(account = account.trim())) {
                  accounts.add(account);
                }
              }
              // Lists are stored unmodifiable and only when both a broker and at least one account
              // are present.
              if (StringUtils.isNotEmpty(broker) && !accounts.isEmpty()) {
                matchingOfMap.addAccounts(broker, Collections.unmodifiableList(accounts));
              }
            }
        }
      }
    }
    catch (Exception e) {
      StringUtils.logException(e);
    }
    this.awayRuleId = awayRule;
    // Assigned outside the try, so the mapping object is never null even when parsing failed.
    this.awayRules = matchingOfMap;
    LOG.info("Received FixAwayRuleResponse: awayRuleId={}, numAccountsInBrokersMap={}", this.awayRuleId, this.awayRules.size());
  }

}
