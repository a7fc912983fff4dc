// Stand-in for the Titanium runtime's class (the host, served by no registry we reach): only the nested interface that AssetCryptImpl implements.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}
}
