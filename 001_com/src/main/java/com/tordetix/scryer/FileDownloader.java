/*
 * Downloads one URL into a local file and, when the server advertises byte ranges, fetches it as
 * blocks of at most maxBlockSize on up to maxThreadCount threads. It keeps a ".meta" record of
 * unfinished ranges so a later instance can resume. The constructor starts a ControlThread right
 * away. That thread sends a HEAD request, decides whether to resume, hands blocks from
 * remainBlocks to DownloadThreads and waits for them. It then deletes the record and checks an
 * optional remote MD5. The block lists, savedSize and fileHandle are guarded by this object's
 * monitor, whose wait/notify also limits and tracks running threads.
 */
package com.tordetix.scryer;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileDownloader {

	public static final int STATE_INIT = 0;			// 正在初始化
	public static final int STATE_DOWNLOADING = 1;	// 正在下载
	public static final int STATE_FINISHED = 2;		// 下载成功
	public static final int STATE_ERROR = 3;		// 下载出错
	public static final int STATE_CANCELED = 4;		// 下载被取消

	protected String url;				// 下载文件的URL
	protected File file;				// 下载的目标文件
	protected File metaFile;			// 文件下载的中间记录
	protected int fileSize;				// 下载文件的主体大小（单位：byte）
	protected long lastModified;		// 服务器上文件的最后修改时间戳
	protected int maxThreadCount;		// 最多开启的下载线程数
	protected int maxBlockSize;			// HTTP请求分段的最大长度（单位：byte）
	protected int state;				// 当前下载的状态
	protected String errorMessage;		// 错误信息

	protected RandomAccessFile fileHandle;							// 文件访问句柄
	/**
	 * Blocks are kept in acquisition order, not sorted; getProgressDetail sorts a copy.
	 */
	protected List<int[]> remainBlocks = new ArrayList<int[]>();	// 待下载的块，元素为 [start, length]
	/**
	 * These arrays are the same instances handed to DownloadThreads, which advance element 2 as
	 * bytes arrive; finishBlock finds them by identity.
	 */
	protected List<int[]> downloadingBlocks = new ArrayList<int[]>();	// 正在下载的块，元素为 [start, length, downloadedLength]
	/**
	 * Counts only whole blocks passed to finishBlock, plus on resume everything the record lists
	 * as not remaining.
	 */
	protected int savedSize;															// 已经下载并保存好的内容长度（单位：byte）
	protected List<DownloadThread> downloadThreads = new ArrayList<DownloadThread>();	// 正在运行的下载线程

	protected ControlThread controlThread;
	protected static final int MAX_TRIES = 3;		// 每个块最多的请求次数

	/**
	 * Because the control thread starts here, the download begins as soon as the object is built;
	 * there is no separate start call.
	 */
	public FileDownloader(String url, String file, int maxThreadCount, int maxBlockSize) {
		this.url = url;
		this.file = new File(file);
		this.file.getParentFile().mkdirs();
		this.metaFile = new File(file + ".meta");
		this.maxThreadCount = maxThreadCount;
		this.maxBlockSize = maxBlockSize;
		state = STATE_INIT;
		controlThread = new ControlThread();
		controlThread.start();
	}

	public int getState() {
		return state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 获得下载的进展情况，各元素为 {start, length, downloadedLength}
	 * @return 返回从头开始的，中间无间断的下载进度
	 */
	public synchronized List<int[]> getProgressDetail() {
		// Builds a gap-free list from offset 0 to fileSize: pending blocks get downloadedLength
		// -1, active blocks their live count, and every gap is a finished range whose
		// downloadedLength equals its length. Example with fileSize 100, remaining [60,40] and
		// downloading [20,20,5]: after sorting, gaps produce
		// [0,20,20],[20,20,5],[40,20,20],[60,40,-1].
		List<int[]> ret = new ArrayList<int[]>();
		int i;
		for (i = 0; i < remainBlocks.size(); i++) {
			int[] b = remainBlocks.get(i);
			ret.add(new int[]{b[0], b[1], -1});
		}
		for (i = 0; i < downloadingBlocks.size(); i++) {
			int[] b = downloadingBlocks.get(i);
			ret.add(new int[]{b[0], b[1], b[2]});
		}
		// Exchange sort by start offset; the lists are short, so a quadratic sort is enough.
		for (i = 0; i < ret.size() - 1; i++) {
			for (int j = i + 1; j < ret.size(); j++) {
				if (ret.get(i)[0] > ret.get(j)[0]) {
					int[] tmp = ret.get(i);
					ret.set(i, ret.get(j));
					ret.set(j, tmp);
				}
			}
		}
		int e = 0;
		for (i = 0; i < ret.size(); i++) {
			int[] b = ret.get(i);
			if (b[0] > e) {
				// Inserting at i moves b to i+1; the extra i++ skips b, whose end has already been
				// taken into e.
				ret.add(i, new int[]{e, b[0] - e, b[0] - e});
				e = b[0] + b[1];
				i++;
			} else {
				e = b[0] + b[1];
			}
		}
		if (ret.size() == 0) {
			// Nothing pending or active means the whole file counts as done; with fileSize 0 this
			// is a single [0,0,0] entry.
			ret.add(new int[]{0, fileSize, fileSize});
		} else {
			int[] b = ret.get(ret.size() - 1);
			if (b[0] + b[1] < fileSize) {
				ret.add(new int[]{b[0] + b[1], fileSize - b[0] - b[1], fileSize - b[0] - b[1]});
			}
		}
		return ret;
	}

	/**
	 * 获得当前的下载进度，单位为0-1
	 */
	public synchronized double getProgress() {
		// Guards against division by zero before the HEAD request has set fileSize.
		return fileSize == 0 ? 0 : (double)getDownloadedSize() / fileSize;
	}

	/**
	 * 获得当前下载完成的体积，单位为byte
	 */
	public synchronized int getDownloadedSize() {
		// Partial bytes of active blocks are included; a failed block resets its count to 0, so
		// this value can go down.
		int ret = savedSize;
		for (int i = 0; i < downloadingBlocks.size(); i++) {
			ret += downloadingBlocks.get(i)[2];
		}
		return ret;
	}

	/**
	 * 取消目前的下载
	 */
	public synchronized void cancel() {
		// Setting the state first makes saveFileBlock and finishBlock ignore later writes, so they
		// never touch the handle nulled below.
		state = STATE_CANCELED;
		if (fileHandle != null) {
			try {
				fileHandle.close();
			} catch (Exception e) {
			}
			fileHandle = null;
		}
		file.delete();
		metaFile.delete();
		try {
			// Wakes a control thread blocked in acquireDownloadThread or waitAllDownloadThreads so
			// it can see the cancel.
			notify();
		} catch (Exception e) {
		}
	}

	/**
	 * 从磁盘中读进文件下载记录
	 */
	protected synchronized void loadMetaData() throws IOException {
		// Record layout: int file size, long last-modified stamp, int block count, then that many
		// [start, length] int pairs.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(metaFile);
			DataInputStream dis = new DataInputStream(fis);
			fileSize = dis.readInt();
			lastModified = dis.readLong();
			int count = dis.readInt();
			remainBlocks.clear();
			for (int i = 0; i < count; i++) {
				int[] block = new int[]{dis.readInt(), dis.readInt()};
				remainBlocks.add(block);
			}
			dis.close();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * 保存下载状态到磁盘中
	 */
	protected synchronized void saveMetaData() {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(metaFile);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeInt(fileSize);
			dos.writeLong(lastModified);
			// Active blocks are stored as fully remaining, without their partial progress, so a
			// resume fetches them again from their start.
			dos.writeInt(remainBlocks.size() + downloadingBlocks.size());
			int i;
			for (i = 0; i < remainBlocks.size(); i++) {
				int[] block = remainBlocks.get(i);
				dos.writeInt(block[0]);
				dos.writeInt(block[1]);
			}
			for (i = 0; i < downloadingBlocks.size(); i++) {
				int[] block = downloadingBlocks.get(i);
				dos.writeInt(block[0]);
				dos.writeInt(block[1]);
			}
			dos.flush();
			dos.close();
			// Cleared after a successful close so the finally block does not close the stream a
			// second time.
			fos = null;
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * 获得当前需要下载的待定文本块，如果已经没有的话返回null，否则返回的数组内容为 [start, length, downloadedLength]
	 * 所得的文本块从 remainBlocks 数组中移到 downloadingBlocks 数组中
	 */
	protected synchronized int[] acquireBlock() {
		// Splits from the head of the list. Example with maxBlockSize 100 and remaining [0,250]:
		// returns [0,100,0], and the remaining entry becomes [100,150] in place.
		if (remainBlocks.size() == 0) {
			return null;
		}
		int[] ret;
		int[] block = remainBlocks.get(0);
		if (block[1] <= maxBlockSize) {
			ret = new int[]{block[0], block[1], 0};
			remainBlocks.remove(0);
		} else {
			ret = new int[]{block[0], maxBlockSize, 0};
			block[0] += maxBlockSize;
			block[1] -= maxBlockSize;
		}
		downloadingBlocks.add(ret);
		return ret;
	}

	/**
	 * 把下载好的某个分块文件块录进文件中
	 * @param start 文件块的开始地址
	 * @param payload 文件块的内容
	 * @param length 文件块的长度
	 */
	protected synchronized void saveFileBlock(int start, byte[] payload, int length) throws IOException {
		// Writes are skipped after cancel or error, so a late thread cannot write into a closed or
		// deleted file.
		if (state == STATE_DOWNLOADING) {
			fileHandle.seek(start);
			fileHandle.write(payload, 0, length);
			Log.i("scryer", "save file block " + start + "," + length);
		}
	}

	/**
	 * 把下载完成的块信息从 downloadingBlocks 移除，累加已下载体积，保存下载记录
	 */
	protected synchronized void finishBlock(int block[]) throws IOException {
		if (state == STATE_DOWNLOADING) {
			// A block that is short of its length, or not found among the active ones, raises
			// IOException; the DownloadThread treats that as a failed attempt.
			if (block[1] != block[2]) {
				throw new IOException();
			}
			int index = -1;
			for (int i = 0; i < downloadingBlocks.size(); i++) {
				if (downloadingBlocks.get(i) == block) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				throw new IOException();
			}
			downloadingBlocks.remove(index);
			savedSize += block[1];
			// The record is rewritten after every finished block, so an interrupted run loses at
			// most the blocks in flight.
			saveMetaData();
		}
	}

	/**
	 * 获得一个下载线程
	 */
	protected synchronized DownloadThread acquireDownloadThread() {
		// Blocks until unregisterDownloadThread frees a slot; interrupts are ignored and the loop
		// re-checks.
		while (downloadThreads.size() >= maxThreadCount) {
			try {
				wait();
			} catch (Exception e) {
			}
		}
		DownloadThread ret = new DownloadThread();
		downloadThreads.add(ret);
		return ret;
	}

	/**
	 * 把某个下载线程从数组中移除，并通知等待线程重新检查数组状态
	 */
	protected synchronized void unregisterDownloadThread(DownloadThread inst) {
		downloadThreads.remove(inst);
		try {
			notify();
		} catch (Exception e) {
		}
	}

	protected synchronized void waitAllDownloadThreads() {
		while (downloadThreads.size() > 0) {
			try {
				wait();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 主控线程
	 * @category thread
	 */
	protected class ControlThread extends Thread {
		/**
		 * Values from the HEAD response, compared with the stored record before fileSize and
		 * lastModified are overwritten.
		 */
		protected int serverFileSize;
		protected long serverFileLastModified;
		protected boolean serverSupportRanges;

		public void run() {
			// 获得远程文件信息
			try {
				fetchFileInfo();
			} catch (IOException e) {
				if (state != STATE_CANCELED) {
					state = STATE_ERROR;
					errorMessage = "Fail to get file information";
				}
				return;
			}
			if (state == STATE_CANCELED) {
				return;
			}
			// getContentLength gives -1 when the server sends no length, which leads to "Unknown
			// file size".
			if (serverFileSize <= 0) {
				state = STATE_ERROR;
				errorMessage = serverFileSize == 0 ? "Empty file" : "Unknown file size";
				return;
			}
			synchronized (FileDownloader.this) {
				// 准备下载
				boolean allowContinue;
				// Without range support the whole file becomes one block on one thread, and no
				// earlier record is reused.
				if (!serverSupportRanges) {
					allowContinue = false;
					maxThreadCount = 1;
					maxBlockSize = serverFileSize;
				} else {
					if (!metaFile.exists() || !file.exists()) {
						allowContinue = false;
					} else {
						try {
							loadMetaData();
							// Resumes only if the size and modification stamp match the record; a
							// missing Last-Modified makes the stamp the current time, so such
							// files restart.
							if (fileSize == serverFileSize && lastModified == serverFileLastModified) {
								allowContinue = true;
							} else {
								allowContinue = false;
							}
						} catch (Exception e) {
							allowContinue = false;
						}
					}
				}
				fileSize = serverFileSize;
				lastModified = serverFileLastModified;
				if (!allowContinue) {
					Log.i("scryer", "new download progress");
					remainBlocks.clear();
					remainBlocks.add(new int[]{0, fileSize});
					savedSize = 0;
				} else {
					// Example: fileSize 1000 with remaining [200,100] and [700,300] gives
					// savedSize 600.
					savedSize = fileSize;
					for (int i = 0; i < remainBlocks.size(); i++) {
						savedSize -= remainBlocks.get(i)[1];
					}
					Log.i("scryer", "continue download progress, saved size: " + savedSize);
				}
				try {
					// "rws" keeps existing bytes, which a resume depends on, and writes content
					// and metadata through synchronously.
					fileHandle = new RandomAccessFile(file, "rws");
				} catch (Exception e) {
					state = STATE_ERROR;
					errorMessage = "Can't create file";
					Log.i("scryer", "create file error: " + e);
					e.printStackTrace();
					return;
				}
			}
			if (state == STATE_CANCELED) {
				return;
			}
			// 开始下载
			state = STATE_DOWNLOADING;
			while (true) {
				// A block is taken before a thread slot, and the state is checked after each step
				// because cancel or a failing block can change it during either wait.
				int[] blockInfo = acquireBlock();
				if (state != STATE_DOWNLOADING || blockInfo == null) {
					break;
				}
				DownloadThread t = acquireDownloadThread();
				if (state != STATE_DOWNLOADING) {
					break;
				}
				t.setBlock(blockInfo, serverSupportRanges);
				t.start();
				Log.i("scryer", "create new download thread for block " + blockInfo[0] + "," + blockInfo[1]);
			}
			// After cancel there is nothing to wait for here; cancel has already closed the handle
			// and deleted both files.
			if (state == STATE_DOWNLOADING) {
				waitAllDownloadThreads();
			}
			if (state != STATE_CANCELED) {
				try {
					fileHandle.close();
				} catch (Exception e) {
				}
				fileHandle = null;
				// A block that kept failing ends the download; its record stays for a later continue.
				if (state == STATE_ERROR) {
					return;
				}
				metaFile.delete();
				Log.i("scryer", "download finished: " + file);
				// 如果有 md5，进行对比
				String remoteMD5 = fetchFileMD5();
				// A missing or unreadable checksum file yields null and skips the check, while an
				// unreadable local file yields "" and fails it.
				if (remoteMD5 != null) {
					String md5 = FileDownloader.getFileMD5(file);
					if (!md5.equalsIgnoreCase(remoteMD5)) {
						Log.e("scryer", "md5 error: local " + md5 + ", remote " + remoteMD5);
						state = STATE_ERROR;
						errorMessage = "MD5 error";
						return;
					} else {
						Log.i("scryer", "md5 pass: local " + md5 + ", remote " + remoteMD5);
					}
				}
				// 一切成功
				state = STATE_FINISHED;
			}
		}

		protected void fetchFileInfo() throws IOException {
			HttpURLConnection conn = null;
			try {
				Log.i("scryer", "Fetch file info for url: " + url);
				conn  = (HttpURLConnection)new URL(url).openConnection();
				conn.setRequestMethod("HEAD");
				// Only 200 is accepted for the HEAD request.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException();
				}
				serverFileSize = conn.getContentLength();
				Log.i("scryer", "conent length = " + serverFileSize);
				// True whenever the header is present, whatever its value.
				serverSupportRanges = conn.getHeaderField("Accept-Ranges") != null;
				Log.i("scryer", "Accept-Ranges = " + conn.getHeaderField("Accept-Ranges"));
				String modifyStr = conn.getHeaderField("Last-Modified");
				Log.i("scryer", "Last-Modified = " + modifyStr);
				if (modifyStr == null) {
					serverFileLastModified = System.currentTimeMillis();
				} else {
					try {
				        // Locale.US lets English day and month names parse whatever the device
				        // locale is.
				        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				        serverFileLastModified = format.parse(modifyStr).getTime();
					} catch (Exception e) {
						serverFileLastModified = System.currentTimeMillis();
					}
				}
				Log.i("scryer", "Last-Modified time = " + new Date(serverFileLastModified).toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		protected String fetchFileMD5() {
			HttpURLConnection conn = null;
			try {
				Log.i("scryer", "Fetch md5 for url: " + url);
				// The checksum is expected at the same URL with ".md5.txt" appended.
				conn  = (HttpURLConnection)new URL(url + ".md5.txt").openConnection();
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException();
				}
				int len = conn.getContentLength();
				InputStream is = conn.getInputStream();
				byte[] buf;
				if (len >= 0) {
					buf = new byte[len];
					(new DataInputStream(is)).readFully(buf);
				} else {
					// 没有长度时读到流结束
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] chunk = new byte[1024];
					for (int n; (n = is.read(chunk)) != -1; ) {
						bos.write(chunk, 0, n);
					}
					buf = bos.toByteArray();
				}
				is.close();
				// Trimmed so that a trailing newline in the text file does not break the
				// case-insensitive comparison.
				return (new String(buf, "UTF-8")).trim();
			} catch (Exception e) {
				return null;
			} finally {
				if (conn != null) {
					try {
						conn.disconnect();
					} catch (Exception e2) {
					}
				}
			}
		}
	}

	/**
	 * 文件下载线程
	 * @category thread
	 */
	protected class DownloadThread extends Thread {

		protected byte[] buffer;
		protected int[] blockInfo;
		protected boolean supportRanges;
		protected int failures;

		/**
		 * Must be called before start. With ranges the buffer holds the whole block; otherwise the
		 * block is the whole file and the buffer is capped at 1024000 bytes. Example: a
		 * 2,500,000-byte file is written in chunks at offsets 0, 1,024,000 and 2,048,000.
		 */
		public void setBlock(int[] block, boolean supportRanges) {
			blockInfo = block;
			this.supportRanges = supportRanges;
			if (supportRanges) {
				buffer = new byte[block[1]];
			} else {
				buffer = new byte[Math.min(block[1], 1024000)];	// 最大1000k
			}
		}

		@Override
		public void run() {
			while (true) {
				HttpURLConnection conn = null;
				try {
					conn  = (HttpURLConnection)new URL(url).openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					if (supportRanges) {
						// The range end is inclusive: start 100 with length 50 requests
						// "bytes=100-149".
						conn.setRequestProperty("Range", "bytes=" + blockInfo[0] + "-" + (blockInfo[0] + blockInfo[1] - 1));
					}
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
						Log.e("scryer", "Range request return " + code + " for block " + blockInfo[0] + "," + blockInfo[1]);
						throw new IOException();
					}
					// A 200 reply carrying the whole file fails this check unless the block is the
					// whole file.
					if (conn.getContentLength() != blockInfo[1]) {
						Log.e("scryer", "Range content length " + conn.getContentLength() + " not equal to required size " + blockInfo[1]);
						throw new IOException();
					}
					// 读数据
					InputStream is = conn.getInputStream();
					DataInputStream dis = new DataInputStream(is);
					// Fills the buffer completely before each write, and bufferStart keeps the
					// block offset that the chunk belongs to.
					while (blockInfo[2] < blockInfo[1]) {
						int remain = blockInfo[1] - blockInfo[2];
						int needLen = Math.min(remain, buffer.length);
						int bufferPos = 0;
						int bufferStart = blockInfo[2];
						while (true) {
							int len = dis.read(buffer, bufferPos, needLen - bufferPos);
							if (len == -1) {
								throw new IOException("No enough data");
							}
							if (len == 0) {
								continue;
							}
							bufferPos += len;
							// Updated per read so getDownloadedSize shows live progress.
							blockInfo[2] += len;
							if (bufferPos >= needLen) {
								break;
							}
						}
						saveFileBlock(blockInfo[0] + bufferStart, buffer, needLen);
					}
					is.close();
					// 成功完成
					finishBlock(blockInfo);
					Log.i("scryer", "download block succ: " + blockInfo[0] + "," + blockInfo[1]);
					unregisterDownloadThread(this);
					return;
				} catch (Exception e) {
					Log.e("scryer", "Range request error for block " + blockInfo[0] + "," + blockInfo[1] + " at " + blockInfo[2]);
			        StringWriter traceText = new StringWriter();
			        PrintWriter traceWriter = new PrintWriter(traceText);
			        e.printStackTrace(traceWriter);
			        traceWriter.flush();
			        Log.e("scryer", traceText.toString());
					// Every retry re-requests the block from its start, so the partial count is
					// reset.
					blockInfo[2] = 0;
					// Gives up when the download was cancelled or ended, or after MAX_TRIES failures.
					if (state != STATE_DOWNLOADING || ++failures >= MAX_TRIES) {
						// The state check runs under the monitor so a concurrent cancel is not
						// overwritten with an error.
						synchronized (FileDownloader.this) {
							if (state == STATE_DOWNLOADING) {
								state = STATE_ERROR;
								errorMessage = "Fail to download block";
							}
						}
						// Unregistering on both exits is what lets waitAllDownloadThreads return.
						unregisterDownloadThread(this);
						return;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception e2) {
					}
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
	}

	private static final char hexDigits[] = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	public static String getHexString(byte[] b) {
		char[] c = new char[b.length * 2];
		int i, p = 0;
		byte m;
		for (i = 0; i < b.length; i++) {
			m = b[i];
			// The byte is sign-extended to int, and the mask keeps only the high nibble: 0xAB
			// gives 'a' then 'b'.
			c[p++] = hexDigits[m >>> 4 & 0x0f];
			c[p++] = hexDigits[m & 0x0f];
		}
		return new String(c);
	}

	/**
	 * Returns 32 lowercase hex digits, or "" if the file cannot be read or MD5 is unavailable.
	 */
	public static String getFileMD5(File f) {
		String ret = "";
		try (FileInputStream fis = new FileInputStream(f)) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[10240];
			int len;
			while (true) {
				len = fis.read(buf);
				if (len < 0) {
					break;
				}
				if (len > 0) {
					md5.update(buf, 0, len);
				}
			}
			buf = md5.digest();
			ret = getHexString(buf);
		} catch (Exception e) {
		}
		return ret;
	}

}
