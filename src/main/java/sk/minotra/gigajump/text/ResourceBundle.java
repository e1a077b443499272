/*
 * Looks up strings by numeric id in a packed resource file and caches the ones it finds. On each
 * cache miss, it opens the file under /assets, reads an int count and then up to that many pairs
 * of UTF key and value, stopping at the first key equal to the id.
 */
package sk.minotra.gigajump.text;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class ResourceBundle 
{
	private Hashtable hashedStrings = null;
	private String filename;
	private MIDlet midlet;
	
	public ResourceBundle(MIDlet midlet, String filename)
	{
		this.filename = filename;
		this.midlet = midlet;
		hashedStrings = new Hashtable();
	}
	
	/**
	 * Caches by decimal id, so after the first lookup an id no longer reads the file. An id that
	 * is not there gives null and is not cached.
	 */
	public String getHashedString(int id)
	{
		String value;
		String strId = String.valueOf(id);
		
		if(hashedStrings.containsKey(strId))
			value = (String)hashedStrings.get(strId);
		else
		{
			value = getString(strId);
			
			System.out.println("strid: " + strId);
			System.out.println("value: " + value);
			
			if (value != null)
				hashedStrings.put(strId, value);
		}
		
		return value;
	}
	
	/**
	 * Returns the trimmed value for id, or null when no key matches. Any error while opening or
	 * reading also gives null, and the stream is closed on both paths.
	 */
	public String getString(String id)
	{
		
		String value = null;
		
		InputStream is = null;
		
		try
		{
			is = midlet.getClass().getResourceAsStream("/assets" + filename);
			
			DataInputStream dis = new DataInputStream(is);
			
			int count = dis.readInt();
			
			String key;
			String val;
			
			// A count of zero or less reads no pairs, so the result is null.
			for(int i = count; i > 0; i--)
			{
				key = dis.readUTF();
				val = dis.readUTF();
				
				if(key.equals(id))
				{
					value = val.trim();
					break;
				}
			}
		}
		catch(Throwable e)
		{
			if(is != null) try {is.close(); } catch(Exception ignore) {}			
			
			return null;
		}
		
		if(is != null) try {is.close(); } catch(Exception ignore) {}
                
		return value;
	}
}
