/*
 * Three methods, one per outcome; each receives the library's int code unchanged.
 */
package unnamed;

/**
 * Answer of a licence check: allowed, refused, or the check itself failed.
 */
public interface LicenseResultListener {
    void onAllow(int reason);

    void onDeny(int reason);

    void onError(int errorCode);
}
