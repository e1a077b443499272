/*
 * Lists the two request methods, POST and GET, as enum constants.
 */
package uk.co.obbetix.wbg.iab.core.enumeration;

public enum ContentMethod
{
  POST
  ,GET;
}
