/*
 * Appends byte chunks to a file, opening it on the first write.
 */
package audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriter
{
	File file;

	FileOutputStream stream;

	private boolean openStream()
	{
		if (stream != null)
			return true;
		if (file == null)
			return false;
		try
		{
			// FileOutputStream truncates an existing file here; the stream then stays open across
			// writes.
			stream = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
		return stream != null;
	}

	/**
	 * Returns length on success and -1 if the file cannot be opened or the write fails.
	 */
	public final int write(byte[] buffer, int length)
	{
		if (openStream() == false)
			return -1;
		try
		{
			stream.write(buffer, 0, length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
		return length;
	}
}
