/*
 * Holds the fields parsed from a bill response. Every field starts empty, so a missing element
 * reads as an empty string, and getStatusAsEnum reduces the status text to a success or error
 * value.
 */
package uk.co.obbetix.wbg.iab.infomedia.api.send_bill_with_imei;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.content_provider.ContentProvider;

public class SendBillWithIMEIContent implements ContentProvider {
	
	/*
		The status of the message (should read "Success")
	*/
	private String strStatus = "";
	
	/*
		Description of the status
	*/
	private String strDescription = "";
	
	private String strBPID = "";
	
	private String strMX = "";
	
	private String strTXID = "";
	
	/*
		Mobile Network Code	
	*/
	private String strMNC = "";
	private String strMCC = "";

    /**
     * Only code in this package or in subclasses constructs it; SendBillWithIMEIProvider fills it
     * through the setters.
     */
    protected SendBillWithIMEIContent(){
		
	}

    public String getStatus() {
    	return(strStatus);
    }

    public BillingTasks.Status getStatusAsEnum() {
        // This is an exact, case-sensitive match: only "Success" gives SUCCESS, while "success",
        // "Failed" or the empty default all give ERROR.
        return((strStatus.equals("Success") ? BillingTasks.Status.SUCCESS : BillingTasks.Status.ERROR));

    }

    public String getDescription() {
    	return(strDescription);
    }

    public String getBPID() {
    	return(strBPID);
    }

    public String getMX() {
    	return(strMX);
    }

    public String getTXID() {
    	return(strTXID);
    }

    public String getMNC() {
    	return(strMNC);
    }

    public String getMCC() {
    	return(strMCC);
    }
    
    /**
     * Values are stored as given. A null status would make getStatusAsEnum throw, because it calls
     * equals on this field.
     */
    public void setStatus(String strStatus) {
    	this.strStatus = strStatus;
    }
    
    public void setDescription(String strDescription) {
    	this.strDescription = strDescription;
    }
    
    public void setBPID(String strBPID) {
    	this.strBPID = strBPID;
    }
    
    public void setMX(String strMX) {
    	this.strMX = strMX;
    }
    
    public void setTXID(String strTXID) {
    	this.strTXID = strTXID;
    }
    
    public void setMNC(String strMNC) {
    	this.strMNC = strMNC;
    }
    
    public void setMCC(String strMCC) {
    	this.strMCC = strMCC;
    }

}
