/*
 * Lazily created, process-wide singleton whose queue operations all have empty bodies, so callers
 * may invoke them in any order and any number of times.
 */
package unnamed;

/**
 * The queue of MMS downloads. No MMSC is reachable in this build, so nothing is ever queued:
 * running or cancelling the queue has nothing to do.
 */
public class DownloadTask {
    private static DownloadTask instance;

    public static synchronized DownloadTask getInstance() {
        if (instance == null) {
            instance = new DownloadTask();
        }
        return instance;
    }

    public void execute() {
    }

    public void cancelAll() {
    }

    public void cancel(long threadId, boolean keepPending) {
    }
}
