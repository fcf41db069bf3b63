/*
 * Finds readable, writable storage roots and skips paths that lead to a root already found. Each
 * accepted directory gets an empty marker file named with a per-instance timestamp prefix. A later
 * candidate that already lists such a marker is treated as a duplicate and rejected. Foreign
 * markers met while listing are gathered too. Usage: construct, add candidates via addPath or
 * scanExternalDirs, read getStorageDirs, then call deleteMarkers.
 */
package com.lorsania.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 帮助获取可读写的扩展存储目录的帮助类。在每个候选目录下创建临时标识文件，如果创建成功则
 * 认为是可用的存储目录；已存在本次标识文件的目录视为重复。
 */

class StorageHelper {
	/**
	 * A set, so equal paths are kept once and getStorageDirs returns them in no defined order.
	 */
	private final HashSet<File> storageDirs;
	private final String markerPrefix;
	private final Context context;

	private StringBuilder log;

	/**
	 * This instance's markers plus foreign ones found while probing; deleteMarkers removes all of
	 * them.
	 */
	private final ArrayList<File> markerFiles;
	/**
	 * Number of accepted directories, also the suffix of the next marker, so the third accepted
	 * directory gets prefix plus 2.
	 */
	private int foundCount;

	StorageHelper(Context context, File startDir) {
		this(context, startDir, false);
	}

	StorageHelper(Context context, File startDir, boolean enableLog) {
		super();
		this.context = context;

		storageDirs = new HashSet<File>();
		markerFiles = new ArrayList<File>();

		// Made unique per instance by the creation time, and starts with the ".storage_marker_"
		// text the filter treats as any marker.
		markerPrefix = ".storage_marker_" + "_" + System.currentTimeMillis()
				+ "_";

		if (enableLog) {
			log = new StringBuilder();
		}

		if (startDir != null) {
			probeMountPoint(startDir);
		}
	}

	boolean addPath(String pathString) {
		return probeMountPoint(new File(pathString));
	}

	@TargetApi(19)
	void scanExternalDirs() {
		if (Build.VERSION.SDK_INT >= 19) {
			File[] dirs = context.getExternalFilesDirs(null);
			// 获取外置存储目录
			if (dirs != null) {
				for (File d : dirs) {
					if (d == null) {
						continue;
					}
					try {
						// 从应用的外部文件目录向上四级，到达存储根目录
						File root = new File(d, "../../../..");
						root = root.getCanonicalFile();

						File[] foundMarks = root
								.listFiles(new StorageMarkerFilter(markerPrefix));
						// No own marker at that root means no probe reached it, so the files dir's
						// parent is recorded rather than the root.
						if (foundMarks == null || foundMarks.length == 0) {
							d = d.getParentFile();
							Log.d("StorageHelper", "Found private storage: %s",
									d);
							appendLog("Found private storage: " + d);
							storageDirs.add(d);
							foundCount += 1;
						}

					} catch (IOException e) {
						e.printStackTrace();
						appendLog("Failed finding private storage: " + d
								+ e.getMessage());
					}
				}
			}
		}
	}

	private boolean probeMountPoint(File mount) {
		boolean isAccessible = false;

		try {
			isAccessible = mount.canRead() && mount.canWrite();
			if (isAccessible) {
				// 过滤器会遍历完整的文件列表，以收集所有关联的标识文件
				StorageMarkerFilter filter = new StorageMarkerFilter(markerPrefix);
				// Returns only this instance's markers; the filter collects foreign markers as a
				// side effect of the same listing.
				File[] foundMarks = mount.listFiles(filter);

				if (foundMarks != null && foundMarks.length != 0) {
					Log.d("StorageHelper", "Duplicated storage: %s", mount);
					appendLog("Duplicated storage: " + mount);
					isAccessible = false;
				} else {
					if (createMarker(mount)) {
						Log.d("StorageHelper", "Found storage: %s", mount);
						appendLog("Found storage: " + mount);
						storageDirs.add(mount);
						isAccessible = true;
						foundCount += 1;
					} else {
						Log.d("StorageHelper", "Inaccessiable mount point: %s",
								mount);
						appendLog("Inaccessiable mount point: " + mount);
						isAccessible = false;
					}
				}

				// 创建完marker、处理完mount点后保存mark文件
				List<File> safeMarks = filter.getFoundMarkers();
				if (!safeMarks.isEmpty()) {
					markerFiles.addAll(safeMarks);
				}

			} else {
				Log.d("StorageHelper", "Inaccessiable mount point: %s", mount);
				appendLog("Inaccessiable mount point: " + mount);
				isAccessible = false;
			}

		} catch (IOException e) {
			Log.w("StorageHelper", "Failed to process mount point %s.", mount);
			Log.w("StorageHelper", e);
			appendLog("Failed to process mount point: " + mount + e.getMessage());
			isAccessible = false;
		}
		return isAccessible;
	}

	/**
	 * Returns false without throwing when rootDir is not writable or the name already exists; an
	 * IOException from createNewFile goes to probeMountPoint.
	 */
	private boolean createMarker(File rootDir) throws IOException {
		if (rootDir.canWrite()) {
			File marker = new File(rootDir, markerPrefix + foundCount);
			if (marker.createNewFile()) {
				markerFiles.add(marker);
				return true;
			}
		}
		return false;
	}

	void deleteMarkers() {
		for (File file : markerFiles) {
			// Delete results are ignored, so a marker that cannot be removed stays on disk.
			file.delete();
		}
	}

	File[] getStorageDirs() {
		return storageDirs.toArray(new File[storageDirs.size()]);
	}

	void appendLog(String text) {
		if (log != null) {
			log.append(text);
			log.append("\n");
		}
	}
}
