package unnamed;

/**
 * Stand-in for the in-app billing library's record of one purchase.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Built from plain fields; the library's Purchase parses purchase JSON instead.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
