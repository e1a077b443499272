package uk.co.obbetix.wbg.iab.core.common;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import uk.co.obbetix.wbg.iab.core.enumeration.StorageType;
import uk.co.obbetix.wbg.iab.core.exception.UnresolvedResourceException;
import uk.co.obbetix.wbg.iab.core.hardware.Device;

/**
 *
 * Utility functions that deal with file access (local file storage / local file cache)
 *
 */
public class FileUtilities extends BaseUtilities
{
  public static final boolean ENABLE_REPORTING_FEATURE = true; // FEATURE KEY
  
  private final static String TAG = BaseUtilities.extractLocalClassName(FileUtilities.class);

  public static long ONE_SECOND = 1 * 1000;
  public static long ONE_MINUTE = ONE_SECOND * 60;

  public FileUtilities(final Context mContext)
  {
    super(mContext);
  }

  /**
   * Given a local file path, extracts the contents of this file to string;
   *
   * @param strFilename
   * @return
   * @throws UnresolvedResourceException
   */
  public static String extractFlatFile(Context mContext, String strFilename)
      throws UnresolvedResourceException
  {
    {
      // The request is logged before validation, so calls with a null filename are still recorded.
      StringBuilder mStringBuilder = new StringBuilder();
      mStringBuilder.append("extractFlatFile");
      if (strFilename != null)
      {
        mStringBuilder.append(" Filename: ");
        mStringBuilder.append(strFilename);
      }
      SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
    }
    String strFlatFileBuffer = null;
    // A null filename and an unreadable file both surface as UnresolvedResourceException; the
    // IOException itself is not passed on.
    if (strFilename == null)
    {
      throw new UnresolvedResourceException();
    }
    else
    {
      try
      {
        strFlatFileBuffer = MiscUtilities.convertLocalFileToString(strFilename);
      }
      catch (IOException e)
      {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("extractFlatFile could not locate local file");
        if (strFilename != null)
        {
          mStringBuilder.append(" Filename: ");
          mStringBuilder.append(strFilename);
        }
        SystemLogUtilities.logVerboseMsg(TAG, mStringBuilder.toString());
        throw new UnresolvedResourceException();
      }
    }

    return strFlatFileBuffer;
  }

  /**
   * Utility method that retrieves the full path to the internal memory location of this application
   *
   * @return
   */
  public String getLocalRootFilePath()
  {
    // 'LocalFilePrefix' aka internal memory is /data/data/{packageName}/files/
    String strLocalRootFilePath = getContext().getFilesDir().toString() + "/";
    return strLocalRootFilePath;
  }

  /**
   * Utility method that retrieves the full path to the local cache location of this application
   *
   * @return
   */
  public String getLocalCachePath()
  {
    // 'LocalCachePrefix' aka cache is /data/data/{packageName}/cache/
    String strLocalCachePath = getContext().getCacheDir().toString() + "/";
    return strLocalCachePath;
  }

  /**
   * Utility method that retrieves the full path to the external root location of this application
   *
   * @return
   */
  public String getExternalRootFilePath()
  {
    // If object is externally writable, the 'ExternalSDFilePrefix' aka SD Card is
    // {externalStorage}/Android/data/{packageName}/files/
    String strExternalSDRootFilePath = Environment.getExternalStorageDirectory().toString()
        + "/Android" + "/data/" + getPackageName() + "/files/";
    return strExternalSDRootFilePath;
  }

  /**
   * Utility method that retrieves the full path to the external cache location of this application
   *
   * @return
   */
  public String getExternalCachePath()
  {
    // If object is externally writable, the 'ExternalSDCachePrefix' aka SD Card is
    // {externalStorage}/Android/data/{packageName}/cache/
    String strExternalSDCachePath = Environment.getExternalStorageDirectory().toString() + "/Android"
        + "/data/" + getPackageName() + "/cache/";
    return strExternalSDCachePath;
  }

  /**
   * Utility method that informs the user what their preferred storage type should be, dependent upon
   * whether external storage is currently writable.
   *
   * @return
   */
  public StorageType getPreferredStorageType()
  {
    StorageType mPreferredStorageType = null;
    // Writability is checked on every call, so the preferred type can change as media are mounted
    // or removed.
    Device.ExternallyMounted sdMedia = new Device.ExternallyMounted(getContext().getApplicationContext());
    if (sdMedia.isWritable())
    {
      mPreferredStorageType = StorageType.SD_CARD;
    }
    else
    {
      mPreferredStorageType = StorageType.INTERNAL;
    }
    return mPreferredStorageType;
  }

  /**
   *
   * Utility method that informs the user what their preferred storage rootFile path should be,
   * dependent upon the preferred storage type.
   *
   * @return
   */
  public String getPreferredStoragePath()
  {
    // The path follows the storage type at the moment of the call, so two calls can return
    // different roots.
    return ((getPreferredStorageType() == StorageType.SD_CARD) ? getExternalRootFilePath()
        : getLocalRootFilePath());
  }

  /**
   * Recursively clears local storage based upon the file expiry date is exceeded.
   *
   * @param strFolderPath
   * @param intExpiryPeriod
   *          a long integer representing the expiry period of the cache
   * @return
   */
  public boolean deleteDirectory(String strFolderPath, long intExpiryPeriod)
  {
    // Deletes files whose last-modified time plus intExpiryPeriod is in the past, and recurses
    // into subfolders with the same period. With ONE_MINUTE * 60, a file modified two hours ago is
    // removed.
    Date currentDate = new Date();
    final File folderPath = new File(strFolderPath);

    if (folderPath.exists())
    {
      final File[] myFiles = folderPath.listFiles();
      for (int i = 0; i < myFiles.length; i++)
      {
        if (myFiles[i].isDirectory())
        {
          deleteDirectory(myFiles[i].getAbsolutePath(), intExpiryPeriod);
        }
        else if (currentDate.getTime() > myFiles[i].lastModified() + intExpiryPeriod)
        {
          myFiles[i].delete();
        }
      }
    }
    // File.delete() fails on a non-empty folder, so this is true only when everything inside was
    // removed. It is false for a missing folder.
    return (folderPath.delete());
  }

