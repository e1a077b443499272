/*
 * Turns an object into a byte array with Java serialization and back; both methods swallow checked
 * errors and return null instead, so callers must test for null rather than catch.
 */
package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 *
 * Utility functions that deal with the Java class structuring and organisation
 *
 */
public class ClassUtilities extends BaseUtilities
{
	private final String TAG = BaseUtilities.extractLocalClassName(this.getClass());

	public ClassUtilities(final Context mContext) {
		super(mContext);
	}
	
	public static byte[] serializeObject(Object mObject) {
    ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
    byte[] serialized = null;    
    try
    {
      ObjectOutput mOut = null;
      mOut = new ObjectOutputStream(mByteArrayOutputStream);
      // Every object reachable from mObject must implement Serializable; otherwise writeObject
      // throws NotSerializableException, an IOException, and null is returned.
      mOut.writeObject(mObject);
      mOut.close();
      // The array is read only after close, which flushes the stream's buffered bytes into it.
      serialized = mByteArrayOutputStream.toByteArray();
    }
    catch (IOException e)
    {
      // silently fail
    }    
    return serialized;
	}

	public static Object deserializeObject(final byte[] mByteArray) {
	  Object o = null;

	  try
    {
      ObjectInputStream mIn = new ObjectInputStream(new ByteArrayInputStream(mByteArray));
      o = mIn.readObject();
      mIn.close();
    }
    catch (ClassNotFoundException e)
    {
      // silently fail
    }
    catch (IOException e)
    {
      // silently fail
    }	  
	  return o;
	}	
}
