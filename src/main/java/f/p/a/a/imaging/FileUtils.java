/*
 * Resolves and creates folders under the app's external files directory, builds unique image file
 * names there, and renames, writes or appends files. getDocFilesDir and getDocDir build on
 * getAppFilesDir, so each call creates any missing folder along the way.
 */
package f.p.a.a.imaging;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FileUtils {
	public static File getAppFilesDir(Context context) {
		File appFilesDir = context.getExternalFilesDir("");
		if (!appFilesDir.exists()) {
			appFilesDir.mkdir();
		}
		return appFilesDir;
	}

	public static String renameFileKeepExt(Context context, @NonNull String oldFilePath, @NonNull String newFileName) {
		// The parent comes from the last '/' and the extension from the last '.'. For example,
		// /a/b/img.jpg renamed to scan gives /a/b/scan.jpg. A path with no '.' makes substring
		// throw. The new path is returned whether or not renameTo succeeded.
		String parentDir = oldFilePath.substring(0, oldFilePath.lastIndexOf("/"));
		String newFilePath = parentDir + "/" + newFileName + oldFilePath.substring(oldFilePath.lastIndexOf("."));
		File oldFile = new File(oldFilePath);
		File newFile = new File(newFilePath);
		oldFile.renameTo(newFile);
		oldFile.renameTo(newFile);
		Log.i("newFilePath", "renameFileName: " + newFilePath + "   newFileName: " + newFileName);
		return newFilePath;
	}

	public static File getDocFilesDir(Context context) {
		File docFilesDir = new File(getAppFilesDir(context), "doc_files");
		if (!docFilesDir.exists()) {
			docFilesDir.mkdirs();
		}
		return docFilesDir;
	}

	/**
	 * Folder for the Word and TXT documents the app writes.
	 */
	public static File getDocDir(Context context) {
		File docDir = new File(getAppFilesDir(context), "doc");
		if (!docDir.exists()) {
			docDir.mkdirs();
		}
		return docDir;
	}

	/**
	 * Writes content to file as UTF-8, replacing what the file held (appendToFile adds to it).
	 * Returns whether it was written.
	 */
	public static boolean writeText(String content, File file) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static File createImageFile(Context context, String fileNamePrefix) {
		File imagePath = FileUtils.getAppFilesDir(context);
		// Only builds the File; nothing is created on disk. The timestamp has one-second
		// resolution, so the random UUID keeps two names from the same second distinct.
		String key = com.blankj.utilcode.util.TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
		UUID uuid = UUID.randomUUID();
		String uriName = fileNamePrefix + "_" + key + "_" + uuid + ".jpg";
		File outPutImg = new File(imagePath, uriName);
		return outPutImg;
	}

	/** Returns whether content was appended. */
	public static boolean appendToFile(String content, File file) {
		try {
			// Mode rwd writes content to storage synchronously, and seeking to the current length
			// puts the bytes at the end. The text is encoded with the platform default charset,
			// while writeText forces UTF-8.
			RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
			randomFile.seek(file.length());
			randomFile.write(content.getBytes());
			randomFile.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
