/*
 * Runs one round of a pair-matching tile game on a 6 by 8 board and draws it. startPlay deals
 * shuffled pairs into map and starts a one-second tick on the main-thread Handler. A tap either
 * selects a tile or, through link, joins it to the selected one. remove then clears both ends,
 * briefly draws the joining line and reports a win once the board is empty, while tick reports a
 * loss at TOTAL_TIME. refreshChange and autoClear spend the Refresh and Help counts, and the
 * listeners receive time, state and tool-count changes.
 */
package galreza.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import galreza.game.R;

/**
 * 游戏画面：连线消除的棋盘、计时和道具
 */
public class GameView extends View {
	/**
	 * Board size in cells. map and cellSize add two to each for the border ring, so map is indexed
	 * [column][row] with tiles in 1..COLS and 1..ROWS.
	 */
	static final int COLS = 6;
	static final int ROWS = 8;
	private static final int TOTAL_TIME = 100; // 每局秒数
	/**
	 * A tile kind k in map (1..10) is drawn with bitmaps[k - 1]; 0 means empty, so kinds start at
	 * 1.
	 */
	private static final int[] TILES = { R.drawable.r01, R.drawable.r02, R.drawable.r03, R.drawable.r04,
			R.drawable.r05, R.drawable.r06, R.drawable.r07, R.drawable.r08, R.drawable.r09, R.drawable.r10 };

	/**
	 * Shared by every GameView; play uses it, so initSound must have run before any sound plays.
	 */
	private static SoundPool soundPool;
	private static int soundChoose, soundDisappear, soundWin, soundLose;

	public int Help = 0; // 提示道具数量
	public int Refresh = 0; // 刷新道具数量
	/**
	 * In this class only refreshChange writes it, setting it back to 1 whether or not a refresh
	 * happened.
	 */
	public int bOperation = 1; // 1 时道具可用
	public MediaPlayer player;

	// 棋盘四周各留一圈空格，连线可以从棋盘外侧绕过；0 为空
	int[][] map = new int[COLS + 2][ROWS + 2];
	/**
	 * Cell of the tile tapped first, or null; the next tap tries to join it.
	 */
	private Point selected;
	/**
	 * Corner points of the last removed pair's line, drawn by onDraw until clearPath resets it.
	 */
	private List<Point> path;
	private boolean playing = false;
	/**
	 * Guards startTimer so a second call does not post tick again, which would count two seconds
	 * per real second.
	 */
	private boolean timerRunning = false;
	private int passTime = 0;

	private OnTimerListener timerListener;
	private OnStateListener stateListener;
	private OnToolsChangeListener toolsListener;

	private final Bitmap[] bitmaps = new Bitmap[TILES.length];
	private final Paint paint = new Paint();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Counts one second per run and reposts itself; e.g. the 100th run reports onTimer(100),
	 * stops, ends play and reports state 2.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			passTime++;
			if (timerListener != null) {
				timerListener.onTimer(passTime);
			}
			if (passTime >= TOTAL_TIME) {
				stopTimer();
				playing = false;
				play(soundLose);
				if (stateListener != null) {
					stateListener.OnStateChanged(2);
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Posted 300 ms after a removal so the joining line shows only briefly.
	 */
	private final Runnable clearPath = new Runnable() {
		@Override
		public void run() {
			path = null;
			invalidate();
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < TILES.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), TILES[i]);
		}
		player = MediaPlayer.create(context, R.raw.opening_sound);
	}

	/**
	 * The pool allows four streams at once; the ids returned by load are what play passes back.
	 */
	public static void initSound(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundChoose = soundPool.load(context, R.raw.choose, 1);
		soundDisappear = soundPool.load(context, R.raw.disappear1, 1);
		soundWin = soundPool.load(context, R.raw.win, 1);
		soundLose = soundPool.load(context, R.raw.lose, 1);
	}

	private static void play(int sound) {
		soundPool.play(sound, 1, 1, 0, 0, 1);
	}

	public int getTotalTime() {
		return TOTAL_TIME;
	}

	public int getTipNum() {
		return Help;
	}

	public int getRefreshNum() {
		return Refresh;
	}

	public void setOnTimerListener(OnTimerListener listener) {
		timerListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		stateListener = listener;
	}

	public void setOnToolsChangedListener(OnToolsChangeListener listener) {
		toolsListener = listener;
	}

	/**
	 * Forwards mode unchanged to the state listener, the channel that also gets 1 for a win and 2
	 * for a loss.
	 */
	public void setMode(int mode) {
		if (stateListener != null) {
			stateListener.OnStateChanged(mode);
		}
	}

