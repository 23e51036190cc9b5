/*
 * Stores on/off flags as small text files in app storage and reads them back. A flag counts as set
 * only when the file's content, with its line breaks dropped, equals exactly "true". A missing or
 * unreadable file reads as false. The auto-start flag lives in the files directory. The reboot
 * flag lives in the cache directory, where setStartAfterReboot writes it and isStartAfterReboot
 * reads it. WatchdogService consults that reboot flag before bringing another app back to the
 * front.
 */
package ru.welrolor.watchdogextension;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SettingsClass {
	
	static final String LOG_TAG = "Welrolor Watchdog Extension";
	
	/**
	 * Reads every line and joins them with no separator, so a file holding "true\n" counts as set,
	 * while "True" or " true" does not. A missing file lands in the FileNotFoundException branch
	 * and the method returns false.
	 */
	public Boolean isAutoStartNeeded ( Context context ) {
		Boolean result = false;
		File path = context.getFilesDir();
	    File file = new File(path, "isAutoStartNeeded.dat");
		try {
		    FileInputStream inputStream = new FileInputStream(file);
		    if ( inputStream != null ) {
		      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		      String receiveString = "";
		      StringBuilder stringBuilder = new StringBuilder();
		      while ( (receiveString = bufferedReader.readLine()) != null ) {
		        stringBuilder.append(receiveString);
		      }
		      inputStream.close();
		      if ( stringBuilder.toString().equals("true") ) {
		        result = true;
		      }
		      Log.i(LOG_TAG, "SettingsClass -> isAutoStartNeeded = " + result);
		      return result;
		    }
		  }
		  catch (FileNotFoundException e) {
		    Log.e(LOG_TAG,"SettingsClass -> File not found: " + e.toString());
		  } catch (IOException e) {
		    Log.e(LOG_TAG,"SettingsClass -> Can not read file: " + e.toString());
		  }
		return result;
	}
	
	public Boolean isStartAfterReboot ( Context context ) {
		Boolean result = false;
		// This must be the same directory and file name that setStartAfterReboot writes. Otherwise
		// the reader would never see the marker.
		File path = context.getCacheDir();
	    File file = new File(path, "boot_receiver_start.dat");
		try {
		    FileInputStream inputStream = new FileInputStream(file);
		    if ( inputStream != null ) {
		      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		      String receiveString = "";
		      StringBuilder stringBuilder = new StringBuilder();
		      while ( (receiveString = bufferedReader.readLine()) != null ) {
		        stringBuilder.append(receiveString);
		      }
		      inputStream.close();
		      if ( stringBuilder.toString().equals("true") ) {
		        result = true;
		      }
		      Log.i(LOG_TAG, "SettingsClass -> isStartAfterReboot = " + result);
		      return result;
		    }
		  }
		  catch (FileNotFoundException e) {
		    Log.e(LOG_TAG,"SettingsClass -> File not found: " + e.toString());
		  } catch (IOException e) {
		    Log.e(LOG_TAG,"SettingsClass -> Can not read file: " + e.toString());
		  }
		return result;
	}
	
	public void setStartAfterReboot ( Context context ) {
		File path = context.getCacheDir();
		File file = new File(path, "boot_receiver_start.dat");
		try
		{
		  // FileOutputStream truncates any earlier content, so afterwards the file holds exactly
		  // "true". Nothing in this class clears the flag again.
		  FileOutputStream stream = new FileOutputStream(file);
		  stream.write("true".getBytes());
		  stream.close();
		}catch (FileNotFoundException e)
		{
			Log.e(LOG_TAG,"SettingsClass -> File not found: " + e.toString());
		}
		catch (IOException e1) {
			Log.e(LOG_TAG,"SettingsClass -> Can not read file: " + e1.toString());
		}
	}
	
}
