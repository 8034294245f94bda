/*
 * Robolectric tests of the shop. After billing has started it lists ten goods, and a buy click
 * adds goods to the stored counts only when Purchase answers the order as paid.
 */
package galreza.game.android;

import static galreza.game.android.MainActivityTest.launch;
import static galreza.game.android.MainActivityTest.open;
import static galreza.game.android.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import galreza.game.R;
import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

    private MarketActivity market() {
        MarketActivity market = open(launch(), R.id.but_shop, MarketActivity.class).get();
        // Runs anything the activity posted while opening before the tests inspect it.
        shadowOf(Looper.getMainLooper()).idle();
        return market;
    }

    private void buy(MarketActivity market, int... goods) {
        ListView list = market.findViewById(R.id.list_market);
        for (int item : goods) {
            // Goods are numbered from 1, so item n is row n - 1. A fresh row view is built and its
            // buy button clicked, then the looper is idled to deliver the billing result.
            list.getAdapter().getView(item - 1, null, list).findViewById(R.id.item_buy).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void marketListsGoodsOnceBillingHasStarted() {
        MarketActivity market = market();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = market.findViewById(R.id.list_market);
        assertEquals(10, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(9, null, list);
        assertEquals("重排X500", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("10.0元", ((TextView) row.findViewById(R.id.item_price)).getText().toString());

        market.findViewById(R.id.but_exit).performClick();
        assertTrue(market.isFinishing());
    }

    @Test
    public void unpaidOrderAddsNothing() {
        // Purchase is one static instance, so the flag is set explicitly before the shop opens.
        Purchase.getInstance().answerPaid(false);
        MarketActivity market = market();
        buy(market, 2, 6, 10);
        // Counts stay at the first-launch 2005 coins, 3 tips and 3 refreshes.
        assertEquals(2005, prefs().getInt("Coins", 0));
        assertEquals(3, prefs().getInt("Tips", 0));
        assertEquals(3, prefs().getInt("Refreshs", 0));
    }

    @Test
    public void paidOrderAddsWhatItsPayCodeGives() {
        MarketActivity market = market();
        Purchase.getInstance().answerPaid(true);
        buy(market, 2, 6, 10);
        // Reset so that later tests sharing the instance start unpaid.
        Purchase.getInstance().answerPaid(false);
        // Goods 2, 6 and 10 together add 500 coins, 100 tips and 500 refreshes to the starting
        // 2005, 3 and 3.
        assertEquals(2505, prefs().getInt("Coins", 0));
        assertEquals(103, prefs().getInt("Tips", 0));
        assertEquals(503, prefs().getInt("Refreshs", 0));
    }
}
