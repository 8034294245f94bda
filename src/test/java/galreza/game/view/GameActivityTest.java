/*
 * Robolectric tests of a round: coin cost, dealing, the clock, the link rule, taps, winning,
 * losing, the refresh and tip tools, and pausing. Helpers read the timer bar and texts, count
 * occupied cells, lay out boards from strings and tap cell centres. seconds advances the main
 * looper clock so the view's one-second tick runs without real waiting.
 */
package galreza.game.view;

import static galreza.game.android.MainActivityTest.clickDialog;
import static galreza.game.android.MainActivityTest.launch;
import static galreza.game.android.MainActivityTest.open;
import static galreza.game.android.MainActivityTest.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import galreza.game.R;
import galreza.game.android.GameActivity;
import galreza.game.android.MarketActivity;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private GameView view;

    /**
     * Opens the game from a freshly launched menu, so preferences start at the first-launch
     * values.
     */
    private void start() {
        controller = open(launch(), R.id.but_start, GameActivity.class);
        game = controller.get();
        view = game.findViewById(R.id.game_view);
    }

    private static void seconds(int seconds) {
        // Advances the looper clock by whole seconds, running each posted tick in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int time() {
        return ((SeekBar) game.findViewById(R.id.timer)).getProgress();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int tiles() {
        int count = 0;
        // Counts nonzero cells across the whole array, ring included.
        for (int[] column : view.map) {
            for (int kind : column) {
                count += kind == 0 ? 0 : 1;
            }
        }
        return count;
    }

    /** Lays out a board: one string a row, '.' empty, a letter a tile kind. */
    private static void board(GameView view, String... rows) {
        // Replaces the map, so the ring and every cell the strings do not reach are empty. Indices
        // start at 1: "A..A" puts kind 1 at (1,1) and (4,1).
        view.map = new int[GameView.COLS + 2][GameView.ROWS + 2];
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                view.map[x + 1][y + 1] = c == '.' ? 0 : c - 'A' + 1;
            }
        }
    }

    /** Whether the two 'A' tiles of the board join. */
    private static boolean joins(GameView view, String... rows) {
        board(view, rows);
        Point first = null;
        // Scans row by row; the second kind-1 cell found is joined to the first.
        for (int y = 1; y <= GameView.ROWS; y++) {
            for (int x = 1; x <= GameView.COLS; x++) {
                if (view.map[x][y] == 1) {
                    if (first != null) {
                        return view.link(first, new Point(x, y)) != null;
                    }
                    first = new Point(x, y);
                }
            }
        }
        throw new AssertionError("no pair of A");
    }

    private void tap(int x, int y) {
        float size = view.cellSize();
        long now = SystemClock.uptimeMillis();
        // Taps the centre of cell (x, y), where 0 is the ring, so (1,1) is the top-left tile.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (x + 0.5f) * size, (y + 0.5f) * size, 0));
    }

    @Test
    public void roundTakesTenCoinsAndDealsABoard() {
        start();
        // A round costs 10 of the starting 2005 coins.
        assertEquals(1995, prefs().getInt("Coins", 0));
        assertEquals("1995", text(R.id.user_score));
        assertEquals("3", text(R.id.text_tip_num));
        assertEquals("3", text(R.id.text_refresh_num));
        assertEquals(GameView.COLS * GameView.ROWS, tiles());
        assertEquals(view.getTotalTime(), ((SeekBar) game.findViewById(R.id.timer)).getMax());
        seconds(3);
        assertEquals(3, time());
    }

    @Test
    public void fewCoinsBringTheMarketPrompt() {
        prefs().edit().putInt("Coins", 5).commit();
        start();
        clickDialog("您的金币不够，请前往道具商城购买!", AlertDialog.BUTTON_POSITIVE);
        assertEquals(MarketActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertEquals(5, prefs().getInt("Coins", 0));

        start();
        clickDialog("您的金币不够，请前往道具商城购买!", AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void linkRule() {
        start();
        assertTrue("straight", joins(view, "A..A"));
        assertTrue("one turn", joins(view, "AB", ".A"));
        // By link: the walk right from A at (2,2) reaches (4,2), whose corner (4,4) leads down the
        // open column to A at (5,4), giving (2,2), (4,2), (4,4), (5,4).
        assertTrue("two turns", joins(view, "BBBBBB", "BA..BB", "BBB.BB", "BBB.AB", "BBBBBB"));
        assertTrue("just outside the edge", joins(view, "ABA"));
        assertFalse("blocked", joins(view, "BBBBBB", "BABBBB", "BBBBBB", "BBBBAB", "BBBBBB"));
        assertFalse("three turns needed", joins(view, "BBBBBB", "BA.BBB", "BB.BBB", "BB..BB", "BBBABB", "BBBBBB"));
        board(view, "AC");
        assertNull("different kinds", view.link(new Point(1, 1), new Point(2, 1)));
    }

    @Test
    public void touchClearsAJoinablePairAndSelectsOtherwise() {
        start();
        board(view, "ACC", "BBB", "ADC", "BBB");
        tap(1, 1);
        tap(3, 3); // 'C' joins no 'A': it becomes the selected tile
        assertEquals(1, view.map[1][1]);
        tap(3, 1); // and joins this 'C' by one turn
        assertEquals(0, view.map[3][3]);
        assertEquals(0, view.map[3][1]);
        tap(1, 1);
        // The A tiles join around the blocked middle through the ring: (1,1), (0,1), (0,3), (1,3).
        tap(1, 3);
        assertEquals(0, view.map[1][1]);
        assertEquals(0, view.map[1][3]);
        assertEquals(3, view.map[2][1]);
    }

    @Test
    public void lastPairWinsAndNextDealsAgain() {
        start();
        // Four seconds pass before the last pair goes, so the stopped clock is expected to stay at
        // 4.
        seconds(4);
        board(view, "A..A");
        tap(1, 1);
        tap(4, 1);
        seconds(3);
        assertEquals(4, time());
        clickDialog("你赢了!", AlertDialog.BUTTON_POSITIVE);
        // Accepting the win dialog deals a full new board, and the clock restarts from 0.
        assertEquals(0, time());
        assertEquals(GameView.COLS * GameView.ROWS, tiles());
        seconds(2);
        assertEquals(2, time());
    }

    @Test
    public void timeOutLosesAndReplayTakesTenCoins() {
        start();
        seconds(view.getTotalTime());
        // Once time runs out play has stopped, so taps leave the board unchanged.
        board(view, "AA");
        tap(1, 1);
        tap(2, 1);
        assertEquals(1, view.map[2][1]);
        clickDialog("你输了!", AlertDialog.BUTTON_POSITIVE);
        // Replaying after the loss costs another 10 coins.
        assertEquals(1985, prefs().getInt("Coins", 0));
        assertEquals("1985", text(R.id.user_score));
        assertEquals(0, time());
        seconds(1);
        assertEquals(1, time());

        prefs().edit().putInt("Coins", 5).commit();
        seconds(view.getTotalTime());
        clickDialog("你输了!", AlertDialog.BUTTON_POSITIVE);
        // With 5 coins a replay is refused, and declining the market prompt leaves the coins
        // untouched.
        clickDialog("您的金币不够，请前往道具商城购买!", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, prefs().getInt("Coins", 0));
    }

    @Test
    public void refreshShufflesAndCountsDown() {
        start();
        for (int left = 2; left >= 0; left--) {
            // The sorted cell values, zeros included, must stay the same across a shuffle.
            int[] before = sortedTiles();
            game.findViewById(R.id.refresh_btn).performClick();
            assertArrayEquals(before, sortedTiles());
            assertEquals(left, prefs().getInt("Refreshs", -1));
            assertEquals(String.valueOf(left), text(R.id.text_refresh_num));
        }
        // With no refreshes left, a press must leave every cell unchanged.
        int[][] before = deepCopy(view.map);
        game.findViewById(R.id.refresh_btn).performClick();
        assertTrue(Arrays.deepEquals(before, view.map));
        assertEquals("0", text(R.id.text_refresh_num));
        assertEquals(1, view.bOperation);
    }

    @Test
    public void tipClearsAPairAndToolsWorkASecondLater() throws InterruptedException {
        prefs().edit().putInt("Coins", 100).putInt("Tips", 2).commit();
        start();
        board(view, "ABC", "...", "ABC");
        for (int left = 1; left >= 0; left--) {
            game.findViewById(R.id.tip_btn).performClick();
            // The count checks show that the second immediate click removes no further pair.
            game.findViewById(R.id.tip_btn).performClick();
            assertEquals(2 + 2 * left, tiles());
            assertEquals(left, prefs().getInt("Tips", -1));
            assertEquals(String.valueOf(left), text(R.id.text_tip_num));
            // Real time passes here, not only looper time, before the next click.
            Thread.sleep(1500);
        }
        game.findViewById(R.id.tip_btn).performClick();
        // With no tips left, the click removes nothing.
        assertEquals(2, tiles());
    }

    @Test
    public void pauseStopsTheClockResumeGoesOnAndBackQuits() {
        start();
        seconds(2);
        MediaPlayer music = ReflectionHelpers.getField(game, "player");
        controller.pause();
        // While paused, the clock stands still.
        seconds(5);
        assertEquals(2, time());
        controller.resume();
        seconds(2);
        assertEquals(4, time());
        // Resuming releases the old player and sets a new one that is playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(game, "player")).isPlaying());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clickDialog("确定要退出游戏吗?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    private int[] sortedTiles() {
        // Flattens the whole map, ring included, so only the multiset of values is compared.
        int[] all = Arrays.stream(view.map).flatMapToInt(Arrays::stream).toArray();
        Arrays.sort(all);
        return all;
    }

    private static int[][] deepCopy(int[][] map) {
        // Copies each column so the snapshot does not change along with the map.
        return Arrays.stream(map).map(int[]::clone).toArray(int[][]::new);
    }
}