	/**
	 * 发牌：成对的图块随机放满棋盘，时间归零并开始计时
	 */
	public void startPlay() {
		// Cancels any pending tick first, so the startTimer call below posts exactly one.
		stopTimer();
		List<Integer> tiles = new ArrayList<Integer>();
		// 48 / 2 = 24 pairs. Kind i % 10 + 1 repeats after ten, so kinds 1 to 4 get three pairs
		// and kinds 5 to 10 get two, always an even count per kind.
		for (int i = 0; i < COLS * ROWS / 2; i++) {
			tiles.add(i % TILES.length + 1);
			tiles.add(i % TILES.length + 1);
		}
		Collections.shuffle(tiles);
		// A fresh array also empties the border ring, which link relies on.
		map = new int[COLS + 2][ROWS + 2];
		for (int i = 0; i < tiles.size(); i++) {
			// Fills row by row: index i lands in column i % COLS + 1 and row i / COLS + 1, e.g. i
			// = 7 goes to (2, 2).
			map[i % COLS + 1][i / COLS + 1] = tiles.get(i);
		}
		selected = null;
		path = null;
		passTime = 0;
		playing = true;
		if (timerListener != null) {
			timerListener.onTimer(passTime);
		}
		startTimer();
		if (toolsListener != null) {
			toolsListener.onTipChanged(Help);
			toolsListener.onRefreshChanged(Refresh);
		}
		invalidate();
	}

	public void RePlay() {
		startPlay();
	}

	public void startNextPlay() {
		startPlay();
	}

	/**
	 * Requires playing, so it does nothing after a win or loss until startPlay runs.
	 */
	public void startTimer() {
		if (playing && !timerRunning) {
			timerRunning = true;
			handler.postDelayed(tick, 1000);
		}
	}

	public void stopTimer() {
		timerRunning = false;
		handler.removeCallbacks(tick);
	}

	/**
	 * 重排：剩余图块在已占用的格子间打乱
	 */
	public void refreshChange() {
		if (Refresh > 0) {
			// Occupied kinds are collected column by column, shuffled, then written back in the
			// same order into the same cells, so empty cells stay empty and each kind keeps its
			// count.
			List<Integer> tiles = new ArrayList<Integer>();
			for (int x = 1; x <= COLS; x++) {
				for (int y = 1; y <= ROWS; y++) {
					if (map[x][y] != 0) {
						tiles.add(map[x][y]);
					}
				}
			}
			Collections.shuffle(tiles);
			int i = 0;
			for (int x = 1; x <= COLS; x++) {
				for (int y = 1; y <= ROWS; y++) {
					if (map[x][y] != 0) {
						map[x][y] = tiles.get(i++);
					}
				}
			}
			selected = null;
			Refresh--;
			if (toolsListener != null) {
				toolsListener.onRefreshChanged(Refresh);
			}
			invalidate();
		}
		bOperation = 1;
	}

