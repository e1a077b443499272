/*
 * Receives the purchase SDK's callbacks and turns them into user feedback. The init result goes as
 * a message to the IAPHandler. The billing result chooses a success or failure dialog through
 * MainCanvas.showResultDialog, which also applies the purchased item on success. Query and
 * unsubscribe results are only printed. Every finish callback except init then dismisses the
 * activity's progress dialog; the four download/apply hooks do nothing.
 */
package sk.minotra.gigajump;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import inlogic.android.app.IAPHandler;
import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	/**
	 * The constructor casts its Context to this type, so passing any other kind of Context throws
	 * ClassCastException there.
	 */
	private InlogicMidletActivity context;
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private GigaJumpMidlet App;

	public IAPListener(Context context, IAPHandler iapHandler, GigaJumpMidlet app) {
		this.context = (InlogicMidletActivity) context;
		this.iapHandler = iapHandler;
		this.App = app;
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

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// obj carries the result text built from the SDK's reason for the code; sendToTarget hands
		// it to the handler's own thread.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// 102 = order succeeded, 104 = already ordered
		if (code == 102
				|| code == 104) {
			// The optional fields are appended only when present and not blank, and only to the
			// printed text; the dialog never sees them.
			if (arg1 != null) {
				String leftDay = (String) arg1.get("LeftDay");
				if (leftDay != null && leftDay.trim().length() != 0) {
					result += ",剩余时间 ： " + leftDay;
				}
				String orderId = (String) arg1.get("OrderId");
				if (orderId != null && orderId.trim().length() != 0) {
					result += ",OrderID ： " + orderId;
				}
				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) arg1
						.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
				
				
			}
			
			// The success dialog grants the item stored in MainCanvas.iItemId by showInAppDialog,
			// not the item named by the returned Paycode.
			MainCanvas.showResultDialog(true);
			
		}else{
			// Every other code replaces the text with the SDK's reason and shows the failure
			// dialog.
			result = "订购结果：" + Purchase.getReason(code);
			
			MainCanvas.showResultDialog(false);
		}
		
		// Runs after either dialog branch, so the progress dialog closes whatever the outcome.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// 101 = license exists
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			// arg1 is read only in the branch for code 101.
			String leftDay = (String) arg1.get("LeftDay");
			if (leftDay != null && leftDay.trim().length() != 0) {
				result += ",剩余时间 ： " + leftDay;
			}
			String orderId = (String) arg1.get("OrderId");
			if (orderId != null && orderId.trim().length() != 0) {
				result += ",OrderID ： " + orderId;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();

	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// Unsubscribe only prints the reason text; no game state changes.
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
		
	}

}
