/*
 * Runs one round of the tile game. On creation it reads the coins and the refresh and tip counts
 * from the "player" preferences, charges 10 coins, gives the tool counts to GameView and starts
 * play; with fewer than 10 coins it shows a market prompt instead. GameView calls back through the
 * three listener interfaces with timer ticks, tool counts and state codes. Win and loss codes go
 * through gameHandler to show result dialogs. onPause, onResume and onDestroy pass mode codes 3, 6
 * and 5 to GameView, and OnStateChanged handles those same codes by stopping or starting the music
 * and the timer.
 */
package galreza.game.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import galreza.game.R;
import galreza.game.view.GameView;
import galreza.game.view.OnStateListener;
import galreza.game.view.OnTimerListener;
import galreza.game.view.OnToolsChangeListener;

public class GameActivity extends Activity implements OnClickListener, OnTimerListener, OnStateListener, OnToolsChangeListener {
	/**
	 * Message codes: 0 shows the win dialog, 1 the loss dialog, 2 the not-enough-coins market
	 * prompt.
	 */
	private gameHandler mHandler = new gameHandler(this); // 定义消息通道

	/**
	 * Declared static and holding the activity through a WeakReference, so that a queued message
	 * does not keep a finished activity from being collected.
	 */
	private static class gameHandler extends Handler {
		WeakReference<GameActivity> mActivity; // 声明弱引用

		gameHandler(GameActivity activity) {
			mActivity = new WeakReference<GameActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) { // 定义消息内容
			GameActivity theActivity = mActivity.get();
			switch (msg.what) {
			case 0:
				// IsStop is set before the dialog appears, so further win or loss reports are
				// ignored until the player replays or moves to the next level.
				theActivity.IsStop = true;
				theActivity.GotoWin();
				break;
			case 1:
				theActivity.IsStop = true;
				theActivity.GotoLose();
				break;
			case 2:
				theActivity.GotoMarket();
				break;
			}
		}
	}

	private ImageButton btnRefresh; // 刷新
	private ImageButton btnTip; // 提示

	private ImageButton butPlay;

	private TextView textRefreshNum; // 刷新道具数量展现
	private TextView textTipNum; // 提示道具数量展现
	private TextView txtUserScore; // 用户金币

	private SeekBar progress; // 时钟

	private GameView gameView; // 游戏画面

	/**
	 * Copies of the preference values; Coins is shown in txtUserScore and is lowered by 10 for
	 * each paid round.
	 */
	private int Refreshs = 0;
	private int Tips = 0;
	private int Coins = 0;

	/**
	 * True from a win or loss until play resumes; while it is set, OnStateChanged posts no result
	 * messages and the refresh and tip buttons do nothing.
	 */
	private boolean IsStop = false;
	private MediaPlayer player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		// 与前端界面进行關聯
		btnRefresh = (ImageButton) findViewById(R.id.refresh_btn);
		textRefreshNum = (TextView) findViewById(R.id.text_refresh_num);
		btnTip = (ImageButton) findViewById(R.id.tip_btn);
		textTipNum = (TextView) findViewById(R.id.text_tip_num);
		gameView = (GameView) findViewById(R.id.game_view);

		progress = (SeekBar) findViewById(R.id.timer);
		// The bar's maximum equals the round's total time, so the passTime values sent to onTimer
		// fill the bar exactly at the end.
		progress.setMax(gameView.getTotalTime());

		// 给刷新和提示按钮设置监听事件
		btnRefresh.setOnClickListener(this);
		btnTip.setOnClickListener(this);

		gameView.setOnTimerListener(this);
		gameView.setOnStateListener(this);
		gameView.setOnToolsChangedListener(this);

		txtUserScore = (TextView) findViewById(R.id.user_score);

		// Preferences file "player" with keys Coins, Refreshs and Tips; each defaults to 0 when it
		// has not been saved yet.
		Coins = getSharedPreferences("player", MODE_PRIVATE).getInt("Coins", 0);
		Refreshs = getSharedPreferences("player", MODE_PRIVATE).getInt("Refreshs", 0);
		Tips = getSharedPreferences("player", MODE_PRIVATE).getInt("Tips", 0);

