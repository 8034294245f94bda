/*
 * Stand-in for the carrier billing SDK's listener: the callbacks that Purchase reports through.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    void onInitFinish(String code);

    void onBillingFinish(String code, HashMap arg1);

    void onQueryFinish(String code, HashMap arg1);

    void onUnsubscribeFinish(String code);

    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();
}
