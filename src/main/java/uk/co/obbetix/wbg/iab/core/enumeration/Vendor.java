/*
 * Lists the two vendors, INFOMEDIA and GOOGLE, as enum constants.
 */
package uk.co.obbetix.wbg.iab.core.enumeration;

public enum Vendor
{
  INFOMEDIA
  , GOOGLE
}