	/**
	 * 提示：替玩家消除一对可连的图块
	 */
	public void autoClear() {
		if (Help <= 0) {
			return;
		}
		// Tries every ordered pair of cells. link rejects identical, empty and unlike cells, so
		// the first pair it accepts is removed, and Help drops only then.
		for (int x1 = 1; x1 <= COLS; x1++) {
			for (int y1 = 1; y1 <= ROWS; y1++) {
				for (int x2 = 1; x2 <= COLS; x2++) {
					for (int y2 = 1; y2 <= ROWS; y2++) {
						Point a = new Point(x1, y1);
						Point b = new Point(x2, y2);
						List<Point> link = link(a, b);
						if (link != null) {
							Help--;
							if (toolsListener != null) {
								toolsListener.onTipChanged(Help);
							}
							remove(link);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press acts, and only while playing; every event is consumed by returning true.
		if (event.getAction() != MotionEvent.ACTION_DOWN || !playing) {
			return true;
		}
		int size = cellSize();
		// Integer division maps pixels to a map index that includes the ring, e.g. with 60-pixel
		// cells x = 130 gives column 2; ring and empty cells are ignored below.
		Point p = new Point((int) event.getX() / size, (int) event.getY() / size);
		if (p.x < 1 || p.x > COLS || p.y < 1 || p.y > ROWS || map[p.x][p.y] == 0) {
			return true;
		}
		// With no selection, or when the pair does not join (same cell, other kind, blocked), the
		// tapped tile becomes the new selection.
		List<Point> link = selected == null ? null : link(selected, p);
		if (link != null) {
			remove(link);
		} else {
			selected = p;
			play(soundChoose);
		}
		invalidate();
		return true;
	}

	/** 消除连线两端的图块，最后一对消除时胜利 */
	private void remove(List<Point> link) {
		Point a = link.get(0);
		Point b = link.get(link.size() - 1);
		map[a.x][a.y] = 0;
		map[b.x][b.y] = 0;
		selected = null;
		path = link;
		// Removing the pending clear first gives a quick second removal its own full 300 ms.
		handler.removeCallbacks(clearPath);
		handler.postDelayed(clearPath, 300);
		play(soundDisappear);
		invalidate();
		// Returns at the first tile left, so only an empty board reaches the win below.
		for (int x = 1; x <= COLS; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					return;
				}
			}
		}
		stopTimer();
		playing = false;
		play(soundWin);
		if (stateListener != null) {
			stateListener.OnStateChanged(1);
		}
	}

	/**
	 * 两个同类图块能否用至多三段直线经空格相连
	 * @return 连线经过的拐点（含两端），不能相连时为 null
	 */
	List<Point> link(Point a, Point b) {
		// The two cells must differ, be occupied and hold the same kind.
		if (a.equals(b) || map[a.x][a.y] == 0 || map[a.x][a.y] != map[b.x][b.y]) {
			return null;
		}
		// Tries a straight line, then one turn, then two, so the result has 2, 3 or 4 points.
		if (clear(a, b)) {
			return points(a, b);
		}
		List<Point> corner = oneCorner(a, b);
		if (corner != null) {
			return corner;
		}
		// For two turns, walks from a in each direction over empty cells, ring included, and asks
		// oneCorner to finish from each. The first success wins, with a put in front.
		int[][] dirs = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int[] d : dirs) {
			Point c = new Point(a.x + d[0], a.y + d[1]);
			while (c.x >= 0 && c.x <= COLS + 1 && c.y >= 0 && c.y <= ROWS + 1 && map[c.x][c.y] == 0) {
				List<Point> rest = oneCorner(c, b);
				if (rest != null) {
					rest.add(0, a);
					return rest;
				}
				c = new Point(c.x + d[0], c.y + d[1]);
			}
		}
		return null;
	}

	private List<Point> oneCorner(Point a, Point b) {
		// The two possible corners; each must be empty, while clear tests only cells between its
		// ends, so occupied a and b are allowed.
		Point[] corners = { new Point(a.x, b.y), new Point(b.x, a.y) };
		for (Point c : corners) {
			if (map[c.x][c.y] == 0 && clear(a, c) && clear(c, b)) {
				return points(a, c, b);
			}
		}
		return null;
	}

	/** 同一行或同一列上两点之间的格子都为空 */
	private boolean clear(Point a, Point b) {
		if (a.x != b.x && a.y != b.y) {
			return false;
		}
		// Unit step from a toward b. The loop stops before b, so neither end is tested.
		int dx = Integer.signum(b.x - a.x);
		int dy = Integer.signum(b.y - a.y);
		for (int x = a.x + dx, y = a.y + dy; x != b.x || y != b.y; x += dx, y += dy) {
			if (map[x][y] != 0) {
				return false;
			}
		}
		return true;
	}

	private static List<Point> points(Point... points) {
		List<Point> list = new ArrayList<Point>();
		Collections.addAll(list, points);
		return list;
	}

	int cellSize() {
		// Square cells sized so 8 by 10 cells fit, e.g. 480 by 1000 pixels gives min(60, 100) =
		// 60. The floor of 1 keeps the touch division from dividing by zero before layout.
		return Math.max(1, Math.min(getWidth() / (COLS + 2), getHeight() / (ROWS + 2)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = cellSize();
		for (int x = 1; x <= COLS; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					// Inset by one pixel on each side so neighbouring tiles show a gap.
					Rect rect = new Rect(x * size + 1, y * size + 1, (x + 1) * size - 1, (y + 1) * size - 1);
					canvas.drawBitmap(bitmaps[map[x][y] - 1], null, rect, paint);
				}
			}
		}
		// paint is shared with the bitmap draws, so its style is switched to stroke here and
		// restored to fill at the end.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		if (selected != null) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(selected.x * size, selected.y * size, (selected.x + 1) * size, (selected.y + 1) * size, paint);
		}
		if (path != null) {
			paint.setColor(Color.YELLOW);
			for (int i = 1; i < path.size(); i++) {
				Point p = path.get(i - 1);
				Point q = path.get(i);
				// Segments join cell centres, so a line through the ring is drawn in the margin
				// around the tiles.
				canvas.drawLine((p.x + 0.5f) * size, (p.y + 0.5f) * size, (q.x + 0.5f) * size, (q.y + 0.5f) * size, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
	}
}
