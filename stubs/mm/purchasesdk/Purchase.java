/* Stand-in for the China Mobile purchase SDK, whose billing service can't be had: it answers unpaid. */
package mm.purchasesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.core.PurchaseStatus;
import mm.purchasesdk.core.TaskRequest;
import mm.purchasesdk.core.TaskThread;
import mm.purchasesdk.core.model.PurchaseConfig;

/** The SDK's entry: init and order run as tasks on one TaskThread; results reach the listener on the main thread. */
public class Purchase {

	private static Purchase instance;

	private TaskThread taskThread;
	private OnPurchaseListener listener;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void init(Context context, OnPurchaseListener listener) {
		this.listener = listener;
		taskThread = new TaskThread("PurchaseTask");
		taskThread.start();
		taskThread.setContext(context);
		taskThread.setConfig(new PurchaseConfig());
		taskThread.setResultHandler(new ResultHandler());
		taskThread.getTaskHandler().obtainMessage(0, new TaskRequest()).sendToTarget();
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		this.listener = listener;
		Message message = taskThread.getTaskHandler().obtainMessage(2, 1, 0, new TaskRequest());
		Bundle data = new Bundle();
		data.putString("Paycode", paycode);
		message.setData(data);
		message.sendToTarget();
	}

	public static String getReason(int code) {
		switch (code) {
		case PurchaseStatus.INIT_OK:
			return "初始化成功";
		case PurchaseStatus.QUERY_OK:
			return "查询成功";
		case PurchaseStatus.ORDER_OK:
			return "订购成功";
		case PurchaseStatus.ALREADY_ORDERED:
			return "已订购";
		case PurchaseStatus.AUTH_REQUIRED:
			return "需要鉴权";
		case PurchaseStatus.REFUSED:
			return "计费服务不可用，订购失败";
		default:
			return "未知结果 " + code;
		}
	}

	private class ResultHandler extends Handler {

		ResultHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				listener.onInitFinish(msg.arg1);
			} else if (msg.what == 2) {
				Bundle data = msg.peekData();
				HashMap<String, Object> map = null;
				if (data != null) {
					map = new HashMap<String, Object>();
					for (String key : data.keySet())
						map.put(key, data.get(key));
				}
				listener.onBillingFinish(msg.arg1, map);
			}
		}
	}
}
