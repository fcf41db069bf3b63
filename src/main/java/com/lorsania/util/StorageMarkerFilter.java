/*
 * Name filter that accepts only markers carrying this run's prefix. While examining names, it
 * records every other file starting with ".storage_marker_". One listFiles call thus returns the
 * own markers and leaves the foreign ones in getFoundMarkers.
 */
package com.lorsania.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件过滤器，用于检索指定目录下的存储标识文件。
 */
final class StorageMarkerFilter implements FilenameFilter {
	private List<File> foundMarkers;
	private String prefix;

	/**
	 * 找到的不带本次前缀的存储标识文件，如果没有则为空集合。
	 */
	public List<File> getFoundMarkers() {
		return foundMarkers;
	}

	StorageMarkerFilter(String markerPrefix) {
		super();
		this.prefix = markerPrefix;
		foundMarkers = new ArrayList<File>();
	}

	@Override
	public boolean accept(File dir, String filename) {
		boolean hasPrefix = filename.startsWith(".storage_marker_");
		boolean hasOwnedPrefix = filename.startsWith(prefix);
		if (hasPrefix && !hasOwnedPrefix) {
			foundMarkers.add(new File(dir, filename));
		}
		return hasOwnedPrefix;
	}

}
