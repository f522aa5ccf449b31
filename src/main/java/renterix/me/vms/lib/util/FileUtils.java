package renterix.me.vms.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * File names, kinds, sizes and the phone's storage folders.
 */
public final class FileUtils {
	private static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>(Arrays.asList("3gp",
			"asf", "avi", "divx", "flv", "f4v", "m2ts", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg",
			"mts", "ogv", "rm", "rmvb", "ts", "vob", "webm", "wmv"));
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<String>(Arrays.asList("bmp",
			"gif", "jpeg", "jpg", "png", "webp"));
	private static final Set<String> PLAYLIST_EXTENSIONS = new HashSet<String>(Arrays.asList(
			"m3u", "m3u8", "pls", "xspf", "mpls"));
	/** Schemes of paths the server reaches over the network (shares, not its own disks). */
	private static final String[] NETWORK_SCHEMES = { "smb://", "nfs://", "ftp://", "sftp://",
			"upnp://", "afp://" };

	/**
	 * Audio and subtitle language choices, in the order of R.array.setting_audio_language and
	 * R.array.setting_subtitle_language (the stored "audio_lang"/"sub_lang" positions index both).
	 */
	private static final String[] LANGUAGE_CODES = { "auto", "original", "en", "fr", "zh", "de",
			"es", "ja", "ko", "th" };
	/** Subtitle/share charsets, in the order of R.array.setting_character_set. */
	private static final String[] CHARSET_NAMES = { "UTF-8", "ISO-8859-1", "windows-1252",
			"windows-1250", "windows-1251", "Shift_JIS", "EUC-KR", "GBK", "Big5", "windows-1256",
			"windows-1255", "windows-874" };

	private FileUtils() {
	}

	public static String[] getLanguageCodes() {
		return LANGUAGE_CODES.clone();
	}

	public static String[] getCharsetNames() {
		return CHARSET_NAMES.clone();
	}

	/** The last path segment ("/" or "\" separated), or the path itself. */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(index + 1);
	}

	/** The lower-case extension without the dot, or "" when the name has none. */
	public static String getExtension(String path) {
		String name = getFileName(path);
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static boolean isVideo(String name) {
		return VIDEO_EXTENSIONS.contains(getExtension(name));
	}

	public static boolean isImage(String name) {
		return IMAGE_EXTENSIONS.contains(getExtension(name));
	}

	public static boolean isPlaylist(String path) {
		return PLAYLIST_EXTENSIONS.contains(getExtension(path));
	}

	/** A path on a disk of the server itself: "/..." or a drive such as "D:\..." or "D:/...". */
	public static boolean isLocalFile(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return path.startsWith("/") || path.matches("^[A-Za-z]:[\\\\/].*");
	}

	/** A path on a network share (smb, nfs, ftp, upnp ...). */
	public static boolean isRemoteFile(String path) {
		if (path == null) {
			return false;
		}
		String lower = path.toLowerCase(Locale.US);
		for (String scheme : NETWORK_SCHEMES) {
			if (lower.startsWith(scheme)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A base name for a new file in directory: name itself, or "name(1)", "name(2)" ... when
	 * name + extension is already taken there. The extension is not part of the result.
	 */
	public static String generateFileName(String directory, String name, String extension) {
		String candidate = name;
		int i = 1;
		while (new File(directory, candidate + extension).exists()) {
			candidate = name + "(" + i++ + ")";
		}
		return candidate;
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** e.g. 512 gives "512 B", 1536 gives "1.5 KB", 1288490188 gives "1.2 GB". */
	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes;
		int unit = -1;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	/** The phone's shared ("internal") storage. */
	public static File getInternalDir() {
		return Environment.getExternalStorageDirectory();
	}

	/** The camera folder, the first folder scanned for local videos. */
	public static String getVideoDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath();
	}

	/**
	 * The roots of the other mounted storages (SD cards), not counting the internal one. The list
	 * may be changed by the caller.
	 */
	public static List<File> getStorageDirs(Context context) {
		List<File> dirs = new ArrayList<File>();
		String internal = getInternalDir().getAbsolutePath();
		for (File appDir : context.getExternalFilesDirs(null)) {
			if (appDir == null) {
				continue;
			}
			String path = appDir.getAbsolutePath();
			int index = path.indexOf("/Android/data/");
			File root = new File(index > 0 ? path.substring(0, index) : path);
			if (!root.getAbsolutePath().equals(internal) && !dirs.contains(root)) {
				dirs.add(root);
			}
		}
		return dirs;
	}
}
