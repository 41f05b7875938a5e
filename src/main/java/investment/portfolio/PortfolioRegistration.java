/*
 * Registers a loaded portfolio with the application's portfolio store, or posts a load-error
 * report, and then in every outcome attaches the listener to the portfolio and runs the callback.
 * Exceptions while registering or posting are logged and do not stop those last two steps. A
 * Throwable that is not an Exception still gets those steps and is then rethrown. The labeled
 * blocks route the three outcomes (done, logged failure, rethrown error) to their own copy of
 * those steps.
 */
package investment.portfolio;

import ia.AppContext;
import ia.CurrencySelector;
import ia.PortfolioModel;
import ia.PortfolioStore;
import ia.SetTargetFromMaxPctButton;

import java.awt.Component;

import javax.swing.SwingUtilities;

class PortfolioRegistration implements Runnable {
    /**
     * Used only for isLoaded and as the second argument to store.register.
     */
    final CurrencySelector content;
    final PortfolioModel portfolio;
    /**
     * Component whose window hosts the error message when the portfolio has no frame.
     */
    final Component parent;
    final SetTargetFromMaxPctButton listener;
    /**
     * Run last in every outcome; with secondaryFlag zero it runs without a null check, so it must
     * not be null then.
     */
    final Runnable callback;
    /**
     * Gives LoadErrorReporter the frame registry used to find the portfolio's window.
     */
    final ConfigurationFilter owner;

    @Override
    public void run() {
        try {
            int flag = ConfigurationFilter.secondaryFlag();
            failed: {
                completed: {
                    try {
                        try {
                            Exception failure;
                            // Content that is not loaded goes straight to the error report. With
                            // secondaryFlag nonzero, a successful register ends the load step;
                            // with it zero, control continues into the error-report step below.
                            if (content.isLoaded()) {
                                PortfolioStore store = AppContext.getInstance().getPortfolioStore();
                                try {
                                    store.register(this.portfolio, content);
                                    if (flag != 0) {
                                        break completed;
                                    }
                                } catch (Exception ex) {
                                    failure = ex;
                                    // passThrough hands back the same exception, so the original
                                    // one reaches the log below.
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                // The report is queued on the Swing event thread instead of
                                // running here.
                                SwingUtilities.invokeLater(new LoadErrorReporter(this));
                                break completed;
                            } catch (Exception ex) {
                                failure = ex;
                            }
                            throw passThrough(failure);
                        } catch (Exception ex) {
                            // The exception is logged and absorbed, and break failed skips to the
                            // listener and callback steps after the outer block.
                            ConfigurationFilter.logger().catching(ex);
                            break failed;
                        }
                    } catch (Throwable thrown) {
                        // Listener and callback are applied even when loading threw
                        skipCallback: {
                            Runnable pending;
                            runCallback: {
                                Exception failure;
                                try {
                                    this.portfolio.addPortfolioListener(listener);
                                    pending = this.callback;
                                    if (flag == 0) {
                                        break runCallback;
                                    }
                                    if (pending == null) {
                                        break skipCallback;
                                    }
                                } catch (Exception ex) {
                                    try {
                                        throw passThrough(ex);
                                    } catch (Exception rethrown) {
                                        failure = rethrown;
                                        throw passThrough(failure);
                                    }
                                }
                                try {
                                    pending = this.callback;
                                    break runCallback;
                                } catch (Exception ex) {
                                    failure = ex;
                                }
                                throw passThrough(failure);
                            }
                            pending.run();
                        }
                        // Rethrows the original throwable after the listener and callback steps; a
                        // failure in those steps escapes in its place.
                        throw thrown;
                    }
                }
                // Normal completion: attach the listener, then run the callback; with the flag
                // nonzero, a null callback just returns.
                Runnable pending;
                callbackReady: {
                    Exception failure;
                    try {
                        this.portfolio.addPortfolioListener(listener);
                        pending = this.callback;
                        if (flag == 0) {
                            break callbackReady;
                        }
                        try {
                            if (pending != null) {
                                pending = this.callback;
                                break callbackReady;
                            }
                            return;
                        } catch (Exception ex) {
                            failure = ex;
                        }
                    } catch (Exception ex) {
                        try {
                            throw passThrough(ex);
                        } catch (Exception rethrown) {
                            failure = rethrown;
                        }
                    }
                    // A listener failure is rethrown as is and, through the outer catch, reaches
                    // the caller unwrapped.
                    throw passThrough(failure);
                }
                pending.run();
                return;
            }
            // Path after a logged failure, with the same steps as normal completion.
            this.portfolio.addPortfolioListener(listener);
            Runnable pending = this.callback;
            if (flag != 0) {
                try {
                    if (pending == null) {
                        return;
                    }
                    pending = this.callback;
                } catch (Exception ex) {
                    throw passThrough(ex);
                }
            }
            pending.run();
        } catch (Throwable thrown) {
            // sneakyThrow rethrows any Throwable, checked or not, without declaring it, since
            // run() cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    PortfolioRegistration(ConfigurationFilter configurationFilter, CurrencySelector iAPortfolioContent, PortfolioModel riPortfolioModel, Component component, SetTargetFromMaxPctButton portfolioListener, Runnable runnable) {
        this.owner = configurationFilter;
        this.content = iAPortfolioContent;
        this.portfolio = riPortfolioModel;
        this.parent = component;
        this.listener = portfolioListener;
        this.callback = runnable;
    }

    /**
     * Returns its argument unchanged, so throw passThrough(e) rethrows the same object.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * The unchecked cast lets a checked exception escape as if it were unchecked; the method never
     * returns, and its RuntimeException return type only lets callers write throw in front of the
     * call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
