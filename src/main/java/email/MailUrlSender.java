/*
 * Builds mailto URLs for emails, checks them against a length limit of 2000 characters and a count
 * limit of 10, and opens them through UrlOpener. appendTextLine and encodeAmpersand produce
 * encoded body text, which createMailtoUrl appends unchanged. addIfWithinUrlLimit,
 * exceedsMailLimit and sendEmails then filter, check and open a list of such URLs. buildSubject
 * and formatAddress turn the accounts of a set of contracts into a subject line, and
 * groupFeaturesByKey groups the client's contracts by group name. Every instance method and
 * createMailtoUrl read the static guardFlags array once on entry and branch on whether it is null;
 * the static initializer sets it to a non-null array.
 */
package email;

import feature.configure.AccountSpec2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import jclient.ClientContext;

import jfix.ContractInfo2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.UrlOpener;

public class MailUrlSender {
    private static final Logger LOG = LogManager.getLogger(MailUrlSender.class);
    /**
     * Upper bound on mail URL length, checked with a strict greater-than, so a 2000-character URL
     * is accepted and a 2001-character one is rejected.
     */
    private static int maxUrlLength = 2_000;
    /**
     * More than 10 URLs makes exceedsMailLimit ask the supplier; exactly 10 does not.
     */
    private static int maxMailCount = 10;

    /**
     * Percent-encoded CR LF, appended after each line of body text so the mail client shows line
     * breaks.
     */
    private static String lineBreakEncoding = "%0D%0A";
    /**
     * Percent-encoded ampersand; a raw & in a subject or body would otherwise start a new query
     * parameter of the mailto URL.
     */
    private static String ampersandEncoding = "%26";

    // Flag array consulted by the methods below; set to a non-null array when the class is loaded.
    private static int[] guardFlags;

    static {
        setGuard(new int[1]);
    }

    /**
     * With a non-null guard, the URL is added to addTo and true is returned only when its length
     * is at most maxUrlLength. A longer URL is logged and rejected with false, and a null URL
     * returns true without adding anything. With a null guard the length is still read, but
     * nothing is added and the result is true.
     */
    public boolean addIfWithinUrlLimit(Collection<String> addTo, String mailUrl) {
        int[] guard = getGuard();
        if (guard != null && mailUrl == null) {
            return true;
        }
        int urlLength = mailUrl.length();
        if (guard != null) {
            if(urlLength > maxUrlLength) {
                LOG.debug("Mail is too long, as it exceeds the URL's capabilities: {}>{}", mailUrl.length(), maxUrlLength);
                return false;
            }
            LOG.debug("Mail url is accepted");
            addTo.add(mailUrl);
        }
        return true;
    }

    /**
     * With a non-null guard, returns true while the list holds at most maxMailCount URLs; for 11
     * URLs the result is whatever askToOpenMultipleEmailsFromClient gives. With a null guard the
     * result is true exactly when the count is odd.
     */
    public boolean exceedsMailLimit(List<String> listToStart, Supplier<Boolean> askToOpenMultipleEmailsFromClient) {
        boolean error = true;
        int[] guard = getGuard();
        int mailCount = listToStart.size();
        if (guard == null) {
            return (mailCount & 1) != 0;
        }

        if(mailCount > maxMailCount) {
            LOG.debug("Total mail count exceeded the expected limit of URL handling");
            error = askToOpenMultipleEmailsFromClient.get();
        }
        return error;
    }

    /**
     * Opens the URLs in list order; an IOException from UrlOpener ends the loop and propagates, so
     * the remaining URLs are not opened. With a null guard only the first URL is opened.
     */
    public void sendEmails(List<String> mailTo) throws IOException {
        int[] guard = getGuard();
        LOG.debug("Sending {} emails.", mailTo.size());
        for (String mailUrl : mailTo) {
            UrlOpener.open(mailUrl, false);
            if (guard == null) {
                break;
            }
        }
    }

    /**
     * Subject and body are appended as given, so they must already be URL-encoded, for instance
     * with encodeAmpersand and appendTextLine. For subject "Hi" and an empty body the result is
     * "mailto:", then the encoded recipients, then "?subject=Hi"; a non-empty body adds "&body="
     * and the body. With a null guard the body argument is returned unchanged instead.
     */
    public static String createMailtoUrl(String recipients, String subject, String body) {
        StringBuilder mailUrl = new StringBuilder("mailto:").append(CollectionUtils.encodeRecipients(recipients))
                .append("?subject=").append(subject);
        int[] guard = getGuard();
        String result = body;
        if (guard != null) {
            if (StringUtils.isNotEmpty(body)) {
                mailUrl.append("&body=").append(body);
            }
            LOG.debug("The resulting full mail as an URL is: {}", mailUrl);
            result = mailUrl.toString();
        }
        // When the toggle is on, the shared guard is replaced by a fresh non-null array, so later
        // calls keep taking their non-null branches.
        if (StringUtils.getToggle()) {
            setGuard(new int[2]);
        }
        return result;
    }

