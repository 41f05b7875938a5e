package feature.bot.statemachine;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import jalrotor.def.AccountSpec;

import jclient.AppContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What the bot's helpers use of the application: the application with its managers, the executor
 * bot work runs on, and where the account the bot works for comes from.
 */
public class BotServices {
    private static final Logger LOG = LogManager.getLogger(BotServices.class);

    private final AppContext app;
    private final Executor executor;
    private final Supplier<AccountSpec> accountSource;

    public BotServices(AppContext app, Executor executor, Supplier<AccountSpec> accountSource) {
        this.app = app;
        this.executor = executor;
        this.accountSource = accountSource;
    }

    /** The application the bot runs in. */
    static AppContext app(BotServices services) {
        return services.app;
    }

    /** The executor bot work runs on. */
    static Executor executor(BotServices services) {
        return services.executor;
    }

    /** The account the bot works for now; EMPTY when there is none. */
    static AccountSpec accountSource(BotServices services) {
        AccountSpec account = services.accountSource.get();
        return account == null ? AccountSpec.EMPTY : account;
    }

    /** The log of the bot's helpers. */
    static Logger log() {
        return LOG;
    }
}
