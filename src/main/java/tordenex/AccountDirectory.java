package tordenex;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/**
 * What the basket import knows of accounts: whether a name read from a basket file is one of the
 * session's accounts or an advisor group, and whether a date text is a valid last trading day or
 * contract month.
 */
final class AccountDirectory
{
    private static final Logger LOG = LogManager.getLogger(AccountDirectory.class);

    private static final AccountDirectory INSTANCE = new AccountDirectory();

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("uuuuMM").withResolverStyle(ResolverStyle.STRICT);

    private AccountDirectory()
    {
    }

    static AccountDirectory getInstance()
    {
        return INSTANCE;
    }

    static Logger logger()
    {
        return LOG;
    }

    /** The index the names are looked up in; the directory is its own index. */
    AccountDirectory getAccountIndex()
    {
        return this;
    }

    /** True when the name is one of the session's accounts. */
    boolean hasAccount(String name)
    {
        if (name == null || name.trim().isEmpty())
        {
            return false;
        }
        ClientContext ctx = ClientContext.instance();
        if (ctx == null || ctx.getBalanceService() == null)
        {
            return false;
        }
        String id = name.trim();
        for (AccountSpec spec : ctx.getBalanceService().getAccounts())
        {
            if (id.equalsIgnoreCase(spec.getAccountId()))
            {
                return true;
            }
        }
        return false;
    }

    /** True when the name stands for an advisor group (or profile) the session may use. */
    boolean hasGroup(String name)
    {
        if (name == null || name.trim().isEmpty())
        {
            return false;
        }
        ClientContext ctx = ClientContext.instance();
        return ctx != null && ctx.hasFaGroups() && new AccountSpec(name.trim()).isGroup();
    }

    /** True for a date of the form yyyyMMdd or a month of the form yyyyMM. */
    static boolean isValid(String text)
    {
        if (text == null)
        {
            return false;
        }
        String s = text.trim();
        try
        {
            if (s.length() == 8)
            {
                LocalDate.parse(s, DAY);
                return true;
            }
            if (s.length() == 6)
            {
                YearMonth.parse(s, MONTH);
                return true;
            }
        }
        catch (DateTimeParseException e)
        {
            LOG.debug("invalid date {}", s);
        }
        return false;
    }
}
