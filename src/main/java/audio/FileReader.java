/*
 * Reads fixed-size chunks from a file, opening it on first use.
 */
package audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileReader
{
	File file;

	FileInputStream stream;

	/**
	 * Reuses an open stream; with no file set, or a file that cannot be opened, reads fail with
	 * -1.
	 */
	private boolean openStream()
	{
		if (stream != null)
			return true;
		if (file == null)
			return false;
		try
		{
			stream = new FileInputStream(file);
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
		return stream != null;
	}

	/**
	 * Either fills exactly count bytes or returns -1. A short read, for example 300 bytes left
	 * when 640 are asked, drops those bytes, closes the stream and returns -1; the next call
	 * reopens the file from its start.
	 */
	public final int read(byte[] buffer, int count)
	{
		if (openStream() == false)
			return -1;
		try
		{
			if (stream.read(buffer, 0, count) < count)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				stream = null;
				return -1;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
		return count;
	}
}
