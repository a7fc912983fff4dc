/*
 * Creates one AssetCryptImpl, reads every command-line path through readAsset, and prints each
 * text's length, treating a null result as a missing asset.
 */
import com.ixralia.fantastic.daili.AssetCryptImpl;

/*
 * Does the Titanium host's part, which is not here: asks AssetCryptImpl for each path given on the
 * command line and prints how many characters it got.
 */
public class ReadAsset
{
	public static void main(String[] args)
	{
		AssetCryptImpl crypt = new AssetCryptImpl();
		for (String path : args) {
			String text = crypt.readAsset(path);
			System.out.println(text == null ? path + ": no such asset" : path + ": " + text.length() + " characters");
		}
	}
}
