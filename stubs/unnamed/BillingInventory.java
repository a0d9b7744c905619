package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing library's inventory: the purchases owned, by sku.
 */
public class BillingInventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        purchases.put(p.getSku(), p);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
