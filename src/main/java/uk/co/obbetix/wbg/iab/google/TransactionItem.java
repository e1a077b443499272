package uk.co.obbetix.wbg.iab.google;

import java.io.Serializable;

/**
 * The {@code TransactionItem} class represents a unique in-application billing 
 * transaction. Each transaction is represented by a unique identifier, as 
 * returned by Google Play, which consists of:
 * <ul>
 * <li>{@code orderId} - A unique order identifier for the transaction.</br>
 * <li>{@code itemId} - The product ID for the item to purchase.</br>
 * <li>{@code purchaseTime} - The time the product was purchased, in milliseconds since the 
 * epoch (Jan 1, 1970).</br>
 * <li>{@code developerPayload} - A developer-specified string that contains supplemental 
 * information about an order.</br>
 * </ul>
 * A transaction is considered unique when any of its attributes are changed.
 *
 * @see 	{@link Serializable}
 */
public class TransactionItem implements Serializable
{
	/*
	 * Serialisation support.
	 */
	private static final long serialVersionUID = 515691340597793878L;

	/**
	 * The {@code TransactionItem} singleton constant for the {@code null} object. An instance
	 * of the null object is created internally as a static singleton.
	 */
	public static TransactionItem NULL = new TransactionItem();
	
	/**
	 * Cached hash; 0 means not yet computed. A hash that really is 0 is simply recomputed on every
	 * call.
	 */
	private volatile int hashCode;
	private	String strOrderId;
	private	String strItemId;
	private	long intPurchaseTime;
	private	String strDeveloperPayload;
	
	/**
	 * Constructor used to create an instance of the {@code TransactionItem} class.
	 *
	 * @param strOrderId			The unique order identifier for the transaction.
	 * @param strItemId				The product ID for the item to purchase.
	 * @param intPurchaseTime		The timestamp that the item was purchased.
	 * @param strDeveloperPayload	The developer-specified string payload.
	 */
	public TransactionItem(String strOrderId, String strItemId, long intPurchaseTime, String strDeveloperPayload)
	{
		// Initialise defaults
		hashCode = 0;
		// The strings must not be null, because equals and hashCode call methods on them directly.
		this.strOrderId = strOrderId;
		this.strItemId = strItemId;
		this.intPurchaseTime = intPurchaseTime;
		this.strDeveloperPayload = strDeveloperPayload;
	}
	
	/**
	 * Constructor to create an instance of the {@code TransactionItem} class with
	 * empty attributes. This is used to create the singleton {@code null} object.
	 */
	public TransactionItem()
	{
		// Initialise defaults
		hashCode = 0;
		// Empty strings keep every field non-null, so NULL and any other no-argument instance
		// compare equal and hash alike.
		strOrderId = "";
		strItemId = "";
		intPurchaseTime = 0L;
		strDeveloperPayload = "";
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * The equality of transaction objects is considered by their attributes.
	 * A transaction item is considered unique when any of its attributes are changed.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean z = false;
		// A null argument fails instanceof, so equals(null) returns false.
		if(this == obj || obj instanceof TransactionItem)
		{
			TransactionItem mObj = (TransactionItem) obj;
			// All four attributes must match; changing any one of them makes a different
			// transaction.
			if(	(	this.strOrderId.equals(mObj.getOrderId()) &&
					this.strItemId.equals(mObj.getItemId()) &&
					this.intPurchaseTime == mObj.getPurchaseTime() &&
					this.strDeveloperPayload.equals(mObj.getDeveloperPayload())))
			{
				z = true;
			}	// End if matching data
		}	// End if obj instanceof TransactionItem
		
		return z;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Reading the volatile field once into a local lets concurrent callers race harmlessly,
		// since each computes the same value.
		int hc = hashCode;
		if(hc == 0)
		{
			int hash = 3059;
			hash += strOrderId.hashCode();
			hash *= 23;
			hash += strItemId.hashCode();
			hash *= 23;
			// Only the low 32 bits of the time are used. For example, 4294967297L casts to 1, so
			// such times collide here but equals still tells them apart.
			hash += (int) intPurchaseTime;
			hash *= 23;
			hash += strDeveloperPayload.hashCode();

			// Caching relies on the fields never changing after construction.
			hc = hashCode = hash;
		}	// End if hc == 0
		
		return hc;
	}
	
	/**
	 * Returns the transaction item's orderId.
	 * 
	 * @return		The orderId.
	 */
	public String getOrderId()
	{
		return strOrderId;
	}
	
	/**
	 * Returns the transaction item's itemId.
	 * 
	 * @return		The itemId.
	 */
	public String getItemId()
	{
		return strItemId;
	}
	
	/**
	 * Returns the transaction item's purchaseTime.
	 * 
	 * @return		The purchaseTime, in milliseconds since the epoch (Jan 1, 1970). 
	 */
	public long getPurchaseTime()
	{
		return intPurchaseTime;
	}
	
	/**
	 * Returns the transaction item's developerPayload string.
	 * 
	 * @return		The developer-specified string.
	 */
	public String getDeveloperPayload()
	{
		return strDeveloperPayload;
	}
}
