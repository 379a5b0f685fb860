/*
 * Stores ad payloads as text files in one directory per type and ad unit, and hands back the
 * newest file modified within the last hour. Every method builds that directory from packageName,
 * so packageName must be set before the first call. readCachedAd records each file it returns in a
 * shared in-memory set, and later reads skip that file until unmarkUsed removes its name. The
 * synchronized methods guard that set. Files older than an hour that are not marked are deleted
 * while readCachedAd scans.
 */
package app.ads;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AdFileCache {

	/**
	 * Empty until assigned, in which case every path lands under "/data/data//", so it must be set
	 * first.
	 */
	public static String packageName = "";
	
	/**
	 * Names of files already returned by readCachedAd; names are bare file names, so the same name
	 * in two unit directories blocks both.
	 */
	private static Set<String> loadedFileNames = new HashSet<String>();
	
	public static class CacheEntry {
		public String fileName;
		public String content;
	}

	/**
	 * listFiles returns null for a missing directory, and that gives a count of 0.
	 */
	public static synchronized int countRecentFiles(String type, String adUnitId) {
		int count = 0;
		File dir = new File("/data/data/" + packageName + "/adCache/facebook/" + type + "/" + adUnitId);
		File[] files = dir.listFiles();
		long now = System.currentTimeMillis();
		if (files != null) {
			for (File file : files) {
				// Uses the absolute difference, so a timestamp up to an hour in the future also
				// counts as recent.
				if (Math.abs(now - file.lastModified()) <= (3600 * 1000)) {
					++count;
				}
			}
		}
		return count;
	}
	
	/**
	 * Returns null when no unmarked file is recent or the read fails; otherwise it marks the file
	 * so it is not returned again.
	 */
	public static synchronized CacheEntry readCachedAd(String type, String adUnitId) {
		CacheEntry cacheEntry = null;
		File lastFile = null;
		long lastModified = 0;
		File dir = new File("/data/data/" + packageName + "/adCache/facebook/" + type + "/" + adUnitId);
		File[] files = dir.listFiles();
		long now = System.currentTimeMillis();
		if (files != null) {
			for (File file : files) {
				// Marked files are skipped both for selection and for the expiry delete below.
				if (loadedFileNames.contains(file.getName())) {
					continue;
				}
				if (Math.abs(now - file.lastModified()) > (3600 * 1000)) {
					file.delete();
				} else if (lastModified < file.lastModified()) {
					lastModified = file.lastModified();
					lastFile = file;
				}
			}
		}
		if (lastFile != null) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(lastFile));
				// readLine strips line endings, so lines "a" and "b" come back as "ab".
				StringBuffer builder = new StringBuffer();
				try {
					String line = reader.readLine();
					while (line != null) {
						builder.append(line);
						line = reader.readLine();
					}
				} finally {
					reader.close();
				}
				cacheEntry = new CacheEntry();
				cacheEntry.fileName = lastFile.getName();
				cacheEntry.content = builder.toString();
				// Marked only after a successful read, so a file that failed to read stays
				// available.
				loadedFileNames.add(lastFile.getName());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cacheEntry;
	}
	
	/**
	 * Makes a previously returned file eligible for readCachedAd again without touching the file.
	 */
	public static synchronized void unmarkUsed(String fileName) {
		loadedFileNames.remove(fileName);
	}
	
	/**
	 * Not synchronized with the reads; any error, including a missing file, is silently ignored.
	 */
	public static void deleteCachedFile(String fileName, String type, String adUnitId) {
		try {
			File dir = new File("/data/data/" + packageName + "/adCache/facebook/" + type + "/" + adUnitId);
			File file = new File(dir.getAbsolutePath() + "/" + fileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
	}
	
	public static void saveToCache(String fileName, String type, String adUnitId, String content) {
		try {
			File dir = new File("/data/data/" + packageName + "/adCache/facebook/" + type + "/" + adUnitId);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir.getAbsolutePath() + "/" + fileName);
			// An existing file is left as is, so saving the same name twice keeps the first
			// content.
			if (!file.exists()) {
				FileOutputStream stream = new FileOutputStream(file);
				try {
					// getBytes uses the platform default charset.
					stream.write(content.getBytes());
					stream.flush();
				} finally {
					stream.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
