/* Stand-in for InfoMedia's billing servers, which can't be had: one small HTTP and HTTPS server
 * with the four calls the billing library makes. It answers unpaid: SendBillWithIMEI never
 * succeeds. Transactions logged for an IMEI are kept and listed back. Its TLS key is
 * infomedia-standin.p12 beside it; the library trusts the matching certificate. A hosts file
 * (hosts, beside it, given to the JVM as -Djdk.net.hosts.file) points the library's host names
 * at 127.0.0.1, where this listens on ports 80 and 443. */
package infomedia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InfoMediaServer {

	private static final String KEY_STORE = "stubs/infomedia/infomedia-standin.p12";
	private static final char[] KEY_PASSWORD = "standin".toCharArray();
	private static final String NETWORK_MCC = "234";
	private static final String NETWORK_MNC = "15";
	private static final String ASMX = "/V/1/1/Default.asmx/";

	private static InfoMediaServer running;

	private final HttpServer http;
	private final HttpsServer https;
	/** Logged transactions by IMEI, each {TXID, Status, Description, DateTime, PT}. */
	private final Map<String, List<String[]>> transactions = new HashMap<String, List<String[]>>();
	private long lastTxid;

	private InfoMediaServer(int httpPort, int httpsPort) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			keys.load(in, KEY_PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, KEY_PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/iablu/", handler(this::lookup));
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext(ASMX + "SendBillWithIMEI", handler(this::sendBill));
		https.createContext(ASMX + "LogExternalTransactionWithIMEI", handler(this::logExternalTransaction));
		https.createContext(ASMX + "GetTransactionsByIMEI", handler(this::getTransactions));
		http.start();
		https.start();
	}

	/** Starts the stand-in on ports 80 and 443 of 127.0.0.1, once per JVM. */
	public static synchronized InfoMediaServer start() throws Exception {
		if (running == null)
			running = new InfoMediaServer(80, 443);
		return running;
	}

	private interface Call {
		String answer(Map<String, String> params);
	}

	private static HttpHandler handler(final Call call) {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] reply = call.answer(params("POST".equals(exchange.getRequestMethod()) ? body : query)).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			}
		};
	}

	/** The library sends its fields URL-encoded, as a form. */
	private static Map<String, String> params(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null)
			for (String pair : form.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0)
					params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	private static String element(String name, String value) {
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String asmx(String root, String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><" + root + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://localhost/InAppbillingAPI/InAppBilling\">" + content
				+ "</" + root + ">";
	}

	/** The network details of a user: the number is made from the user name, on the stand-in's network. */
	private String lookup(Map<String, String> params) {
		String user = params.get("u");
		String details = user == null || user.isEmpty() ? ""
				: element("MX", String.format("4477%08d", Math.abs((long) user.hashCode()) % 100000000L)) + element("MCC", NETWORK_MCC)
						+ element("MNC", NETWORK_MNC);
		return "<?xml version=\"1.0\" encoding=\"utf-16\"?><userdetails>" + details + "</userdetails>";
	}

	/** There is no operator to charge: the bill is refused. */
	private String sendBill(Map<String, String> params) {
		return asmx("Bill", element("Status", "Refused")
				+ element("Description", "No operator billing here: " + params.get("Amount") + " for '" + params.get("ItemDescription")
						+ "' was not charged to " + params.get("MX"))
				+ element("BPID", params.get("BPID")) + element("MX", params.get("MX")) + element("TXID", "")
				+ element("MCC", params.get("MCC")) + element("MNC", params.get("MNC")));
	}

	private synchronized String logExternalTransaction(Map<String, String> params) {
		String txid = Long.toString(++lastTxid);
		String description = "Logged " + params.get("TransactionMechanism") + " transaction of " + params.get("Amount");
		String dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
		List<String[]> list = transactions.get(params.get("IMEI"));
		if (list == null)
			transactions.put(params.get("IMEI"), list = new ArrayList<String[]>());
		list.add(new String[] { txid, "Success", description, dateTime, params.get("PT") });
		return asmx("LogExternalResult", element("Status", "Success") + element("Description", description) + element("TXID", txid));
	}

	private synchronized String getTransactions(Map<String, String> params) {
		List<String[]> list = transactions.get(params.get("IMEI"));
		StringBuilder items = new StringBuilder();
		int count = 0;
		if (list != null)
			for (String[] t : list) {
				items.append("<Transaction>").append(element("Status", t[1])).append(element("Description", t[2]))
						.append(element("TXID", t[0])).append(element("DateTime", t[3])).append(element("PT", t[4])).append("</Transaction>");
				count++;
			}
		return asmx("TransactionList", element("Status", "Success") + element("Description", count + " transactions")
				+ "<Transactions>" + items + "</Transactions>");
	}
}
