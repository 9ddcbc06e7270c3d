/*
 * Stand-in for a cash payment SDK (the app's sources hold none). No payment can be made here:
 * every payment answers unpaid, except a trade number that a test itself has marked paid with
 * CashPay.markPaid(tradeNo). The answer comes on the main thread, as an SDK's callback would.
 */
package pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CashPay {

    public interface Callback {
        void onPayResult(String tradeNo, boolean paid);
    }

    private static final Set<String> paidTradeNos = Collections.synchronizedSet(new HashSet<String>());

    private CashPay() {
    }

    /**
     * For tests only: payments of this trade number answer paid from now on.
     */
    public static void markPaid(String tradeNo) {
        paidTradeNos.add(tradeNo);
    }

    public static void pay(Activity activity, final String tradeNo, double amount, String subject,
                           final Callback callback) {
        final boolean paid = paidTradeNos.contains(tradeNo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(tradeNo, paid);
            }
        });
    }
}
