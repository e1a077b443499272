package uk.co.obbetix.wbg.iab.core.content_provider;

/**
 * Android version of the ContentProvider (xml version).
 * 
 * Any data source
 *              
 *
 */
public interface ContentProvider {
}
