/*
 * Builds the File for a named folder directly under the external storage root, without creating
 * the folder.
 */
package com.example.abner.stickerdemo.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The folder of that name in the external storage root, where the editor saves its pictures.
     */
    public static File getOutputFolderName(String name) {
	return new File(Environment.getExternalStorageDirectory(), name);
    }
}