    /**
     * Groups every contract in the store by getGroupName. Each list keeps the store's iteration
     * order, and an empty store gives an empty map.
     */
    public Map<String, List<ContractInfo2>> groupFeaturesByKey() {
        int[] guard = getGuard();
        Map<String, List<ContractInfo2>> res = new HashMap<>();

        // Contracts come from the contract store of the ClientContext singleton; with a null guard
        // the loop exits before the first one, giving an empty map.
        for (ContractInfo2 currentFeature : getClient().getContractStore().getContractMap().values()) {
            if (guard == null) {
                break;
            }
            List<ContractInfo2> currentFeatures = res.get(currentFeature.getGroupName());

            // The first contract of a group creates its list; later contracts of the same group
            // are appended to it.
            if (currentFeatures == null) {
                currentFeatures = new ArrayList<>();
                res.put(currentFeature.getGroupName(), currentFeatures);
            }
            currentFeatures.add(currentFeature);
        }
        return res;
    }

    /**
     * Joins the aliases of the accounts in neededToShow, in that set's iteration order, using
     * separator, or ", " when it is empty. It then puts a title in front: genuineSubject when at
     * least one alias was found, otherwise marketDataSubject. The title gets "s " instead of " "
     * when multipleAccounts is set and activatedFeatures has more than one entry. Example: aliases
     * "A" and "B", separator "", title "Account", multipleAccounts true and two activated features
     * give "Accounts A, B".
     */
    public String buildSubject(Collection<ContractInfo2> activatedFeatures, Set<ContractInfo2> neededToShow, String genuineSubject, String marketDataSubject, boolean multipleAccounts, String separator) {
        StringBuilder retVal = new StringBuilder();
        int[] guard = getGuard();
        if (guard != null && StringUtils.isEmpty(separator)) {
            separator = ", ";
        }

        String actualSeparator = "";
        String resStr;
        Iterator<ContractInfo2> iterator = neededToShow.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                resStr = retVal.toString();
                break;
            }
            String currentAccName = formatAddress(AccountSpec2.parse(iterator.next().getAccount()));

            // With a null guard the loop stops at the first account, and its formatted name
            // becomes the whole account part.
            if (guard == null) {
                resStr = currentAccName;
                break;
            }
            if (StringUtils.isNotEmpty(currentAccName)) {
                retVal.append(actualSeparator);
                retVal.append(currentAccName);
                // The separator is set only after the first non-empty name, so the joined text has
                // no leading separator and skipped accounts add nothing.
                actualSeparator = separator;
            }
        }

        // An empty account part, as when the set is empty or no account has a distinct alias,
        // selects marketDataSubject.
        String titleStart = (resStr.length() > 0) ? genuineSubject : marketDataSubject;

        StringBuilder toSend = new StringBuilder(titleStart);
        if (guard != null && multipleAccounts && activatedFeatures.size() > 1) {
            toSend.append("s ");
        } else {
            toSend.append(" ");
        }
        toSend.append(resStr);
        LOG.debug("Created subject for accounts: {} where the used set is {} and the resulting subject is:{}", activatedFeatures, neededToShow, toSend);
        return toSend.toString();
    }

    /**
     * Returns the account's alias; with a non-null guard it returns null instead when the alias
     * equals the spec's string form, which makes buildSubject skip that account.
     */
    private String formatAddress(AccountSpec2 accountSpec) {
        int[] guard = getGuard();
        String res1 = accountSpec.toString();
        String res2 = accountSpec.getAlias();

        if (guard != null && StringUtils.isEqual(res2, res1)) {
            return null;
        }
        return res2;
    }

    public static StringBuilder appendLineBreak(StringBuilder targetStringBuilder) {
        // Appends only the encoded line break, giving an empty line in the mail body.
        return appendTextLine(targetStringBuilder, "");
    }
    /**
     * Appends the text followed by an encoded CR LF, so "Hi" becomes "Hi%0D%0A".
     */
    public static StringBuilder appendTextLine(StringBuilder targetStringBuilder, String str) {
        return appendEncoded(targetStringBuilder, str, lineBreakEncoding);
    }
    /**
     * Returns the same builder, so calls can be chained.
     */
    public static StringBuilder appendEncoded(StringBuilder targetStringBuilder, String str, String encodingForUrl) {
        return targetStringBuilder.append(str).append(encodingForUrl);
    }

    public static String encodeAmpersand(String str) {
        // "&" has no special meaning in a regex and "%26" has no $ or backslash, so each ampersand
        // is replaced literally: "A&B" becomes "A%26B".
        return str.replaceAll("&", ampersandEncoding);
    }

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /**
     * Public, so the shared array can be replaced or cleared from outside; each guarded method
     * reads it once on entry.
     */
    public static void setGuard(int[] newGuard) {
        guardFlags = newGuard;
    }

    public static int[] getGuard() {
        return guardFlags;
    }

}
