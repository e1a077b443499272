/*
 * Checks signed purchase data against an RSA public key and a set of nonces, then turns the JSON
 * orders into VerifiedPurchase objects. A subclass supplies the Base64 key through fetchPublicKey.
 * verifyPurchase decodes that key with generatePublicKey, checks the SHA1withRSA signature with
 * verify, and then parses the JSON. The nonce set belongs to each instance: generateNonce or
 * addNonce must record a nonce before the matching data arrives, and a successful verifyPurchase
 * removes it so the same response is not accepted twice.
 */
package uk.co.obbetix.wbg.iab.google.service;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;
import uk.co.obbetix.wbg.iab.core.common.LogUtilities;
import uk.co.obbetix.wbg.iab.core.component.Logger;
import uk.co.obbetix.wbg.iab.google.util.Base64;
import uk.co.obbetix.wbg.iab.google.util.Base64DecoderException;

public abstract class Security
{
	private static final String TAG = BaseUtilities.extractLocalClassName(Security.class);

	private static final String KEY_FACTORY_ALGORITHM = "RSA";

	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Holds the nonces that have been issued but not yet consumed by a successful verifyPurchase;
	 * entries stay when verification fails or parsing throws.
	 */
	private HashSet<Long> mKnownNonces = new HashSet<Long>();

	public long generateNonce()
	{
		// The nonce can be any 64-bit value, including zero or a negative number; a duplicate
		// leaves the set unchanged.
		long intNonce = RANDOM.nextLong();

		addNonce(intNonce);
		
		return intNonce;
	}

	public void addNonce(long intNonce)
	{
		mKnownNonces.add(intNonce);
	}

	public void removeNonce(long intNonce)
	{
		mKnownNonces.remove(intNonce);
	}

	public boolean isNonceKnown(long intNonce)
	{
		return mKnownNonces.contains(intNonce);
	}

	/**
	 * Plain holder for one parsed order; its fields are public and are set here only through the
	 * constructor.
	 */
	public static class VerifiedPurchase
	{
		public Consts.PurchaseState mPurchaseState;

		public String strNotificationId;	// Notification id (null if absent)
		public String strProductId;			// Product id
		public String strOrderId;			// Order id (empty if absent)
		public String strDeveloperPayload;	// Developer payload (null if absent)
		public long   intPurchaseTime;		// Purchase time

		public VerifiedPurchase(Consts.PurchaseState mPurchaseState, String strNotificationId, String strProductId, String strOrderId, long intPurchaseTime, String strDeveloperPayload)
		{
			this.mPurchaseState = mPurchaseState;
			this.strNotificationId = strNotificationId;
			this.strProductId = strProductId;
			this.strOrderId = strOrderId;
			this.intPurchaseTime = intPurchaseTime;
			this.strDeveloperPayload = strDeveloperPayload;
		}
		
	}

