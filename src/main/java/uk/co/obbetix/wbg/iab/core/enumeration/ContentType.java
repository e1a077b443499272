/*
 * Lists the two content formats, XML and JSON, as enum constants.
 */
package uk.co.obbetix.wbg.iab.core.enumeration;

public enum ContentType
{
  XML
  ,JSON;
}
