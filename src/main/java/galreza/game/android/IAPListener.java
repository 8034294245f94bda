/*
 * Connects the shop screen to the purchase SDK and turns successful purchases into in-game
 * rewards. Unity_Init and Unity_Order post messages to a Handler, which then runs Init or Order on
 * the thread that created this listener. Init has to run before Order, because Order uses the
 * static purchase instance that Init stores. The SDK reports back through the callbacks. On a
 * successful bill, the last two digits of the returned paycode choose a reward, and that amount is
 * added to a counter in the "player" shared preferences. Finished init, billing, query and
 * unsubscribe results all close the owning MarketActivity's progress dialog.
 */
package galreza.game.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	// SDK初始化结果
	public static final int INIT_FINISH = 10000;
	// 计费点计费结果
	public static final int BILL_FINISH = 10001;
	// 计费点查询结果
	public static final int QUERY_FINISH = 10002;
	// 退订计费点结果
	public static final int UNSUB_FINISH = 10003;
	/**
	 * Internal message codes that handleMessage uses to defer Init and Order. They are not SDK
	 * results.
	 */
	public static final int UNIT_INIT = 10004;
	public static final int UNIT_ORDER = 10005;
	// APP信息
	private static final String APPID = "YOUR_APP_ID";

	private static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * Static, so all instances share it. It stays null until Init runs, and Order dereferences it.
	 */
	public static Purchase purchase;

	// 上下文环境类
	MarketActivity mContext;

	public IAPListener(Context context) {
		// The context must really be a MarketActivity, or this cast throws. Callbacks depend on
		// its dismissProgressDialog.
		this.mContext = (MarketActivity) context;
	}

	/**
	 * Posts a message instead of calling Init directly, so initialisation runs on the Handler's
	 * thread.
	 */
	public void Unity_Init() {
		Message msg = new Message();
		msg.what = UNIT_INIT;
		handler.sendMessage(msg);
	}

	/**
	 * Code is the product number 1 to 10 from the market list, carried in arg1 to Order.
	 */
	public void Unity_Order(int Code) {
		Message msg = new Message();
		msg.what = UNIT_ORDER;
		msg.arg1 = Code;
		handler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by onInitFinish. It closes the dialog that MarketActivity shows just before
			// starting init.
			case IAPListener.INIT_FINISH:
				mContext.dismissProgressDialog();
				break;
			case UNIT_INIT:
				Init();
				break;
			case UNIT_ORDER:
				Order(msg.arg1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	void Init() {
		// 1.获取单例的计费实例
		purchase = Purchase.getInstance();
		try {
			// 2.设置应用的信息
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Each step catches and prints its own exception. A failed setAppInfo still lets init be
		// attempted.
		try {
			// 3.初始化计费动作
			purchase.init(mContext, this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	void Order(int Code) {
		// 普通购买，第4个参数为购买的回调；计费点编号为 APPID + 两位商品编号
		try {
			// The billing point is APPID followed by the two-digit product code. For example, Code
			// 3 becomes APPID + "03".
			purchase.order(mContext, APPID + GetCode(Code), 1, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String GetCode(int Code) {
		// Pads single digits so every code from 1 to 99 has two characters. For example, 7 becomes
		// "07" and 10 stays "10".
		if (Code < 10) {
			return "0" + String.valueOf(Code);
		} else {
			return String.valueOf(Code);
		}
	}

	// ___________________八个回调接口_____________________

	/**
	 * 初始化结果回调. 初始化动作请求后的返回结果
	 * 
	 * @param code
	 *            : 返回码
	 */
	@Override
	public void onInitFinish(String code) {
		// Routed through the Handler, so the dialog is dismissed on its thread. handleMessage does
		// not read the result text in obj.
		Message message = handler.obtainMessage(IAPListener.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	/**
	 * 购买结果回调. 购买动作请求后的返回结果
	 * 
	 * @param code
	 *            : 返回码
	 */
	@Override
	public void onBillingFinish(String code, HashMap arg1) {
		String result = "订购结果：订购成功";
		handler.obtainMessage(IAPListener.BILL_FINISH);
		// Only these three return codes count as a successful order. Any other code is reported
		// with the SDK's reason text and grants nothing.
		if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}
				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID ： " + orderID;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
				// The reward comes from the Paycode entry that the SDK returns, not from the code
				// that was ordered.
				ReCharge(paycode);
			}
		} else {
			result = "订购结果：" + Purchase.getReason(code);
		}
		mContext.dismissProgressDialog();
		System.out.println(result);
	}

	/**
	 * 查询结果回调.
	 * 
	 * @param code
	 *            : 返回码
	 */
	@Override
	public void onQueryFinish(String code, HashMap arg1) {
		handler.obtainMessage(IAPListener.QUERY_FINISH);
		String info_send = "查询成功,该商品已购买";
		// Only "1050000" means the item is owned. On that branch arg1 is read without a null
		// check.
		if (code.compareTo("1050000") != 0) {
			info_send = "查询结果：" + Purchase.getReason(code);

		} else {
			String leftDay = (String) arg1.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				info_send += ",剩余时间 ： " + leftDay;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				info_send += ",OrderID ： " + orderID;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				info_send += ",Paycode:" + paycode;
			}
		}
		System.out.println(info_send);
		mContext.dismissProgressDialog();
	}

	/**
	 * 退订结果回调. 退订动作请求后的返回结果
	 * 
	 * @param code
	 *            : 返回码
	 */
	@Override
	public void onUnsubscribeFinish(String code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		mContext.dismissProgressDialog();
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	public void ReCharge(String Code) {
		// Code must have at least two characters and end in digits, or parsing throws. For
		// example, a code ending "05" gives 5.
		int intCode = Integer.parseInt(Code.substring(Code.length() - 2, Code.length()));
		// The numbering follows MarketActivity's list order: 1 to 4 add coins, 5 to 7 add tips, 8
		// to 10 add refreshes. Any other number grants nothing.
		switch (intCode) {
		case 1:
			ReChargeCoin(10);
			break;
		case 2:
			ReChargeCoin(500);
			break;
		case 3:
			ReChargeCoin(2000);
			break;
		case 4:
			ReChargeCoin(20000);
			break;
		case 5:
			ReChargeTip(30);
			break;
		case 6:
			ReChargeTip(100);
			break;
		case 7:
			ReChargeTip(1000);
			break;
		case 8:
			ReChargeRefresh(10);
			break;
		case 9:
			ReChargeRefresh(50);
			break;
		case 10:
			ReChargeRefresh(500);
			break;
		default:
			break;
		}
	}

	public void ReChargeCoin(int Coin) {
		// Read-modify-write on the key that MainActivity seeds. The current value (0 if absent)
		// plus Coin is committed synchronously. For example, 2005 plus 500 gives 2505.
		SharedPreferences.Editor editor = mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).edit();
		editor.putInt("Coins", mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).getInt("Coins", 0) + Coin);
		editor.commit();
	}

	public void ReChargeRefresh(int Refresh) {
		// Same read-add-commit pattern as ReChargeCoin, applied to the "Refreshs" counter.
		SharedPreferences.Editor editor = mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).edit();
		editor.putInt("Refreshs",
				mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).getInt("Refreshs", 0) + Refresh);
		editor.commit();
	}

	public void ReChargeTip(int Tip) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).edit();
		// Same pattern for "Tips". The three key names have to match those that MainActivity
		// writes on first launch.
		editor.putInt("Tips", mContext.getSharedPreferences("player", Activity.MODE_PRIVATE).getInt("Tips", 0) + Tip);
		editor.commit();
	}
}
