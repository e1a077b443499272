/*
 * Opens HTTP or HTTPS connections, sends GET or POST requests and reads text responses.
 * resolveContent picks setupPostHttpConnection or setupGetHttpConnection by method, and each of
 * those routes through openSecureURLConnection for URLs beginning "https" or openURLConnection
 * otherwise, then sets headers, connects and rejects any status other than 200. The secure path
 * loads a bundled certificate and wraps it in a one-entry key store, a trust manager factory and a
 * TLS context, so the connection trusts only chains anchored at that certificate. A failure
 * anywhere in that chain is printed and yields a null connection rather than an exception. All
 * members are static, and the only shared state is the connection timeout.
 */
package uk.co.obbetix.wbg.iab.core.hardware;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import uk.co.obbetix.wbg.iab.core.common.DateUtilities;
import uk.co.obbetix.wbg.iab.core.common.FileUtilities;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.enumeration.ContentMethod;
import uk.co.obbetix.wbg.iab.core.enumeration.ContentType;
import uk.co.obbetix.wbg.iab.core.exception.UnresolvedResourceException;

public class SimpleHTTPConnection {

	private static final String HTTPS = "https";
	
	// Bundled certificate the secure connections are pinned to.
	private static final String SSL_CERTIFICATE_CRT_FILE = "uk/co/obbetix/wbg/iab/license/ssl/iab_wbg_infomediatechnologies_com.crt";
	
	/**
	 * Ten times DateUtilities.ONE_SECOND. setConnectTimeout reads it as milliseconds after
	 * intValue() truncates it to int. It is public and not final, so any caller can change it for
	 * every later POST. The GET path never applies it.
	 */
	public static Long CONNECTION_TIMEOUT = Long.valueOf(DateUtilities.ONE_SECOND) * 10L;
	
	/**
	 * Builds an unsecured connection without contacting the server. Input is always enabled,
	 * output only for POST, and caching is turned off so each call goes to the network.
	 */
	private static URLConnection openURLConnection(String strURL, boolean boolEnableOutputMode) throws IOException {
		
		URL mURL  = new URL(strURL);
		
		URLConnection mConnection = mURL.openConnection();
		
		if (mConnection != null) {

			mConnection.setDoInput(true);
			
			if (boolEnableOutputMode) {
				
				mConnection.setDoOutput(true);
			}
			
			mConnection.setUseCaches(false);
		}
		
		return mConnection;
	}
	
	/**
	 * Each stage runs only if the previous one produced a value: certificate text, Certificate,
	 * KeyStore, TrustManagerFactory, SSLContext, then the connection. A failure at any stage
	 * prints its stack trace and leaves every later stage null, so the method returns null instead
	 * of throwing.
	 */
	private static URLConnection openSecureURLConnection(Context mContext, String strURL, boolean boolEnableOutputMode) throws IOException {
		
		String strCertificate = null;
		
		try {
			
			strCertificate = FileUtilities.extractFlatFile(mContext, SSL_CERTIFICATE_CRT_FILE);
			
		} catch (UnresolvedResourceException mException) {
			
			mException.printStackTrace();
		}
		
		Certificate mCertificate = null;
		
		if (strCertificate != null) {
			
			try {
				
				mCertificate = getSSLCertificate(strCertificate);
				
			} catch (CertificateException mException) {
				
				mException.printStackTrace();
			}
		}
		
		KeyStore mKeyStore = null;
		
		if (mCertificate != null) {
			
			try {
				
				mKeyStore = createKeyStore(mCertificate);
				
			} catch (KeyStoreException mException) {
				
				mException.printStackTrace();
			}
		}
		
		TrustManagerFactory mTrustManagerFactory = null;
		
		if (mKeyStore != null) {
			
			try {
				
				mTrustManagerFactory = createTrustManager(mKeyStore);
				
			} catch (NoSuchAlgorithmException mException) {
				
				mException.printStackTrace();
			} catch (KeyStoreException mException) {
				
				mException.printStackTrace();
			}
		}
		
		SSLContext mSSLContext = null;
		
		if (mTrustManagerFactory != null) {
			
			
			try {
				
				mSSLContext = createSSLContext(mTrustManagerFactory);
				
			} catch (NoSuchAlgorithmException mException) {
				
				mException.printStackTrace();
				
			} catch (KeyManagementException mException) {
				
				mException.printStackTrace();
			}
		}
		
		HttpsURLConnection mHttpsURLConnection = null;
		
		if (mSSLContext != null) {
		
			URL mURL  = new URL(strURL);
			
			try {
				
				// The cast assumes an https URL. Callers only reach here when strURL starts with
				// "https".
				mHttpsURLConnection = (HttpsURLConnection) mURL.openConnection();
				
				if (mHttpsURLConnection != null) {
					
					// Replaces the default socket factory so this connection trusts only the
					// bundled certificate and not the platform's trust store.
					mHttpsURLConnection.setSSLSocketFactory(mSSLContext.getSocketFactory());
					
				}
				
			} catch (IOException mException) {
				
				mException.printStackTrace();
			}
		}
		
		URLConnection mConnection = null;
		
		if (mHttpsURLConnection != null) {
			
			mConnection = mHttpsURLConnection;
			
			if (mConnection != null) {
	
				mConnection.setDoInput(true);
				
				if (boolEnableOutputMode) {
					
					mConnection.setDoOutput(true);
				}
				
				mConnection.setUseCaches(false);
			}
		}
		
		return mConnection;
	}
	
