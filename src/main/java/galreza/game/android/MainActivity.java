/*
 * Main menu. It animates the start, shop and exit buttons in and opens the game or the shop
 * screen. Leaving through the exit button or the back key requires confirmation in a dialog. On
 * first launch it seeds the "player" preferences with the starting coins, refreshes and tips that
 * the shop's purchases later add to.
 */
package galreza.game.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import galreza.game.R;

public class MainActivity extends Activity implements View.OnClickListener{
	private ImageButton btnStart;
	private ImageButton btnExit;
	private ImageButton btnShop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        btnStart=(ImageButton)findViewById(R.id.but_start);
        btnExit=(ImageButton)findViewById(R.id.but_exit);
        btnShop=(ImageButton)findViewById(R.id.but_shop);
        btnStart.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        // One animation object is shared by all three buttons, so they scale in together.
        Animation Scale = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
    	btnStart.startAnimation(Scale);
    	btnExit.startAnimation(Scale);
    	btnShop.startAnimation(Scale);
    	// Only "Coins" serves as the first-run marker. All three keys are written in one commit so
    	// they appear together, and later launches keep the stored balances.
    	if(!this.getSharedPreferences("player", Activity.MODE_PRIVATE).contains("Coins")){
    		SharedPreferences.Editor editor=this.getSharedPreferences("player", Activity.MODE_PRIVATE).edit();
            editor.putInt("Coins", 2005);
            editor.putInt("Refreshs", 3);
            editor.putInt("Tips", 3);
            editor.commit();
    	}
    }

	public void onClick(View v) {
		// The scale-out animation is started, but the next screen or dialog opens immediately
		// without waiting for it to finish.
		Animation ScaleOut = AnimationUtils.loadAnimation(this, R.anim.scale_anim_out);
		switch (v.getId()) {
		case R.id.but_start:
			btnStart.startAnimation(ScaleOut);
			startActivity(new Intent(MainActivity.this,GameActivity.class));
			break;
		case R.id.but_shop:
			btnShop.startAnimation(ScaleOut);
			startActivity(new Intent(MainActivity.this,MarketActivity.class));
			break;
		case R.id.but_exit:
			btnExit.startAnimation(ScaleOut);
			exitGame();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Consumes the back key by returning true, so it only closes the activity through the
	 * confirmation dialog. Other keys get default handling.
	 */
	public boolean onKeyDown(int Keycode, KeyEvent e) {
        if (Keycode == KeyEvent.KEYCODE_BACK) {
            this.exitGame();
            return true;
        }
        return super.onKeyDown(Keycode, e);
    }

	private void exitGame() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出游戏吗?");
		builder.setTitle("提示");
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With cancel disabled, only the two buttons can close the dialog. Confirm finishes this
		// activity, and cancel just dismisses.
		builder.setCancelable(false);
		builder.create().show();
	}
}
