/* Stand-in for the billing library's TransactionDetails: the details of a purchase. */
package unnamed;

public class PurchaseDetails {
    public final String productId;

    public PurchaseDetails(String productId) {
        this.productId = productId;
    }
}
