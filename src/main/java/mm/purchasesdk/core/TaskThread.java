/*
 * Background HandlerThread that runs the purchase SDK's blocking steps (init, auth, order-info
 * request, order, query, status check) off the caller's thread. Each step reports back by posting
 * a message to resultHandler, with what naming the step, arg1 a status code and usually the
 * TaskRequest in obj. The status code is also kept in the shared static PurchaseStatus, which
 * later steps read. setContext, setConfig and setResultHandler must be called and the thread
 * started before getTaskHandler, because every step uses those fields and the handler is bound to
 * getLooper().
 */
package mm.purchasesdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.core.auth.AuthManager;
import mm.purchasesdk.core.model.AuthInfo;
import mm.purchasesdk.core.model.PurchaseConfig;
import mm.purchasesdk.core.request.OrderInfoRequest;
import mm.purchasesdk.core.status.StatusChecker;
import mm.purchasesdk.core.util.Logger;
import mm.purchasesdk.core.util.SdkState;

public class TaskThread extends HandlerThread {
	/**
	 * Created lazily by the first auth or status step, then reused so later steps see the same
	 * auth state.
	 */
	private AuthInfo authInfo;
	private Context mContext;
	PurchaseConfig config;
	Handler resultHandler;
	Handler taskHandler;
	/**
	 * Written by TaskHandler before each dispatch; true only while handleOrderResult runs.
	 */
	boolean running;

	public TaskThread(String name) {
		super(name);	}

	public AuthInfo getAuthInfo() {
		return this.authInfo;
	}

	/**
	 * There are three outcomes. A null result with status 254 restarts initialization. A null or
	 * true result posts what 2 with the current status code. A false result sets status 240 and
	 * asks the request to start authorization. The return value is always 104 and is unused by
	 * recheckAuth.
	 */
	private int checkAuth(TaskRequest req) {
		if (this.authInfo == null) {
			this.authInfo = new AuthInfo();
		}
		this.authInfo.setTaskHandler(this.taskHandler);
		this.authInfo.setResultHandler(this.resultHandler);
		this.authInfo.setAuthParam(this.config.getAuthParam());
		mm.purchasesdk.core.stats.Statistics.begin();
		Boolean result = AuthManager.checkAuth(this.mContext,this.authInfo, this.config);
		if (result == null) {
			Logger.error("TaskThread", "AuthManager checkAuth ret = null.code="
					+ PurchaseStatus.getStatusCode());
			if (PurchaseStatus.getStatusCode() != 254) {
				Message authStateMsg = this.resultHandler.obtainMessage();
				authStateMsg.what = 2;
				authStateMsg.arg1 = PurchaseStatus.getStatusCode();
				authStateMsg.obj = req;
				authStateMsg.sendToTarget();
			} else {
				initialize(req);
			}
		} else {
			if (result.booleanValue()) {
				Logger.debug("TaskThread", "AuthManager checkAuth ret = "
						+ PurchaseStatus.getStatusCode());
				Message localMessage2 = this.resultHandler.obtainMessage();
				localMessage2.what = 2;
				localMessage2.arg1 = PurchaseStatus.getStatusCode();
				localMessage2.obj = req;
				localMessage2.sendToTarget();
			} else{
				PurchaseStatus.setStatusCode(240);
				req.requestAuth(this.authInfo);
			}
		}
		return  104;
	}
	/**
	 * When init is required and InitManager returns a code other than 100 in mode 2, the init flag
	 * is cleared and control goes straight to checkStatus. The statistics begun here are then not
	 * ended or reported. Every other path ends and reports the statistics, then posts what 0 with
	 * the init code, or with 100 when no init was needed. The exception is mode 2, which again
	 * runs checkStatus instead.
	 */
	final void initialize(TaskRequest req) {
		Logger.debug("TaskThread", "init() called");
		SdkEnvironment.prepare(this.mContext,this.config.getAppParam(), this.config.getInitParam());
		mm.purchasesdk.core.stats.Statistics.begin();
		if (SdkState.isInitRequired()) {
			int  ret = 	mm.purchasesdk.core.setup.InitManager.initialize(this.mContext,req,this.config);
			if ((ret != 100) && (SdkState.mode != 0))
		    {
		      if (SdkState.mode == 2)
		      {
		        SdkState.setInitRequired(Boolean.valueOf(false));
		        checkStatus(req);
		        return;
		      }
		    }
			mm.purchasesdk.core.stats.Statistics.end();
		    mm.purchasesdk.core.stats.Statistics.report(this.mContext, this.config);
			sendResult(req,ret);

		}
	    else
	    {
	      mm.purchasesdk.core.stats.Statistics.end();
	      mm.purchasesdk.core.stats.Statistics.report(this.mContext, this.config);
	      if (SdkState.mode != 2) {
	    	  sendResult(req,100);
	      }
	      else
	      {
	        checkStatus(req);
	      }
	    }
	}

	private void sendResult(TaskRequest req, int code) {
		Message ssoResultMsg = this.resultHandler.obtainMessage();
		ssoResultMsg.what = 0;
		ssoResultMsg.arg1 = code;
		ssoResultMsg.obj = req;
		ssoResultMsg.sendToTarget();
	}

