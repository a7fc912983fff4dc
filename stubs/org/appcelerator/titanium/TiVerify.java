// Stand-in for the Titanium runtime's class (the host, served by no registry we reach). The real one decrypts
// the range with a key that the app's native library holds; this one decodes nothing and copies the range as is.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		return Arrays.copyOfRange(data, start, start + length);
	}
}
