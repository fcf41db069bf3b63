/*
 * Persists the name-service configuration as UTF-8 text in a file named name_service in the app's
 * private files directory. I/O failures while saving or loading are logged instead of thrown.
 */
package com.lorsania.nameservice;

import android.content.Context;

import com.lorsania.util.IOUtilities;
import com.lorsania.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ConfigFileStore {
	
	private File configFile;
	
	public ConfigFileStore(Context c) {
		configFile = new File(c.getFilesDir(), "name_service");
	}
	
	public void deleteFile(){
		configFile.delete();
	}
	
	public void saveConfig(String config) {
		try {
			IOUtilities.saveToFile(configFile, config, "utf-8");
		} catch (IOException e) {
			Log.d(e.getMessage());
		}
	}
	
	public String loadConfig() {
		String returnString = null;
		try {
			FileInputStream fileStream = new FileInputStream(configFile);
			returnString = IOUtilities.loadContent(fileStream, "utf-8");
		}
		catch(FileNotFoundException e) {
			Log.d(e.getMessage());
		} 
		catch (IOException e) {
			Log.d(e.getMessage());
		}
		
		// A missing or unreadable file yields an empty string rather than null.
		return returnString == null ? "" : returnString;
	}
}