	/**
	 * Returns null on null data, a signature mismatch, malformed JSON, an unknown nonce or a bad
	 * order entry; otherwise it returns a list, which is empty when "orders" is absent or when
	 * every entry was filtered out.
	 */
	protected ArrayList<VerifiedPurchase> verifyPurchase(String strSignedData, String strSignature)
	{
		// Verify response
		if (strSignedData == null) {
			return null;
		}
		
		boolean boolVerified = false;
		// A null or empty signature skips the check and leaves boolVerified false, so the data is
		// still parsed but purchased orders are dropped below.
		if (!TextUtils.isEmpty(strSignature)) {
			String mBase64EncodedPublicKey = fetchPublicKey();

			// Exceptions from generatePublicKey are unchecked and are not caught here, so a bad
			// key propagates out of verifyPurchase instead of yielding null.
			PublicKey mKey = generatePublicKey(mBase64EncodedPublicKey);
			
			boolVerified = verify(mKey, strSignedData, strSignature);
			
			if (!boolVerified) {
				
				if (Logger.LOG_LEVEL_WARNING)
					Log.w(LogUtilities.formatMessage(TAG), "Signature does not match data");
				
				return null;

			}
		}

		long intNonce;
		JSONObject jObject;
		JSONArray  jTransactionsArray = null;
		int numTransactions = 0;
		
		try {
			jObject = new JSONObject(strSignedData);
			
			// Get original nonce
			intNonce = jObject.optLong("nonce");
			jTransactionsArray = jObject.optJSONArray("orders");

			if (jTransactionsArray != null) {
				// A missing "orders" array leaves the count at 0, which gives an empty list.
				numTransactions = jTransactionsArray.length();
			}
		}
		catch (JSONException e) {
			return null;
		}

		// optLong returns 0 when "nonce" is missing or not numeric, so such data passes only if 0
		// was recorded.
		if (!isNonceKnown(intNonce)) {
			if (Logger.LOG_LEVEL_WARNING)
				Log.w(LogUtilities.formatMessage(TAG), String.format("Nonce not found: %1$s", String.valueOf(intNonce)));
			return null;
		}

		ArrayList<VerifiedPurchase> mPurchases = new ArrayList<VerifiedPurchase>();

		try {
			for (int i = 0; i < numTransactions; i++) {

				JSONObject jElement   = jTransactionsArray.getJSONObject(i);
				// getInt, getString and getLong throw on a missing or mistyped key, which rejects
				// the whole response with null instead of skipping one entry.
				int        statusCode = jElement.getInt("purchaseState");

				Consts.PurchaseState mPurchaseState = Consts.PurchaseState.valueOf(statusCode);
				
				String strProductId      = jElement.getString("productId");
				long   intPurchaeTime    = jElement.getLong("purchaseTime");
				String strOrderId        = jElement.optString("orderId", "");
				String strNotificationId = null;

				if (jElement.has("notificationId")) {
					strNotificationId = jElement.getString("notificationId");
				}				
				
				String strDeveloperPayload = jElement.optString("developerPayload", null);

				// Purchased items are only accepted when the data carried a verified signature.
				
				if (mPurchaseState == Consts.PurchaseState.PURCHASED && !boolVerified) {
					
					// For an unsigned response holding one PURCHASED order and one order in
					// another state, the returned list holds only the second order.
					continue;
				
				}
					
				mPurchases.add(new VerifiedPurchase(mPurchaseState, strNotificationId, strProductId, strOrderId, intPurchaeTime, strDeveloperPayload));
			}
		}
		catch (JSONException mException) {
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), String.format("JSON exception: %1$s", mException));
			return null;
		}
		
		// The nonce is consumed only after every order has parsed, so any failure above leaves it
		// in the set.
		removeNonce(intNonce);
		
		return mPurchases;
	}

	/**
	 * Returns the Base64-encoded public key used to verify signed data.
	 */
	public abstract String fetchPublicKey();

	/**
	 * Decodes the Base64 text into X.509-encoded key bytes and builds an RSA key from them. A
	 * missing algorithm becomes a RuntimeException, while bad Base64 or bad key bytes become an
	 * IllegalArgumentException.
	 */
	private PublicKey generatePublicKey(String strEncodedPublicKey)
	{
		try {

			byte[] decodedKey    = Base64.decode(strEncodedPublicKey);
			KeyFactory mKeyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);

			return mKeyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
				
		}
		catch (NoSuchAlgorithmException mException) {
			
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "No such algorithm exception");
			
			throw new RuntimeException(mException);

		}
		catch (InvalidKeySpecException mException) {
			
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "Invalid key specification");
			
			throw new IllegalArgumentException(mException);
		}
		catch (Base64DecoderException mException) {

			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "Base64 decoding failed");

			throw new IllegalArgumentException(mException);
		
		}
	}

	/**
	 * Checks the data string's bytes, encoded with the platform default charset, against the
	 * decoded signature. It returns true only on a match; every checked exception is logged and
	 * yields false.
	 */
	private boolean verify(PublicKey mPublicKey, String strSignedData, String strSignature)
	{
		boolean boolVerified = false;

		try {
			
			Signature mSig = Signature.getInstance(SIGNATURE_ALGORITHM);
			mSig.initVerify(mPublicKey);
			mSig.update(strSignedData.getBytes());		
			if (mSig.verify(Base64.decode(strSignature))) {		
				boolVerified = true;
			}
			else {
				if (Logger.LOG_LEVEL_ERROR)
					Log.e(LogUtilities.formatMessage(TAG), "Signature verification failed");
			}
		}
		catch (NoSuchAlgorithmException mException) {

			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "No such algorithm exception");

		}
		catch (InvalidKeyException mException) {
			
			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "Invalid key specification");
			
		}
		catch (SignatureException mException) {

			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "Signature exception");

		}
		catch (Base64DecoderException mException) {

			if (Logger.LOG_LEVEL_ERROR)
				Log.e(LogUtilities.formatMessage(TAG), "Base64 decoding failed");
		}

		return boolVerified;
	}
}
