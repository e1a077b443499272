/*
 * Runs on TaskThread's looper and turns each queued message into one TaskThread step chosen by
 * msg.what, passing the TaskRequest from msg.obj. The running flag is cleared before every
 * dispatch and set again only on the order path, so isRunning reports true only while an order is
 * being placed. Values of what other than 0, 1, 2, 3, 4 and 7 do nothing.
 */
package mm.purchasesdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.core.util.Logger;

class TaskHandler extends Handler {

	final TaskThread taskThread;

	TaskHandler(TaskThread taskthread, Looper looper) {
		super(looper);
		this.taskThread = taskthread;
	}

	@Override
	public void handleMessage(Message msg) {
		TaskRequest req = (TaskRequest) msg.obj;
		Logger.debug("TaskThread", "ReqHandler Handler id:"
				+ Thread.currentThread().getId());
		Logger.debug("TaskThread", "ReqHandler Handler name:"
				+ Thread.currentThread().getName());
		this.taskThread.running = false;

		switch (msg.what) {
		case 0:
			this.taskThread.initialize(req);
			break;
		case 1:
			this.taskThread.queryStatus(req);
			break;
		case 2:
			// For what 2, arg1 is a status code: 0 rechecks auth, 2 queries status, and any other
			// value places the order using the Bundle data.
			int resultCode = msg.arg1;
			Bundle extras = msg.getData();

			if (resultCode == 0)
				this.taskThread.recheckAuth(req);
			else if (resultCode == 2) {
				this.taskThread.queryStatus(req);
			} else {
				this.taskThread.running = true;
				this.taskThread.handleOrderResult(req, extras);
			}
			break;
		case 3:
			this.taskThread.requestOrderInfo(req);
			break;
		case 4:
			this.taskThread.checkAuthState(req);
			break;
		case 7:
			this.taskThread.checkStatus(req);
		}
		super.handleMessage(msg);
	}
}
