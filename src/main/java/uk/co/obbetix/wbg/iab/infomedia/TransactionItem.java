/*
 * Value object for one transaction record made of five strings, all starting empty, which equals
 * and hashCode compare on all five.
 */
package uk.co.obbetix.wbg.iab.infomedia;

import java.io.Serializable;

import uk.co.obbetix.wbg.iab.BillingTasks;

public class TransactionItem implements Serializable
{
	private static final long serialVersionUID = -5806385105327244157L;
	
	/**
	 * Public, non-final and mutable, so a setter called on this instance changes it for every
	 * holder.
	 */
	public static TransactionItem NULL = new TransactionItem();
	
	/** 
	 * Cached hash code, computed lazily.
	 */
	private volatile int hashCode = 0;

	private String strStatus = "";
	
	private String strDescription = "";
	
	private String strTXID = "";
	
	private String strDateTime = "";
	
	private String strPT = "";

	public boolean equals(Object obj) 
	{
		boolean boolEquals = false;

		// A null argument fails the instanceof test and gives false; a field set to null makes
		// this method throw NullPointerException.
		if (this == obj || obj instanceof TransactionItem) {
			
			TransactionItem mObj = (TransactionItem) obj;
			
			if (strStatus.equals(mObj.getStatus()) &&
				strDescription.equals(mObj.getDescription()) &&
				strTXID.equals(mObj.getTXID()) &&
				strDateTime.equals(mObj.getDateTime()) &&
				strPT.equals(mObj.getPT())) {

				boolEquals = true;
			}
		}

		return boolEquals;
	}

	public int hashCode() 
	{
		// Zero marks the code as not yet computed, so a code that sums to 0 is recomputed on every
		// call.
		if (hashCode == 0) {

			// With all five fields empty, each String hash is 0, so the code goes 3059, 70357,
			// 1618211, 37218853 and finally 856033619 after the four multiplications by 23.
			int code = 3059;
	
			code = code + strStatus.hashCode();
			code = 23 * code + strDescription.hashCode();
			code = 23 * code + strTXID.hashCode();
			code = 23 * code + strDateTime.hashCode();
			code = 23 * code + strPT.hashCode();
	
			hashCode = code;
		}

		return hashCode;
	}
	
	public String getStatus()
	{
		return strStatus;
	}

	public BillingTasks.Status getStatusAsEnum()
	{
		// Only the exact, case-sensitive "Success" maps to SUCCESS; "", "success" or any other
		// text gives ERROR.
		return strStatus.equals("Success") ? BillingTasks.Status.SUCCESS : BillingTasks.Status.ERROR;
	}
	
	public String getDescription()
	{
		return strDescription;
	}

	public String getTXID()
	{
		return strTXID;
	}

	public String getDateTime()
	{
		return strDateTime;
	}

	public String getPT()
	{
		return strPT;
	}

	public void setStatus(String strStatus)
	{
		this.strStatus = strStatus;
	}

	public void setDescription(String strDescription)
	{
		this.strDescription = strDescription;
	}

	public void setTXID(String strTXID)
	{
		this.strTXID = strTXID;
	}

	public void setDateTime(String strDateTime)
	{
		this.strDateTime = strDateTime;
	}

	public void setPT(String strPT)
	{
		this.strPT = strPT;
	}
}
