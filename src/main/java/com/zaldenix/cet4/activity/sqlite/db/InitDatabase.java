/*
 * Copies the bundled raw resource cet6_13 to Constant.APP_DATA_PATH + "databases/cet6_13.sqlite"
 * once per process, creating the directory first. init is static and synchronized, so concurrent
 * callers wait, and the isInit flag makes later calls return at once. An existing file is never
 * overwritten.
 */
package com.zaldenix.cet4.activity.sqlite.db;

import android.content.Context;

import com.zaldenix.cet4.R;
import com.zaldenix.cet.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InitDatabase
{
	private static String DATABASE_PATH =  Constant.APP_DATA_PATH
			+ "databases";

	private static String DATABASE_NAME = "cet6_13.sqlite";

	public static String databaseFilename = DATABASE_PATH + "/"
												+ DATABASE_NAME;
	static File myDataPath;

	/**
	 * Set at the end even when the copy failed, so later calls in the same process do not retry.
	 */
	public static boolean isInit = false;

	public static synchronized void init(Context context)
	{
		if (isInit)
			return;

		myDataPath = new File(DATABASE_PATH);
		if (!myDataPath.exists())
		{
			myDataPath.mkdirs();
		}

		String outFileName = myDataPath + "/" + DATABASE_NAME;

		File myFile = new File(outFileName);
		// Only the file's presence is checked, not its size or content.
		if (myFile.exists())
		{
			isInit = true;
			return;
		}

		InputStream myInput = null;
		OutputStream myOutput = null;
		try
		{
			myInput = context.getResources().openRawResource(
					R.raw.cet6_13);
			myOutput = new FileOutputStream(outFileName);
			int length = 0;
			byte[] buf = new byte[99999];
			while ((length = myInput.read(buf)) > 0)
			{
				myOutput.write(buf, 0, length);
			}

			if (myOutput != null)
			{
				myOutput.flush();
				myOutput.close();
				myOutput = null;
			}
			if (myInput != null)
				myInput.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// A partial copy is deleted so that the presence check on a later run does not accept
			// it.
			myFile.delete();
		}
		finally
		{
			// The output stream is opened after the input stream, so when myInput is null there is
			// no output to close either.
			if (myInput != null)
			{
				if (myOutput != null)
				{
					try
					{
						myOutput.flush();
						myOutput.close();
					}
					catch (IOException e)
					{
					}
				}
				try
				{
					myInput.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		isInit = true;
	}

}