  /**
   * For a given file path, check if a file with this filename currently exists
   *
   * @param strFilePath
   * @return
   */
  public boolean fileExists(String strFilePath)
  {
    final File file = new File(strFilePath);
    return file.exists();
  }

  /**
   * For a local file, use this method to write or over-write the specified file
   *
   * @param strPath
   * @param strFile
   * @param strContent
   * @throws IOException
   */
  public File writeLocallyMountedFile(
        final String strPath, 
        final String strFile,
        final String strContent) 
      throws IOException {

    // Path and name are joined without a separator, so strPath must end with "/", as the get*Path
    // methods supply.
    String strAbsoluteFilePath = strPath + strFile;

    final File folder = new File(strPath);
    // The result of mkdirs() is ignored. If the folder cannot be made, the failure shows up as
    // FileNotFoundException when the stream is opened.
    if (!folder.exists())
      folder.mkdirs();
    
    try (FileOutputStream mFos = new FileOutputStream(strAbsoluteFilePath)) {
      // The stream is opened without append, so existing content is replaced. getBytes() uses the
      // platform default charset.
      mFos.write(strContent.getBytes());
      mFos.flush();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      // Rethrown after printing so callers still see the failure.
      throw e;
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    
    final File mFile = new File(strAbsoluteFilePath);
    return mFile;
  }
  
  /**
   * For an externally mounted file, use this method to write or over-write the specified file
   *
   * @param strPath
   * @param strFile
   * @param strContent
   * @throws IOException
   */
  public File writeExternallyMountedFile(final String strPath, final String strFile, String strContent) throws IOException {
    String strAbsoluteFilePath = strPath + strFile;

    final File mFolder = new File(strPath);
    if (mFolder.exists() == false)
    {
      mFolder.mkdirs();
    }

    try (FileOutputStream mFos = new FileOutputStream(strAbsoluteFilePath))
    {
      mFos.write(strContent.getBytes());
      mFos.flush();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    
    final File mFile = new File(strAbsoluteFilePath);
    return mFile;
  }  
  
  /**
   * Builds the handle only; the file need not exist.
   */
  public File getFileHandle(String strPath, String strFile) {
    String strAbsoluteFilePath = strPath + strFile;
    final File mFile = new File(strAbsoluteFilePath);    
    return mFile;   
  }
  
  /**
   * For a locally mounted file, use this method to read the specified file
   *
   * @param strPath
   * @param strFile
   * @throws IOException
   */
  public File readLocallyMountedFile(final String strPath, final String strFile)
      throws IOException
  {
    String strAbsoluteFilePath = strPath + strFile;
    final File mFile = new File(strAbsoluteFilePath);
    return mFile;    
  }

  public static FileInputStream getFileToStream(final File mFile)
      throws IOException
  {
      try
      {
        FileInputStream mFis = new FileInputStream(mFile.getAbsolutePath());
        return mFis;
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
        throw e;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }    
  }

  public static ByteArrayInputStream getStringToStream(final String strContent)
      throws UnsupportedEncodingException
  {
    // Encodes explicitly as UTF-8, independent of the platform default.
    return new ByteArrayInputStream(strContent.getBytes("UTF-8"));
  }
  
  /**
   * For a locally mounted file, use this method to read the specified file
   *
   * @param strPath
   * @param strFile
   * @throws IOException
   */
  public FileInputStream readLocallyMountedFileToStream(final String strPath, final String strFile)
      throws IOException
  {
    final File mFile = readLocallyMountedFile(strPath, strFile);
    FileInputStream mFis = null;
    if (mFile != null)
    {
      mFis = getFileToStream(mFile);
    }
    return mFis; 
  }  
  
  /**
   * For an externally mounted file, use this method to read the specified file
   *
   * @param strPath
   * @param strFile
   * @throws IOException
   */
  public File readExternallyMountedFile(final String strPath, final String strFile) throws IOException {
    String strAbsoluteFilePath = strPath + strFile;
    final File mFile = new File(strAbsoluteFilePath);
    return mFile;
  }
  
  /**
   * For an externally mounted file, use this method to read the specified file
   *
   * @param strPath
   * @param strFile
   * @throws IOException
   */
  public FileInputStream readExternallyMountedFileToStream(final String strPath, final String strFile)
      throws IOException
  {
    final File mFile = readExternallyMountedFile(strPath, strFile);
    FileInputStream mFis = null;
    if (mFile != null)
    {
      mFis = getFileToStream(mFile);
    }
    return mFis;
  }  

  /** Read the given asset and return its contents as a string, skipping control characters. */ 
  public String readTextResource(String asset) throws IOException 
  {
    // Each byte becomes one char, and bytes below 32 such as newline, tab and carriage return are
    // dropped, so "a\nb" reads as "ab".
    StringBuffer builder = new StringBuffer();
    try (InputStream stream = getContext().getResources().getAssets().open(asset))
    {
      for (;;) 
      {
        int ch = stream.read();
        if (ch < 0)
          break;
        if (ch >= 32)
          builder.append((char)ch);
      }                
    }
    
    return new String(builder);
  } 
}