	/**
	 * Typecasts the received URLconnection into a HttpURLConnection
	 * 
	 * @param mConnection
	 * @return
	 * @throws IOException 
	 */
	public static HttpURLConnection getHttpConnection(URLConnection mConnection) throws IOException {
		
		// Rejects non-HTTP connections, such as a file: URL, with an IOException that has no
		// message.
		if (mConnection instanceof HttpURLConnection == false) {
			
			throw new IOException();
		}
		
		HttpURLConnection mHttpConnection = (HttpURLConnection) mConnection;
		
		return mHttpConnection;
	}
	
	/**
	 * Typecasts the received URLconnection into a HttpsURLConnection
	 * 
	 * @param mConnection
	 * @return
	 * @throws IOException 
	 */
	public static HttpsURLConnection getHttpsConnection(URLConnection mConnection, String strURL) throws IOException {
		
		// strURL is not used. The instanceof check alone decides the outcome.
		if (mConnection instanceof HttpsURLConnection == false) {
			
			throw new IOException();
		}
		
		HttpsURLConnection mHttpsConnection = (HttpsURLConnection) mConnection;
		
		return mHttpsConnection;
	}
	
	/**
	 * Create a HttPURLConnection and send data to a server via POST
	 * 
	 * @return
	 * @throws IOException
	 */
	public static HttpURLConnection setupPostHttpConnection(Context mContext, ContentType mContentType, String strURL, String strParams) throws IOException {
		
		HttpURLConnection mHttpConnection = null;
		
		// Setup the connection.
		
		if (strURL.startsWith(HTTPS)) {
			
			// A null here means the certificate chain could not be built. mHttpConnection then
			// stays null, and the method returns null without sending anything.
			URLConnection mConnection = openSecureURLConnection(mContext, strURL, true);
			
			if (mConnection != null) {
			
				mHttpConnection = getHttpsConnection(mConnection, strURL);
			}
			
		} else {
			
			URLConnection mConnection = openURLConnection(strURL, true);
			
			if (mConnection != null) {
			
				mHttpConnection = getHttpConnection(mConnection);
			}
		}
		
		if (mHttpConnection != null) {
		
			// Setup any header and content information here.
	
			mHttpConnection.setAllowUserInteraction(false);
			mHttpConnection.setInstanceFollowRedirects(true);
			mHttpConnection.setRequestMethod("POST");
			
			// Set the data type.
			
			String strContentType = "";
			
			// A null mContentType throws NullPointerException from the switch. Any constant other
			// than XML or JSON leaves the Content-Type header empty.
			switch (mContentType) {
			
				case XML :
					strContentType = "application/x-www-form-urlencoded";
					break;
					
				case JSON :
					strContentType = "application/json";
					break;
				
			}
			
			mHttpConnection.setRequestProperty("Content-Type", strContentType);

			mHttpConnection.setConnectTimeout(CONNECTION_TIMEOUT.intValue());
			
			// Write the body and connect to the url.
			        
	        OutputStream mOutStream = mHttpConnection.getOutputStream();
	        
	        // No charset is given, so the body is encoded with the platform default charset.
	        OutputStreamWriter mOutStreamWriter = new OutputStreamWriter(mOutStream);
	
	        mOutStreamWriter.write(strParams);
	        mOutStreamWriter.close();
	
	        mHttpConnection.connect();
	
	        // getResponseCode blocks until the server answers. On any non-200 status the
	        // connection is dropped and the status number is put into the exception message.
	        int intResponse = mHttpConnection.getResponseCode();
				
			if (intResponse != HttpURLConnection.HTTP_OK) {
				
				mHttpConnection.disconnect();
				throw new IOException("HTTP Post connection failed with response " + intResponse);
			}
		}
		
		return mHttpConnection;
	}
	
