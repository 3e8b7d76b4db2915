package unnamed;

/**
 * One purchase the store reports for this user: the product and its purchase token.
 */
public class PurchaseRecord {
    public final String sku;
    public final String purchaseToken;

    public PurchaseRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }
}
