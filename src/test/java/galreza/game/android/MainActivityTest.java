/*
 * Robolectric tests of the main menu, plus helpers the other test classes import. prefs reads the
 * "player" preferences, and launch starts the app through its launcher intent. open clicks a menu
 * button and builds the activity it started, and clickDialog presses a button on the newest alert.
 * The tests check the starting goods written on first launch, the menu's navigation and the exit
 * confirmation.
 */
package galreza.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import galreza.game.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("player", Activity.MODE_PRIVATE);
    }

    /** Starts the app as the launcher does. */
    public static Activity launch() {
        // Gives any media source a 600000 ms length and no preparation delay, so media players the
        // activities create can be used under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("galreza.game");
        // Confirms that MainActivity is the launcher entry before building it with that intent.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Clicks a menu button and starts what it asks for, as the host would. */
    public static <T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> type) {
        from.findViewById(button).performClick();
        // performClick only records the start; this reads the recorded intent and fails if it
        // targets another class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    public static AlertDialog clickDialog(String message, int button) {
        // Idles before and after the click, so a dialog posted to the main looper is showing and
        // whatever its button posts has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Before
    public void setUp() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    }

    @Test
    public void launcherOpensMenuAndSavesStartingGoods() {
        Activity menu = launch();
        for (int id : new int[] { R.id.but_start, R.id.but_shop, R.id.but_exit }) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // Robolectric starts each test with empty preferences, so these are the values the first
        // launch writes.
        assertEquals(2005, prefs().getInt("Coins", 0));
        assertEquals(3, prefs().getInt("Refreshs", 0));
        assertEquals(3, prefs().getInt("Tips", 0));

        prefs().edit().putInt("Coins", 40).putInt("Tips", 7).commit();
        // A second launch keeps existing values rather than resetting them.
        launch();
        assertEquals(40, prefs().getInt("Coins", 0));
        assertEquals(7, prefs().getInt("Tips", 0));
    }

    @Test
    public void menuButtonsOpenGameAndMarket() {
        Activity menu = launch();
        open(menu, R.id.but_start, GameActivity.class);
        open(menu, R.id.but_shop, MarketActivity.class);
    }

    @Test
    public void exitAndBackAskBeforeLeaving() {
        Activity menu = launch();
        menu.findViewById(R.id.but_exit).performClick();
        clickDialog("确定要退出游戏吗?", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());

        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog("确定要退出游戏吗?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }
}