		// 每局需要10金币，不够则提示前往商城
		if (Coins < 10) {
			// The prompt is posted rather than shown directly, so the dialog is built on a later
			// pass of the main loop, after onCreate has returned.
			mHandler.sendEmptyMessage(2);
		} else {
			IsStop = false;
			Coins -= 10;
			Editor editor = getSharedPreferences("player", MODE_PRIVATE).edit();
			editor.putInt("Coins", Coins);
			// commit writes synchronously, so the charge is stored before play begins.
			editor.commit();

			// GameView takes over the tool counts from here; the click handlers later read them
			// back through getRefreshNum and getTipNum.
			gameView.Help = Tips;
			gameView.Refresh = Refreshs;
			ShowScore();
			// The sounds are loaded before startPlay.
			GameView.initSound(this);
			gameView.startPlay();
		}
	}

	public void playMusic() {
		// A new looping player is created on each call and replaces the field; the previous one
		// must already have been released.
		player = MediaPlayer.create(GameActivity.this, R.raw.bgmusic2);
		player.setLooping(true);
		player.start();
	}

	public void ShowScore() {
		txtUserScore.setText(String.valueOf(Coins));
	}

	public void ReStart() {
		IsStop = false;
		// The values are read again from preferences, because tool use during the round has
		// already been saved there. Each replay charges another 10 coins; with fewer left the
		// market prompt comes instead, as at the start.
		Coins = getSharedPreferences("player", MODE_PRIVATE).getInt("Coins", 0);
		Refreshs = getSharedPreferences("player", MODE_PRIVATE).getInt("Refreshs", 0);
		Tips = getSharedPreferences("player", MODE_PRIVATE).getInt("Tips", 0);

		if (Coins < 10) {
			mHandler.sendEmptyMessage(2);
			return;
		}
		Coins -= 10;
		Editor editor = getSharedPreferences("player", MODE_PRIVATE).edit();
		editor.putInt("Coins", Coins);
		editor.commit();

		gameView.Help = Tips;
		gameView.Refresh = Refreshs;
		ShowScore();
		// The stopped-state flag was cleared above, so results from the new round are reported
		// again.
		gameView.RePlay();
	}

	public void GotoLose() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你输了!");
		builder.setTitle("提示");
		// Back on this non-cancelable dialog closes the whole screen. getRepeatCount() == 0 limits
		// this to the first press, and returning false leaves the event to normal dispatch.
		builder.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

					dialog.dismiss();
					finish();
				}
				return false;
			}
		});
		// Replay goes through ReStart, so it charges coins again or shows the market prompt.
		builder.setPositiveButton("重玩", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ReStart();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public void GotoWin() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你赢了!");
		builder.setTitle("提示");
		builder.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

					dialog.dismiss();
					finish();
				}
				return false;
			}
		});
		// Unlike a replay, moving to the next level changes no coins.
		builder.setPositiveButton("下一关", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				IsStop = false;
				gameView.startNextPlay();
			}
		});
		builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	public void GotoMarket() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您的金币不够，请前往道具商城购买!");
		builder.setTitle("提示");
		builder.setIcon(R.drawable.icon);
		builder.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

					dialog.dismiss();
					finish();
				}
				return false;
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// This screen finishes after opening the market, so leaving the market does not
				// return to an unstarted round.
				startActivity(new Intent(GameActivity.this, MarketActivity.class));
				dialog.dismiss();

				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键，弹出二次确认对话框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new Builder(GameActivity.this);
			builder.setMessage("确定要退出游戏吗?");
			builder.setTitle("提示");
			builder.setIcon(R.drawable.icon);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); // 关闭对话框
					// 关闭游戏
					quit();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); // 关闭对话框

				}
			});
			builder.setCancelable(false);
			builder.create().show();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 结束当前游戏界面
	 */
	public void quit() {
		this.finish();
	}

	/**
	 * 系统销毁
	 */
	@Override
	protected void onDestroy() {
		// Mode 5 is set before super.onDestroy, so the music and timer are released while the view
		// still exists.
		gameView.setMode(5);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		gameView.setMode(3);
		super.onPause();
	}

	@Override
	protected void onResume() {
		gameView.setMode(6);
		super.onResume();
	}

	@Override
	public void onRefreshChanged(int num) {
		// The num argument is ignored; the count shown is read from GameView.
		textRefreshNum.setText(String.valueOf(gameView.getRefreshNum()));
	}

	@Override
	public void onTipChanged(int num) {
		textTipNum.setText(String.valueOf(gameView.getTipNum()));
	}

	@Override
	public void OnStateChanged(int event) {
		switch (event) {
		case 1: // 胜利
			if (!IsStop) {
				mHandler.sendEmptyMessage(0);
			}
			break;
		case 2: // 失败
			if (!IsStop) {
				mHandler.sendEmptyMessage(1);
			}
			break;
		case 3: // 暂停：停止音乐和计时
			// Any exception from releasing or stopping the players is ignored, so the timer below
			// is still stopped.
			try {
				player.release();
				gameView.player.stop();
			} catch (Exception e) {
			}

			gameView.stopTimer();
			break;
		case 5: // 销毁：释放音乐资源
			player.release();
			gameView.player.release();
			gameView.stopTimer();
			break;
		case 6: // 恢复：播放音乐并继续计时
			// A new background player is created on each resume; the one released on pause is not
			// reused.
			playMusic();
			gameView.player.start();
			gameView.startTimer();
			break;
		default:
			break;

		}
	}

	@Override
	public void onTimer(int passTime) {
		// passTime is expected within 0 to getTotalTime(), the range set on the bar in onCreate.
		progress.setProgress(passTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 刷新触发
		case R.id.refresh_btn:
			if (!IsStop) {
				// bOperation works as a lock: a tool acts only while it is 1, and it is cleared
				// first so that a quick second tap is ignored.
				if (gameView.bOperation == 1) {
					gameView.bOperation = 0;
					gameView.refreshChange();

					Editor editor = getSharedPreferences("player", MODE_PRIVATE).edit();
					// The reduced count is saved right away, so ReStart and later rounds read the
					// value after use.
					editor.putInt("Refreshs", gameView.getRefreshNum());
					editor.commit();
				}
			}
			break;
		// 提示触发
		case R.id.tip_btn:
			if (!IsStop) {
				if (gameView.bOperation == 1) {
					gameView.bOperation = 0;
					gameView.autoClear();

					Editor editor = getSharedPreferences("player", MODE_PRIVATE).edit();
					editor.putInt("Tips", gameView.getTipNum());
					editor.commit();

					// For the tip tool the lock is reopened one second later by DelayOperate.
					new DelayOperate().start();
				}
			}
			break;
		// 开始游戏按钮
		case R.id.play_btn:
			butPlay.setVisibility(View.INVISIBLE);
			break;
		}
	}

	// 延迟1秒后重新允许操作
	private class DelayOperate extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Reached even when the sleep is interrupted, so the lock is reopened in every case;
			// the write happens on this background thread, not the UI thread.
			gameView.bOperation = 1;
		}
	}
}
