/*
 * Lists the two storage locations, internal storage and the SD card.
 */
package uk.co.obbetix.wbg.iab.core.enumeration;

public enum StorageType
{
  INTERNAL
  , SD_CARD;
}
