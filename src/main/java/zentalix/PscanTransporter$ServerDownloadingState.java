/*
 * Holds a server's download retry state: getNextRetryCount raises a counter that isErrorLevel
 * checks against five, and reset restores the counter, retry delay and enabled flag.
 */
package zentalix;

import com.ib.jolt.util.DontObfuscate;

/**
 * class to manage the state of the server's downloading state
 */
@DontObfuscate
class PscanTransporter$ServerDownloadingState
{
    private static final int ERROR_LEVEL = 5;

    boolean enabled = true;
    long initialDelay = 100L;
    long retryDelay = 500L;

    private int retriesLeft = ERROR_LEVEL;
    int retryCount = 0;

    void reset()
    {
        enabled = true;
        retryCount = 0;
        retryDelay = 500L;
        retriesLeft = ERROR_LEVEL;
    }

    public boolean isErrorLevel()
    {
        return retryCount >= ERROR_LEVEL;
    }

    /**
     * Pre-increments, so the first call after a reset returns 1.
     */
    public int getNextRetryCount()
    {
        return ++retryCount;
    }
}
