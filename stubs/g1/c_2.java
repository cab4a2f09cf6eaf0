/* Stand-in for the Play Billing client (no store here): only the members the app calls. It answers unpaid: no purchase is ever found or made. */
package g1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** Told every answer the client gives. */
    public interface ResponseListener {
        void onBillingResponse(String call, int responseCode);
    }

    public interface StateListener {
        void onBillingSetupFinished(int responseCode);

        void onBillingServiceDisconnected();
    }

    /** Answers a purchase flow; purchases are product ids. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<String> purchases);
    }

    /** Answers a purchases query; purchases are product ids. */
    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(int responseCode, List<String> purchases);
    }

    private final ResponseListener responses;
    private final PurchasesUpdatedListener purchasesUpdated;
    private final Handler main = new Handler(Looper.getMainLooper());

    public c_2(ResponseListener responses, Context context, PurchasesUpdatedListener purchasesUpdated) {
        this.responses = responses;
        this.purchasesUpdated = purchasesUpdated;
    }

    /** Starts the connection: always set up. */
    public void f(StateListener listener) {
        answer("startConnection", OK, () -> listener.onBillingSetupFinished(OK));
    }

    /** Queries the purchases of a product type: none is ever found. */
    public void e(String productType, PurchasesResponseListener listener) {
        answer("queryPurchases " + productType, OK, () -> listener.onQueryPurchasesResponse(OK, new ArrayList<>()));
    }

    /** Starts the purchase of a product: there is no store to pay in, so it ends unpaid. */
    public void launchBillingFlow(Activity activity, String productId) {
        answer("launchBillingFlow " + productId, BILLING_UNAVAILABLE,
                () -> purchasesUpdated.onPurchasesUpdated(BILLING_UNAVAILABLE, null));
    }

    private void answer(String call, int responseCode, Runnable callback) {
        main.post(() -> {
            responses.onBillingResponse(call, responseCode);
            callback.run();
        });
    }
}
