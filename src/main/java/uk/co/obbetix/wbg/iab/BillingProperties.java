package uk.co.obbetix.wbg.iab;

import android.os.Bundle;

import uk.co.obbetix.wbg.iab.core.exception.BadPropertyException;

/**
 * Typed view over a Bundle. Setters write under the Property keys, and getters read them back and
 * throw BadPropertyException when a value is missing.
 */
public class BillingProperties
{
	private Bundle mBundle;

	/**
	 * Constructor.
	 */
	public BillingProperties()
	{
		this(new Bundle());
	}

	/**
	 * Constructor.
	 * 
	 * @param bundle A Bundle
	 */
	public BillingProperties(Bundle bundle)
	{
		// The given Bundle is stored by reference, and toBundle returns that same instance, so
		// changes made through either one are seen by both.
		mBundle = bundle;
	}
	
	/**
	 * @return Bundle containing all the properties.
	 */
	public Bundle toBundle()
	{
		return mBundle;
	}

	/**
	 * Sets the task property.
	 * 
	 * @param task The class def
	 */
	public void setTask(Task task)
	{
		// Stores the class from task.getClassDef(), not the task itself; getTask casts it back. A
		// null task throws NullPointerException here.
		mBundle.putSerializable(Property.TASK, task.getClassDef());
	}
	
	/**
	 * Sets the username property.
	 * 
	 * @param username
	 */
	public void setUsername(String username)
	{
		mBundle.putString(Property.InfoMedia.USERNAME, username);
	}
	
	/**
	 * Sets the password property.
	 * 
	 * @param password
	 */
	public void setPassword(String password)
	{
		mBundle.putString(Property.InfoMedia.PASSWORD, password);
	}
	
	/**
	 * Sets the bpid property.
	 * 
	 * @param bpid
	 */
	public void setBPID(String bpid)
	{
		mBundle.putString(Property.InfoMedia.BPID, bpid);
	}
	
	/**
	 * Sets the pt property.
	 * 
	 * @param pt
	 */
	public void setPT(String pt)
	{
		mBundle.putString(Property.InfoMedia.PT, pt);
	}
	
	/**
	 * Sets the amount property.
	 * 
	 * @param amount
	 */
	public void setAmount(String amount)
	{
		mBundle.putString(Property.InfoMedia.AMOUNT, amount);
	}
	
	/**
	 * Sets the txID property.
	 * 
	 * @param txID
	 */
	public void setTXID(String txID)
	{
		mBundle.putString(Property.InfoMedia.TRANSACTION_ID, txID);
	}
	
	/**
	 * Sets the item-description property.
	 * 
	 * @param itemDescription
	 */
	public void setItemDescription(String itemDescription)
	{
		mBundle.putString(Property.InfoMedia.ITEM_DESCRIPTION, itemDescription);
	}
	
	/**
	 * Sets the billViaGoogleOnError property.
	 * 
	 * @param billViaGoogleOnError
	 */
	public void setBillViaGoogleOnError(Boolean billViaGoogleOnError)
	{
		// putBoolean takes a primitive, so a null Boolean throws NullPointerException on unboxing.
		mBundle.putBoolean(Property.BILL_VIA_GOOGLE_ON_ERROR, billViaGoogleOnError);
	}
	
	/**
	 * Sets the item-sku property.
	 * 
	 * @param itemSKU
	 */
	public void setItemSKU(String itemSKU)
	{
		mBundle.putString(Property.Google.ITEM_SKU, itemSKU);
	}
	
	/**
	 * Sets the developer-payload property.
	 * 
	 * @param developerPayload
	 */
	public void setDeveloperPayload(String developerPayload)
	{
		mBundle.putString(Property.Google.DEVELOPER_PAYLOAD, developerPayload);
	}
	
	/**
	 * Sets the error
	 * 
	 * @param error
	 */
	public void setError(String error)
	{
		// The error text goes under Property.MESSAGE, and no getter in this class reads it.
		mBundle.putString(Property.MESSAGE, error);
	}
	
	/**
	 * Gets the task property.
	 * 
	 * @return task class def
	 * @throws BadPropertyException 
	 */
	@SuppressWarnings("unchecked")
	public Class<? extends TaskType> getTask() throws BadPropertyException
	{
		// Anything other than a Class stored under TASK makes this cast throw ClassCastException.
		// The type bound is not checked.
		Class<? extends TaskType> test = ((Class<? extends TaskType>) mBundle.getSerializable(Property.TASK));
		if(test == null)
			throw new BadPropertyException();
		
		return test;
	}
		
	/**
	 * Gets the username property.
	 * 
	 * @return username
	 * @throws BadPropertyException 
	 */
	public String getUsername() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.USERNAME);
		// An empty string counts as missing here, the same as null. The other string getters
		// follow the same rule.
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the password property.
	 * 
	 * @return password
	 * @throws BadPropertyException 
	 */
	public String getPassword() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.PASSWORD);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the bpid property.
	 * 
	 * @return bpid
	 * @throws BadPropertyException 
	 */
	public String getBPID() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.BPID);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the amount property.
	 * 
	 * @return amount
	 * @throws BadPropertyException 
	 */
	public String getAmount() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.AMOUNT);
		// The amount is only checked for being present and non-empty, not for being a number.
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the pt property.
	 * 
	 * @return pt
	 * @throws BadPropertyException 
	 */
	public String getPT() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.PT);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the txID property.
	 * 
	 * @return txID
	 * @throws BadPropertyException 
	 */
	public String getTXID() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.TRANSACTION_ID);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the item description property.
	 * 
	 * @return item description
	 * @throws BadPropertyException 
	 */
	public String getItemDescription() throws BadPropertyException
	{
		String value = mBundle.getString(Property.InfoMedia.ITEM_DESCRIPTION);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the billViaGoogleOnError property.
	 * 
	 * @return billViaGoogleOnError
	 * @throws BadPropertyException 
	 */
	public Boolean getBillViaGoogleOnError() throws BadPropertyException
	{
		// getBoolean yields false for an absent key, so an unset flag reads as false.
		Boolean value = mBundle.getBoolean(Property.BILL_VIA_GOOGLE_ON_ERROR);
		if(value==null)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the item-sku property.
	 * 
	 * @return item sku
	 * @throws BadPropertyException 
	 */
	public String getItemSKU() throws BadPropertyException
	{
		String value = mBundle.getString(Property.Google.ITEM_SKU);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}
	
	/**
	 * Gets the developer-payload property.
	 * 
	 * @return developer payload
	 * @throws BadPropertyException 
	 */
	public String getDeveloperPayload() throws BadPropertyException
	{
		String value = mBundle.getString(Property.Google.DEVELOPER_PAYLOAD);
		if(value==null || value.length() == 0)
			throw new BadPropertyException();
		
		return value;
	}

}
