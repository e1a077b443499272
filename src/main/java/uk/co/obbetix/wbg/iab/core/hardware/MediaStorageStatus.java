/*
 * Three storage levels, none, low and ok, each with a short display label.
 */
package uk.co.obbetix.wbg.iab.core.hardware;

public enum MediaStorageStatus
{
  
  STORAGE_STATUS_NONE("None")
  ,STORAGE_STATUS_LOW("Low")
  ,STORAGE_STATUS_OK("Ok");

  private final String strLabel;

  private MediaStorageStatus(String strLabel)
  {
    this.strLabel = strLabel;
  }
  
  public String getLabel()
  {
    return strLabel;
  }
}
