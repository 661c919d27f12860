import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Implements the standard Java FileFilter, in order to
 * differentiate network description files from normal, every-day files
 * @see FileFilter
 */
public class NetworkFileFilter extends FileFilter
{
	/**
	 * Default .network constructor, for viewing network files
	 */
	public NetworkFileFilter()
	{}

	/**
	* Method which returns true if the specified file has the suffix "network"
	* @param f file currently under examination
	* @return true if the file has the suffix "network" or is a directory to be traversed
	*/
	public boolean accept(File f)
	{
		// Directories are always accepted so the chooser can still navigate through them.
		boolean acceptable = f.isDirectory();
		if (!acceptable)
		{
			String s = getSuffix(f);
			if (s != null)
			{
				acceptable = s.equals("network");
			}
		}
		return acceptable;
	}
		
	/**
	* Method which returns the textual description of networks
	* @return the description
	*/
	public String getDescription()
	{
		return "Network Description Files Only (*.network)";
	}
		
	/**
	* Method which returns the suffix of the specified file
	* @param f file currently under examination
	* @return the suffix of the file, or null if there is no suffix (ala . on either end of the
	* file name, or no . at all...
	*/
	private String getSuffix(File f)
	{
		String s = f.getName();
		String result = null;
		int i = s.lastIndexOf('.');
		
		// A dot at position 0 (a file name like ".network") or at the very end gives no suffix.
		if (i > 0 && i < s.length()-1)
		{
			// The suffix is lowercased, so "x.NETWORK" is accepted too.
			result = s.substring(i+1).toLowerCase();
		}
		return result;
	}
}
