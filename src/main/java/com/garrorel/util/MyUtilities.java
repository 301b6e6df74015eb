/*
 * Groups file, naming and connectivity helpers around one storage folder. dirPath and tempDirPath
 * are fixed from external storage when the class loads, and saveBitmap, incrementedFileName and
 * getFileList all work against dirPath. The log tag is shared with other classes such as
 * ImageProcess. getFileList fills an instance list that getImageList then exposes.
 */
package com.garrorel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MyUtilities {
	private Context ctx;
	static public String dirPath = Environment.getExternalStorageDirectory()
			+ "/Tattoo Camera/";
	static public String tempDirPath = Environment.getExternalStorageDirectory()
			+ "/Tattoo Camera/temp/";

	static public String log = "Tattoo Camera";
	static public final int BRIGHTNESS = 1, CONTRAST = 2, SATURATION = 3,
			TONE = 4;

	public MyUtilities() {
	}

	public MyUtilities(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * The extension is the last dot-separated token and is returned in its original case when it
	 * is one of the listed types: "clip.MP4" gives "MP4", "photo.gif" gives "N/A", and a name with
	 * no dot is tested as a whole, so "png" gives "png".
	 */
	public String getFormat(String caption) {
		StringTokenizer tokens = new StringTokenizer(caption, ".");
		String img = "";
		String capStr = null;
		while (tokens.hasMoreElements()) {
			capStr = tokens.nextToken();
		}
		img = capStr;
		if (capStr.equalsIgnoreCase("mp4"))
			return img;
		else if (capStr.equalsIgnoreCase("3gp")) {
			return img;
		} else if (capStr.equalsIgnoreCase("mp3")) {
			return img;
		} else if (capStr.equalsIgnoreCase("png")) {
			return img;
		} else if (capStr.equalsIgnoreCase("jpeg") || capStr.equalsIgnoreCase("jpg")) {
			return img;
		} else
			return "N/A";
	}

	/**
	 * Takes the last path segment and keeps only the text before its first dot:
	 * "/a/b/photo.final.jpg" gives "photo".
	 */
	public String getFileName(String str) {
		StringTokenizer tokens = new StringTokenizer(str, "/");
		String token = null;
		while (tokens.hasMoreElements()) {
			token = tokens.nextToken();
		}
		System.out.println(token);
		StringTokenizer tok = new StringTokenizer(token, ".");
		String tok1 = tok.nextToken();
		System.out.println(tok1);
		return tok1;
	}

	/**
	 * mkdir creates only the last path level, so the parent must already exist.
	 */
	public void makeAppDirectory(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
			Toast.makeText(context, file + "deleted", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Children are removed before their directory, because a directory can only be deleted once it
	 * is empty.
	 */
	public void DeleteRecursive(File filePath) {
		if (filePath.isDirectory())
			for (File child : filePath.listFiles())
				DeleteRecursive(child);

		filePath.delete();
	}

	/**
	 * The format is appended directly, so the caller supplies the dot. The millisecond clock is
	 * cut to int and may be negative. A clash gives "name-2" followed by those digits, and the new
	 * name is not checked again.
	 */
	public String isFileAlreadyExist(String fileName, String filePath, String format) {
		int millis = (int) System.currentTimeMillis();

		File file = new File(filePath + fileName + format);

		if (file.exists()) {
			Log.d("VCUT", "file exists");

			// File already exists, append a time based suffix to the name
			fileName = fileName + "-2" + String.valueOf(millis);
		} else {
			Log.d("VCUT", "file not exist");
		}

		return fileName;
	}

	public String saveBitmap(Bitmap bmp, String fileName, String format) {
		String path = null;
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(dirPath + fileName + "."
					+ format);

			// JPEG is written at quality 10; PNG is lossless and ignores the quality value. Any
			// other format still creates an empty file and returns its path.
			if (format.equalsIgnoreCase("jpeg")) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 10, out);
			} else if (format.equalsIgnoreCase("png")) {
				bmp.compress(Bitmap.CompressFormat.PNG, 10, out);
			}

			out.flush();
			out.close();
			// The path is set only after flush and close succeed, so any exception leaves the
			// result null.
			path = dirPath + fileName + "." + format;
		} catch (Exception e) {

			Log.e(log, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		return path;
	}

	public String incrementedFileName() {
		File files = null;
		String inc = "";
		if (dirPath != null) {
			files = new File(dirPath);
		}

		// Every entry in dirPath, directories included, is counted: 4 entries give "5".
		inc = String.valueOf((files.list().length + 1));

		return inc;
	}

	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Returns true as soon as any listed network reports CONNECTED.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;
					}
				}

			}

		}

		return false;

	}

	File[] filesList = null;

	private ArrayList<String> imageList = new ArrayList<String>();

	public void getFileList(Context context) {

		// Each call empties imageList and rebuilds it from the non-directory entries of dirPath.
		filesList = null;
		imageList.clear();
		filesList = new File(dirPath).listFiles();
		Log.i(log, "imageList");

		try {
			for (File file : filesList) {
				if (!file.isDirectory()) {
					imageList.add(file.getName());
				}
			}

		} catch (IllegalArgumentException e) {

			Log.e(log, "[Exception in FileUtil class]  ::"
					+ e.toString());
		} catch (SecurityException e) {

			Log.e(log, "[Exception in FileUtil class]  ::"
					+ e.toString());
		} catch (IllegalStateException e) {

			Log.e(log, "[Exception in FileUtil class]  ::"
					+ e.toString());
		}

	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Returns the live list, which the next getFileList call clears and refills.
	 */
	public ArrayList<String> getImageList() {
		return imageList;
	}

}