	/**
	 * Create a HttPURLConnection and request data from a server via GET
	 * 
	 * @return
	 * @throws IOException
	 */
	public static HttpURLConnection setupGetHttpConnection(Context mContext, ContentType mContentType, String strURL) throws IOException {
		
		HttpURLConnection mHttpConnection = null;
		
		// Setup the connection.
		
		if (strURL.startsWith(HTTPS)) {
			
			URLConnection mConnection = openSecureURLConnection(mContext, strURL, false);
			
			if (mConnection != null) {
			
				mHttpConnection = getHttpsConnection(mConnection, strURL);
			}
			
		} else {
			
			URLConnection mConnection = openURLConnection(strURL, false);
			
			if (mConnection != null) {
			
				mHttpConnection = getHttpConnection(mConnection);
			}
		}
		
		if (mHttpConnection != null) {
		
		
			// Setup any header and content information here.
			        
			mHttpConnection.setAllowUserInteraction(false);
			// Redirects are followed within the same protocol, and the final response's status is
			// the one checked below.
			mHttpConnection.setInstanceFollowRedirects(true);
			mHttpConnection.setRequestMethod("GET");
			
			// Set the data type.
			
			String strContentType = "";
			
			// Only XML sets a value. Every other constant, JSON included, sends an empty
			// Content-Type.
			switch (mContentType) {
			
				case XML :
					strContentType = "application/xml";
					break;
				
			}
			
			mHttpConnection.setRequestProperty("Content-Type", strContentType);
			
	
	        mHttpConnection.connect();
	        
			int intResponse = mHttpConnection.getResponseCode();
			
			if (intResponse != HttpURLConnection.HTTP_OK) {
				
				mHttpConnection.disconnect();
				throw new IOException("Http Get connection failed with response " + intResponse);
				
			}
			
		}
		
		return mHttpConnection;
	}
	
	/**
	 * Calling getHeaderFields on the unconnected connection makes it connect and issue a default
	 * GET. The returned ResponseHeader is created fresh and nothing from the headers is written
	 * into it.
	 */
	public static Connectivity.ResponseHeader getResponseHeader(String strURL) throws IOException  {

		Connectivity.ResponseHeader mResponseHeader = new Connectivity.ResponseHeader();
		
		// Setup the connection.
			
			URLConnection mConnection = openURLConnection(strURL, false);
			
			// Each key maps to all of its values. HttpURLConnection reports the status line under
			// a null key, which prints as "null=".
			Map<String, List<String>> mHeaderFields = mConnection.getHeaderFields();
			
			Set<String> mHeaderFieldsSet = mHeaderFields.keySet();
			
			Iterator<String> mHeaderFieldsItr = mHeaderFieldsSet.iterator();
			
			while (mHeaderFieldsItr.hasNext()) {
				
				String strHeaderFieldKey = mHeaderFieldsItr.next();
				
				List<String> mHeaderFieldValue = mHeaderFields.get(strHeaderFieldKey);
				
				StringBuilder  mStringBuilder = new StringBuilder();

				// Values are joined with no separator, so values "a" and "b" print as "ab".
				for (String mValue : mHeaderFieldValue){

					mStringBuilder.append(mValue);
	                mStringBuilder.append("");
	                
	            }
	            
				System.out.println(strHeaderFieldKey + "=" + mStringBuilder.toString());
			}
		
		return mResponseHeader;
	}
	
	/**
	 * Resolves the content at the given url without request parameters.
	 * 
	 * @param strUrl
	 * @return
	 * @throws IOException
	 */
	public static Connectivity.Response resolveContent(Context mContext, ContentType mContentType, ContentMethod mContentMethod, String strUrl) throws IOException {
		
		return resolveContent(mContext, mContentType, mContentMethod, strUrl, null);
	}
	
