/*
 * Static helpers for the game's Android layer: unit conversion, reflective calls, chmod, zip
 * extraction with progress reporting, whole-file text reads and writes, a storage check, and a
 * listing of installed packages with their signing certificates. unzipFile reports to the engine
 * through Cocos2dxHelper callbacks during and after extraction. hasEnoughStorage can end the app
 * through Cocos2dxHelper's exit dialog. Failures are mostly turned into return values such as
 * false, null or "" instead of being thrown.
 */
package com.miratra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.wuyuan.uc.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ExtensionUtils
{
	
	/**
	 * Rounds to the nearest pixel: at density 1.5, 13 dp is 19.5 and becomes 20.
	 */
	public static int dipToPx(Context context, float dipValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dipValue * scale);
	}
	
	/**
	 * getMethod finds public methods only, inherited ones included. Any failure, including a null
	 * object, is printed and yields null. A void method also yields null, so null alone does not
	 * show which case occurred.
	 */
	public final static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameterValues)
	{
		Object rtnvalue = null;
		try
		{
			final Class<?> objectClass = object.getClass();
			final Method method = objectClass.getMethod(methodName, parameterTypes);
			rtnvalue = method.invoke(object, parameterValues);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return rtnvalue;
	}
	
	public static void chmodFile(String mode, String fullFileName)
	{
		try {
			// exec starts the process and returns at once. Its exit status is not checked, and
			// only an IOException at launch is caught.
			String command = "chmod " + mode + " " + fullFileName;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * canonicalDir must already be canonical. The separator suffix excludes siblings: with dir
	 * "/data/out", "/data/out2/x" fails while "/data/out/x" passes. getCanonicalPath resolves ".."
	 * segments before the test.
	 */
	private static boolean isWithinDir(String canonicalDir, File target) throws IOException
	{
		String targetPath = target.getCanonicalPath();
		String dirPrefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
		return targetPath.equals(canonicalDir) || targetPath.startsWith(dirPrefix);
	}
	
	/**
	 * Existing files are kept unless isCover is set. timeDelay inserts short sleeps, and
	 * notifyGame sends the final result to the engine. The first failing entry ends the loop, and
	 * infomsg then holds that exception's text.
	 */
	public static boolean unzipFile(String zipFileString, String outPathString, boolean isCover, boolean timeDelay, boolean notifyGame)
	{
		
		boolean isUnzipSucc = true;
		String infomsg = "success";
		ZipFile zipFile = null;
		File zipFileFormFile = new File(zipFileString);
		if (!zipFileFormFile.exists()) 
		{
			Cocos2dxHelper.nativeLogToEngine("Error: zipFile not exist");
			isUnzipSucc = false;
			infomsg = "zipFile not exist";
		} 
		else 
		{
			File destFile = new File(outPathString);
			if (!destFile.exists()) 
			{
				destFile.mkdirs();
			}
			int currentsize = 0;
			int delayIndex = 0;
			try 
			{
				zipFile = new ZipFile(zipFileFormFile);
				// Resolved once so that every entry is checked against the same root.
				String canonicalDestPath = destFile.getCanonicalPath();
				
				int totalEntryCount = zipFile.size();
				// report progress roughly every 1% of the entries
				int modSize = totalEntryCount / 100;
				// The floor of 1 covers archives with fewer than 100 entries, which would
				// otherwise give 0. With 250 entries, modSize is 2 and progress is sent after
				// every second counted entry.
				if (modSize < 1)
				{
					modSize = 1;
				}
				int progressCount = 0;
				
				Enumeration<?> entryEnum = zipFile.entries();
				while (entryEnum.hasMoreElements()) 
				{
					ZipEntry entry = (ZipEntry) entryEnum.nextElement();
					InputStream in = null;
					OutputStream out = null;
					try 
					{
						String name = outPathString + File.separator
								+ entry.getName();
						// An entry such as "../evil.so" resolves outside the destination. It
						// becomes an IOException, which ends extraction.
						if (!isWithinDir(canonicalDestPath, new File(name)))
						{
							throw new IOException("Zip entry outside of target directory: " + entry.getName());
						}
						if (entry.isDirectory()) 
						{

							File dirFile = new File(name);
							if (!dirFile.exists()) 
							{
								dirFile.mkdirs();
							}

							continue;
						} 
						else 
						{
							File myFile = new File(name);
							if (!myFile.exists()) 
							{
								File parentFolder = myFile.getParentFile();
								if (!parentFolder.exists()) 
								{
									parentFolder.mkdirs();
								}
								myFile.createNewFile();

							} else 
							{
								if (!isCover) 
								{
									continue;
								}
							}

							in = zipFile.getInputStream(entry);
							// FileOutputStream truncates an existing file before the copy, so an
							// overwritten file holds only the entry's bytes.
							out = new FileOutputStream(myFile);

							int readedBytes;
							byte[] buf = new byte[1024 * 1024]; // 1M
							while ((readedBytes = in.read(buf)) > 0) 
							{
								out.write(buf, 0, readedBytes);
							}
						}
						
					} 
					catch (IOException ex) 
					{
						ex.printStackTrace();
						Cocos2dxHelper.nativeLogToEngine("Error: " + ex.toString());
						infomsg = ex.toString();
						isUnzipSucc = false;
					} 
					finally 
					{
						// Streams are closed for each entry even when copying fails, before the
						// success check below can break the loop.
						if (in != null) 
						{
							try 
							{
								in.close();
							} catch (IOException ee) 
							{
								ee.printStackTrace();
							}
						}
						if (out != null) 
						{
							try 
							{
								out.close();
							} 
							catch (IOException ee) 
							{
								ee.printStackTrace();
							}
						}
					}
					
					if(!isUnzipSucc)
					{
						break;
					}
					
					// Only entries that reach this point are counted. Directories and skipped
					// existing files left earlier through continue, so the reported fraction can
					// end below 1.
					currentsize++;
					progressCount++;
					if(progressCount >= modSize)
					{
						// Entries counted so far over the archive total; for example, 125 of 250
						// gives 0.5.
						float progress = (float)currentsize/totalEntryCount;
						Cocos2dxHelper.nativeUnzipProgressCallback(progress);
						progressCount = 0;
					}
					
					
					if(timeDelay)
					{
						delayIndex++;
						// Sleeps 5 ms after every second counted entry. An interruption during the
						// sleep is ignored.
						if (delayIndex >= 2) 
						{
							delayIndex = 0;
							try
							{
								Thread.sleep(5);
								delayIndex = 0;
							} 
							catch (Exception ex) 
							{

							}
						}
					}
					
				}
			} 
			catch (ZipException ex) 
			{
				ex.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("Unzip file Error:" + ex.toString());
				infomsg = ex.toString();
				isUnzipSucc = false;
			} 
			catch (IOException ex) 
			{
				ex.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("Unzip file Error:" + ex.toString());
				infomsg = ex.toString();
				isUnzipSucc = false;
			}
			finally
			{
				if (zipFile != null)
				{
					try
					{
						zipFile.close();
					}
					catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		
		// The finish callback fires on every path, including a missing zip file, but only when
		// notifyGame is set.
		if(notifyGame)
		{
			Cocos2dxHelper.nativeUnzipFinishCallback(isUnzipSucc, infomsg);
		}
		return isUnzipSucc;
	}
	
	/**
	 * Reads the whole file into memory. A missing file and a read error both return "", just as an
	 * empty file does. bytes.toString decodes with the platform default charset.
	 */
	public static String readFileToString(String fileName) 
	{
		
	    try 
	    {
	        FileInputStream stream = new FileInputStream(fileName);
	        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	        
	        int length;
	        byte[] buffer = new byte[512];
	        while ((length = stream.read(buffer)) != -1) {
	            bytes.write(buffer, 0, length);
	        }
	        String lines = bytes.toString();
	        bytes.close();
	        stream.close();
	        
	        return lines;
	    }
	    catch(FileNotFoundException e)
	    {
	    	return "";
	    }
	    catch(IOException e)
	    {
	    	return "";
	    }
	}
	
	/**
	 * Overwrites filePath with content encoded in the platform default charset. Returns true only
	 * after the write, flush and close all succeed.
	 */
	public static boolean writeStringToFile(String filePath, String content)
	{
		boolean isSuccess = false;
		try
		{
			FileOutputStream m_fout = new FileOutputStream(filePath);
			byte[] information_ = content.getBytes();
			m_fout.write(information_);
			m_fout.flush();
			m_fout.close();
			isSuccess = true;
		}
		catch (FileNotFoundException e1)
		{
			return isSuccess;
		} 
		catch (IOException e2)
		{
			return isSuccess;
		}
		return isSuccess;
	}
	
	/**
	 * Compares sizeOfKB plus a fixed reserve of 20 * 1024 * 1024 with the free size from
	 * Cocos2dxHelper: external storage when mounted, internal otherwise. An equal value already
	 * counts as too little. On a shortfall, it shows the matching out-of-memory dialog through
	 * showDialogAndExit and returns false.
	 */
	public static boolean hasEnoughStorage(Context ctx, int sizeOfKB)
	{
		boolean isEnough = true;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			int externalSize = Cocos2dxHelper.getAvailableExternalMemorySize();
			if(sizeOfKB + 20 * 1024 * 1024 >= externalSize)
			{
				isEnough = false;
				Cocos2dxHelper.showDialogAndExit(
						ctx.getResources().getString(R.string.error_msg_title),
						ctx.getResources().getString(R.string.msg_sdcard_nomem));
			}
		} 
		else 
		{
			int internalSize = Cocos2dxHelper.getAvailableInternalMemorySize();
			if(sizeOfKB + 20 * 1024 * 1024 >= internalSize)
			{
				isEnough = false;
				Cocos2dxHelper.showDialogAndExit(
						ctx.getResources().getString(R.string.error_msg_title),
						ctx.getResources().getString(R.string.msg_internal_nomem));
			}
		}
		
		return isEnough;
	}
	
	/**
	 * Builds one line per signature as "name;package;subjectDN;serial", or "name;package;;" for a
	 * package with no signatures. A certificate that fails to parse keeps the name and package but
	 * leaves the subject and serial fields empty.
	 */
	public static String getInstalledAppsInfo(Context ctx)
	{
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> pkgs = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		String appsInfo = "";
		for(PackageInfo pkgInfo : pkgs)
		{
			CharSequence appname = pkgInfo.applicationInfo.loadLabel(pm);
			String appNameStr = "";
			if(appname != null)
			{
				appNameStr = appname.toString();
			}
			String packageStr = "";
			if(pkgInfo.packageName != null)
			{
				packageStr = pkgInfo.packageName;
			}
			Signature[] sigStrings = pkgInfo.signatures;
			if(sigStrings != null && sigStrings.length > 0)
			{
				for(Signature sigStr : sigStrings)
				{
					String appInfo = "";
					appInfo = appInfo+appNameStr+";";
					appInfo = appInfo+packageStr;
					String signatureString = "";
					String serialNumberString = "";
					byte[] rawCert = sigStr.toByteArray();
					InputStream certStream = new ByteArrayInputStream(rawCert);
					try 
					{
						CertificateFactory certFactory = CertificateFactory.getInstance("X509");
						X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
						signatureString = x509Cert.getSubjectDN().toString();
						serialNumberString = x509Cert.getSerialNumber().toString();
					} 
					catch (CertificateException e) 
					{
						signatureString = "";
						serialNumberString = "";
					}
					appInfo = appInfo+";"+signatureString;
					appInfo = appInfo+";"+serialNumberString;
					appInfo = appInfo+"\n";
					appsInfo = appsInfo+appInfo;
				}
			} 
			else 
			{
				appsInfo = appsInfo+appNameStr+";"+packageStr+";"+";"+"\n";
			}
		}
		return appsInfo;
	}
}