	/**
	 * Order code 104 counts as success. The status becomes 102, OrderId, LeftDay and OrderType are
	 * copied from extras into config, and extras go along with what 2. Any other code is stored as
	 * the status and posted without extras.
	 */
	void handleOrderResult(TaskRequest req, Bundle extras) {
		int  orderStatus = mm.purchasesdk.core.order.OrderManager.order(this.mContext,
				this.authInfo, extras, this.config);
		PurchaseStatus.setStatusCode(orderStatus);
		Logger.debug("TaskThread order result",
				"Order result:" + orderStatus);
		if (orderStatus == 104) {
			PurchaseStatus.setStatusCode(102);
			String orderId = extras.getString("OrderId");
			String leftDay = extras.getString("LeftDay");
			String orderType = extras.getString("OrderType");
			this.config.setOrderId(orderId);
			this.config.setLeftDay(leftDay);
			this.config.setOrderType(orderType);
			Message orderResultMsg = this.resultHandler.obtainMessage();
			orderResultMsg.what = 2;
			orderResultMsg.arg1 = 102;
			orderResultMsg.obj = req;
			orderResultMsg.setData(extras);
			orderResultMsg.sendToTarget();
		} else {
			Logger.error("TaskThread", " order fail =" + orderStatus);
			Message orderResultMsg = this.resultHandler.obtainMessage();
			orderResultMsg.what = 2;
			orderResultMsg.arg1 = PurchaseStatus.getStatusCode();
			orderResultMsg.obj = req;
			orderResultMsg.sendToTarget();
		}
	}

	/**
	 * A query code of 0 is reported as 101, and any other code reports whatever status the query
	 * left in PurchaseStatus.
	 */
	final void queryStatus(TaskRequest req) {
		int code = mm.purchasesdk.core.query.QueryManager.query(this.mContext, this.config);
		Logger.debug("TaskThread", "query code=" + code);
		if (code != 0) {
			sendState(req, PurchaseStatus.getStatusCode());
		} else {
			PurchaseStatus.setStatusCode(101);
			sendState(req, 101);
		}
	}

	private void sendState(TaskRequest req, int code) {
		Message statusResultMsg = this.resultHandler.obtainMessage();
		// The message id is the current SdkState.mode, not a fixed step number, so the receiver
		// handles it as whichever step that mode names.
		statusResultMsg.what = SdkState.mode;
		statusResultMsg.arg1 = code;
		statusResultMsg.obj = req;
		statusResultMsg.sendToTarget();
	}

	void recheckAuth(TaskRequest req) {
		checkAuth(req);
	}

	final void requestOrderInfo(TaskRequest req) {

		int code = new OrderInfoRequest().send(this.mContext, this.config.getAppParam(),this.config.getOrderParam(), this.config);
		PurchaseStatus.setStatusCode(code);
		Message orderRequestMsg = this.resultHandler.obtainMessage();
		orderRequestMsg.what = 3;
		orderRequestMsg.arg1 = code;
		orderRequestMsg.obj = req;
		orderRequestMsg.sendToTarget();
	}

	/**
	 * Only a definite false from AuthManager sets status 240; null or true keep the status it
	 * left. Unlike the other steps, the posted message carries no TaskRequest.
	 */
	final void checkAuthState(TaskRequest req) {
		if (this.authInfo == null) {
			this.authInfo = new AuthInfo();
		}
		Boolean ret =AuthManager.checkAuth(this.mContext,this.authInfo, this.config);
		if ((ret != null) && (!(ret.booleanValue()))) {
			PurchaseStatus.setStatusCode(240);
		}
		Message authStateMsg = this.resultHandler.obtainMessage();
		authStateMsg.what = 4;
		authStateMsg.arg1 = PurchaseStatus.getStatusCode();
		authStateMsg.sendToTarget();
	}

	final void checkStatus(TaskRequest req) {
		if (this.authInfo == null) {
			this.authInfo = new AuthInfo();
		}
		int code = StatusChecker.check(this.mContext, this.authInfo, this.config);
		PurchaseStatus.setStatusCode(code);
		Message statusResultMsg = this.resultHandler.obtainMessage();
		statusResultMsg.what = 7;
		statusResultMsg.arg1 = PurchaseStatus.getStatusCode();
		statusResultMsg.obj = req;
		statusResultMsg.sendToTarget();
	}

	/**
	 * Creates the handler on first use; the thread must already be started, or getLooper() gives
	 * no looper to bind to.
	 */
	public Handler getTaskHandler() {
		if (this.taskHandler == null) {
			init();
		}
		return this.taskHandler;
	}

	public PurchaseConfig getConfig() {
		return this.config;
	}

	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public boolean isRunning() {
		return this.running;
	}

	public void setConfig(PurchaseConfig c) {
		this.config = c;
	}

	/**
	 * Each call makes a new TaskHandler, so a handler obtained earlier stays valid but is no
	 * longer the one getTaskHandler returns.
	 */
	public void init() {
		this.taskHandler = new TaskHandler(this, getLooper());
	}

	public void setContext(Context ctx) {
		this.mContext = ctx;
	}
}
