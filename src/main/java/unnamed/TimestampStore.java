/*
 * Process-wide map from any key to a long timestamp, guarded by the class lock.
 */
package unnamed;

import java.util.HashMap;

public class TimestampStore {

    private final static HashMap timestamps = new HashMap();

    /**
     * Returns -1 for an absent key, so a stored -1 looks the same as no entry.
     */
    public static synchronized long getTimestamp(Object key) {
        Long timestamp = (Long) timestamps.get(key);
        return timestamp != null ? timestamp.longValue() : -1;
    }

    public static synchronized void putTimestamp(Object key, long timestamp) {
        timestamps.put(key, Long.valueOf(timestamp));
    }

    public static synchronized void removeTimestamp(Object key) {
        timestamps.remove(key);
    }
}