	/**
	 * Resolves the content at the given url and records the time taken.
	 * 
	 * @param strURL
	 * @return
	 * @throws IOException 
	 */
	public static Connectivity.Response resolveContent(Context mContext, ContentType mContentType, ContentMethod mContentMethod, String strURL, String strParams) throws IOException {
		
		// Created before any connection work. getElapsed is read only after the body is read and
		// the connection closed, so the timing covers setup, request and read.
		Tracker mTracker = new Tracker();

		HttpURLConnection mHttpConnection = null;
		
		if (mContentMethod == ContentMethod.POST) {
			
			mHttpConnection = setupPostHttpConnection(mContext, mContentType, strURL, strParams);
			
		} else {
			
			mHttpConnection = setupGetHttpConnection(mContext, mContentType, strURL);
		}
		
		// Reached when the secure path could not build its certificate chain, because both setup
		// methods return null in that case. Any other failure throws from inside them.
		if (mHttpConnection == null) {
			
			throw new IOException();
		}
	       	 
		// Reached only after a 200 status, because the setup methods throw on anything else.
		InputStream mInputStream = mHttpConnection.getInputStream();

	    String strContent =  null;

	    try {
	    	
	    	BufferedReader mReader = new BufferedReader(new InputStreamReader(mInputStream,"UTF-8"));

	    	String strLine;
	    	
	    	StringBuilder  mBuilder = new StringBuilder();
	    	
	    	// readLine() drops line terminators, so lines are joined with "\n". For example,
	    	// "a\r\nb\n" becomes "a\nb".
	    	while ((strLine = mReader.readLine()) != null) {
	    		
	    		if (mBuilder.length() > 0) {
	    			mBuilder.append('\n');
	    		}
	    		mBuilder.append(strLine);
	    	}
	    	
	    	strContent = mBuilder.toString();
	    	
	    } catch (UnsupportedEncodingException mException){
	    	
	    	throw new IOException();
	    	
	    } finally {
	    	
	    	// The finally block closes the stream and disconnects even if reading fails, so the
	    	// caller gets only the text and never a live connection.
	    	if (mInputStream != null) {

	    		mInputStream.close();
	    	}
	    	
	    	if (mHttpConnection != null) {
	    	
            	mHttpConnection.disconnect();
	    	}
	    }
	    
	    // The long elapsed value is paired with the content in the Response. A read failure skips
	    // this line because the exception propagates.
	    long intTiming = mTracker.getElapsed();
	    
	    return new Connectivity.Response(strContent, intTiming);
	}
	
	private static Certificate getSSLCertificate(String strCertificate) throws CertificateException {

		// The X.509 factory accepts either DER bytes or Base64 text framed by BEGIN/END
		// CERTIFICATE lines. Here the bundled file arrives as a String, so it is expected to be
		// the text form.
		CertificateFactory mCertificateFactory = CertificateFactory.getInstance("X.509");

		InputStream mInputStream = null;
		
		if (strCertificate != null) {
		
			try {
			
				// UTF-8 is always available in Java, so the catch below is not expected to run. If
				// it did, the stream would stay null and the method would throw below.
				mInputStream = new ByteArrayInputStream(strCertificate.getBytes("UTF-8"));
				
			} catch (UnsupportedEncodingException mException) {
				
				mException.printStackTrace();
			}
		}
		
		if (mInputStream == null) {
			
			throw new CertificateException("Could not resolve the specified certificate");
		}
		
		Certificate mCertificate = null;
		
		try {

			// A malformed certificate throws CertificateException from here. The finally block
			// still closes the stream first.
			mCertificate = mCertificateFactory.generateCertificate(mInputStream);
			
		} finally {

			try {
			
				mInputStream.close();
				
			} catch (IOException mException) {
				
				mException.printStackTrace();
			}
		}
		
		return mCertificate;
	}
	
	private static KeyStore createKeyStore(Certificate mCertificate) throws KeyStoreException {
		
		String strKeyStoreType = KeyStore.getDefaultType();
		
		KeyStore mKeyStore = null;
		
		if (strKeyStoreType != null) {
		
			mKeyStore = KeyStore.getInstance(strKeyStoreType);

			
			try {
				
				// Loading with null creates an empty store. setCertificateEntry throws
				// KeyStoreException on a store that was never loaded.
				mKeyStore.load(null, null);
				
			} catch (Exception mException) {
				
				mException.printStackTrace();
			}
			
			// Holds the one bundled certificate as a trusted entry under alias "ca", making it the
			// only trust anchor for the factory built from this store.
			mKeyStore.setCertificateEntry("ca", mCertificate);
		}
		
		return mKeyStore;
	}
	
	private static TrustManagerFactory createTrustManager(KeyStore mKeyStore) throws NoSuchAlgorithmException, KeyStoreException {

		TrustManagerFactory mTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		
		if (mTrustManagerFactory != null) {
			
			// Initialising with this store means the trust managers accept only server chains that
			// lead to the bundled certificate.
			mTrustManagerFactory.init(mKeyStore);
		}
		
		return mTrustManagerFactory;
	}
	
	private static SSLContext createSSLContext(TrustManagerFactory mTrustManagerFactory) throws NoSuchAlgorithmException, KeyManagementException {
		
		SSLContext mContext = SSLContext.getInstance("TLS");
		// Null key managers send no client certificate, and a null SecureRandom selects the
		// default source.
		mContext.init(null, mTrustManagerFactory.getTrustManagers(), null);
		
		return mContext;
	}
}
