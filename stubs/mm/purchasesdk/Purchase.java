/*
 * Stand-in for the carrier billing SDK. No billing service is reached: init always succeeds, and an
 * order is answered unpaid unless a test has called answerPaid(true) itself.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

    public static final String INIT_OK = "100";
    public static final String ORDER_OK = "1020000";
    public static final String ORDER_UNPAID = "1040000";

    private static final Purchase instance = new Purchase();

    private String appId;
    private boolean paid;
    private int orders;

    public static Purchase getInstance() {
        return instance;
    }

    public static String getReason(String code) {
        if (INIT_OK.equals(code)) {
            return "初始化成功";
        } else if (ORDER_OK.equals(code)) {
            return "订购成功";
        } else if (ORDER_UNPAID.equals(code)) {
            return "未付费";
        }
        return "未知结果 " + code;
    }

    /** Only a test may call this, to have the next orders answered paid. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
        if (!paid) {
            listener.onBillingFinish(ORDER_UNPAID, null);
            return;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", payCode);
        result.put("OrderId", appId + "-" + (++orders));
        listener.onBillingFinish(ORDER_OK, result);
    }
}
