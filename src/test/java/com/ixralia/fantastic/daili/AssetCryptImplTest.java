/*
 * Tests readAsset: known paths give text of fixed lengths, unknown or empty paths give null, and
 * an absent TiVerify class gives empty text.
 */
package com.ixralia.fantastic.daili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class AssetCryptImplTest
{
	private final AssetCryptImpl crypt = new AssetCryptImpl();

	@Test
	public void readsEachAssetsOwnRange()
	{
		assertEquals(5072, crypt.readAsset("app.js").length());
		assertEquals(736, crypt.readAsset("modules/posterous/posterous.js").length());
	}

	@Test
	public void unknownPathGivesNull()
	{
		// Lookup is case-sensitive: App.js is not app.js.
		assertNull(crypt.readAsset("App.js"));
		assertNull(crypt.readAsset(""));
	}

	@Test
	public void missingTiVerifyGivesEmptyText() throws Exception
	{
		URL classes = AssetCryptImpl.class.getProtectionDomain().getCodeSource().getLocation();
		// A null parent means no delegation to the test's loader, so AssetCryptImpl is defined
		// anew here and its TiVerify lookup hits this override.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, null)
		{
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				if (name.equals("org.appcelerator.titanium.TiVerify")) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		Class<?> cls = loader.loadClass(AssetCryptImpl.class.getName());
		Object instance = cls.getConstructor().newInstance();
		assertEquals("", cls.getMethod("readAsset", String.class).invoke(instance, "app.js"));
	}
}
