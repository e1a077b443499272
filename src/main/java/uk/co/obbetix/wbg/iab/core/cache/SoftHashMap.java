package uk.co.obbetix.wbg.iab.core.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import uk.co.obbetix.wbg.iab.core.common.BaseUtilities;

/**
 * Map from string keys to softly held values. Entries whose values the collector has cleared are
 * dropped lazily, on put, remove, clear and size, and on a get of that key.
 */
public class SoftHashMap
{
  private final static String TAG = BaseUtilities.extractLocalClassName(SoftHashMap.class);
  private final Object _lock = new Object();

  private final Map<String,SoftValue> mCache;
  private final ReferenceQueue<Object> mQueue;

  public SoftHashMap()
  {
    this.mCache = new HashMap<String,SoftValue>();
    this.mQueue = new ReferenceQueue<Object>();
  }

  public Object put(String strKey, Object mValue) {
    synchronized(_lock) {
      SoftValue mSoftRef = null;
      // Purging before the new entry goes in keeps a queued reference for the same key from
      // removing the entry added by this call.
      processQueue(); // throw out garbage collected values first
      mSoftRef = new SoftValue(strKey, mValue, this.mQueue);
      return mCache.put(strKey, mSoftRef);
    }
  }

  public Object get(String strKey) {
    synchronized(_lock) {
      Object mValue = null;
      SoftReference<Object> mSoftRef = mCache.get(strKey);
      if (mSoftRef != null) {
        mValue = (Object)mSoftRef.get();
        if (mValue == null) {
          // value has been garbage collected
          mCache.remove(strKey);
        }
      }
      return mValue;
    }
  }

  private void processQueue() {
    // The callers already hold _lock, and Java monitors are reentrant, so taking it again here
    // does not block.
    synchronized(_lock) {
      SoftValue mSoftValue = null;

      // Each polled SoftValue carries its own key, because its value is already cleared and cannot
      // be used to find the entry.
      // An entry that a later put replaced is left alone.
      while ((mSoftValue = (SoftValue)mQueue.poll()) != null) {
        if (mCache.get(mSoftValue.strKey) == mSoftValue)
          mCache.remove(mSoftValue.strKey); // we can access private data!
      }
    }
  }

  public Object remove(String strKey) {
    synchronized(_lock) {
      processQueue(); // throw out garbage collected values
      return mCache.remove(strKey);
    }
  }

  public void clear() {
    synchronized(_lock) {
      processQueue(); // throw out garbage collected values
      mCache.clear();
    }
  }

  public int size() {
    synchronized(_lock) {
      processQueue(); // throw out garbage collected values
      return mCache.size();
    }
  }

  /**
   * Holds the key on the reference itself so that a collected value can be traced back to its map
   * entry.
   */
  private static class SoftValue extends SoftReference<Object> {
    private final String strKey; // always make data member final

    private SoftValue(String strKey, Object mValue, ReferenceQueue<Object> mQueue) {
      super(mValue, mQueue);
      this.strKey = strKey;
    }
  }
}
