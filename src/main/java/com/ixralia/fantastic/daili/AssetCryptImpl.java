/*
 * Serves bundled script text to the Kroll asset helper by mapping each asset path to an offset and
 * length inside one shared static byte array. On a lookup, readAsset finds the path's Range,
 * passes the array and that range to a TiVerify method reached through reflection, and decodes the
 * returned bytes into a String. Both static tables are built once, when the class initialises, and
 * are only read after that.
 */
package com.ixralia.fantastic.daili;

import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/*
 * Supplies bundled asset contents: builds the table of asset ranges, reads an asset's
 * text by name, and slices the shared byte buffer to the requested range.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Marks one asset as a slice of assetsBytes: offset is the index of its first byte and length
	 * is how many bytes it covers.
	 */
	private static class Range
	{
		int offset;
		int length;
		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	}

	/**
	 * Encodes the char buffer as ISO-8859-1, which writes one byte per char, and keeps the
	 * encoder's backing array as the shared source for every asset slice.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Wrapped as unmodifiable, so a put or remove from outside initAssets throws
	 * UnsupportedOperationException instead of changing the lookup table.
	 */
	private static final Map<String, Range> assets = initAssets();

	/**
	 * Lays the ranges end to end: each offset equals the previous offset plus its length. For
	 * example, shop.js covers 0 to 1296, so social.js starts at 1296, and 1296 + 3632 gives 4928
	 * for the next entry.
	 */
	private static Map<String, Range> initAssets()
	{
		HashMap<String, Range> temp = new HashMap<String, Range>();
		temp.put("modules/shop/shop.js", new Range(0, 1296));
		temp.put("functions/social.js", new Range(1296, 3632));
		temp.put("modules/custom_content/custom_content.js", new Range(4928, 1280));
		temp.put("modules/weather/weather.js", new Range(6208, 4880));
		temp.put("modules/donate/donate.js", new Range(11088, 416));
		temp.put("modules/songlinks/songlinks.js", new Range(11504, 1776));
		temp.put("modules/hours/hours.js", new Range(13280, 1792));
		temp.put("functions/functions.js", new Range(15072, 24592));
		temp.put("modules/photos/photos.js", new Range(39664, 5344));
		temp.put("functions/socialize/socialize_functions.js", new Range(45008, 4176));
		temp.put("modules/classified_ads/adDetail.js", new Range(49184, 2544));
		temp.put("home.js", new Range(51728, 6912));
		temp.put("modules/click_to_call/click_to_call.js", new Range(58640, 2432));
		temp.put("modules/photos/Copy of photos.js", new Range(61072, 4912));
		temp.put("modules/scores_stats/scores_stats.js", new Range(65984, 2256));
		temp.put("modules/tumblr/tumblr.js", new Range(68240, 736));
		temp.put("modules/menu/menu.js", new Range(68976, 384));
		temp.put("functions/functions_geo.js", new Range(69360, 832));
		temp.put("functions/functions_format.js", new Range(70192, 4544));
		temp.put("modules/facebook/facebook.js", new Range(74736, 752));
		temp.put("modules/twitter/twitter.js", new Range(75488, 7792));
		temp.put("modules/videos/videos.js", new Range(83280, 4160));
		temp.put("modules/soundcloud/soundcloud.js", new Range(87440, 2192));
		temp.put("modules/directions/Copy of directions.js", new Range(89632, 704));
		temp.put("modules/community/community.js", new Range(90336, 9152));
		temp.put("modules/bible/bible.js", new Range(99488, 3408));
		temp.put("modules/my_team/my_team.js", new Range(102896, 352));
		temp.put("modules/yelp/yelp.js", new Range(103248, 464));
		temp.put("modules/browser/browser.js", new Range(103712, 2416));
		temp.put("functions/socialize/oauth.js", new Range(106128, 7104));
		temp.put("modules/weather/OpenLayers.js", new Range(113232, 8176));
		temp.put("modules/chat/chat.js", new Range(121408, 448));
		temp.put("functions/mimetypes.js", new Range(121856, 10832));
		temp.put("functions/socialize/util.js", new Range(132688, 1104));
		temp.put("functions/lib/birdhouse-debug.js", new Range(133792, 16848));
		temp.put("modules/quran/quran.js", new Range(150640, 2800));
		temp.put("modules/editor/editor.js", new Range(153440, 2672));
		temp.put("modules/preferences/preferences.js", new Range(156112, 2368));
		temp.put("modules/contacts/contacts.js", new Range(158480, 6992));
		temp.put("modules/community/communityRegister.js", new Range(165472, 5568));
		temp.put("modules/blog/blog.js", new Range(171040, 720));
		temp.put("modules/ebay/ebay.js", new Range(171760, 448));
		temp.put("functions/update.js", new Range(172208, 3840));
		temp.put("modules/websites/websites.js", new Range(176048, 1264));
		temp.put("app.js", new Range(177312, 5072));
		temp.put("modules/documents/documents.js", new Range(182384, 4160));
		temp.put("modules/tickets/tickets.js", new Range(186544, 1056));
		temp.put("modules/deals/deals.js", new Range(187600, 368));
		temp.put("modules/forms/forms.js", new Range(187968, 352));
		temp.put("modules/music/music.js", new Range(188320, 6528));
		temp.put("modules/fanmappr/fanmappr.js", new Range(194848, 18992));
		temp.put("modules/directions/directions.js", new Range(213840, 1424));
		temp.put("modules/about/browser.js", new Range(215264, 2224));
		temp.put("functions/socialize/sha1.js", new Range(217488, 2368));
		temp.put("modules/bookshelf/bookshelf.js", new Range(219856, 3200));
		temp.put("modules/news/news.js", new Range(223056, 720));
		temp.put("modules/opentable/opentable.js", new Range(223776, 448));
		temp.put("functions/lib/oauth.js", new Range(224224, 6880));
		temp.put("modules/classified_ads/classified_ads.js", new Range(231104, 19472));
		temp.put("modules/my_blog/my_blog.js", new Range(250576, 736));
		temp.put("functions/socialize/oauth_adapter.js", new Range(251312, 10560));
		temp.put("functions/socialize/birdhouse.js", new Range(261872, 6592));
		temp.put("functions/feedtable.js", new Range(268464, 5248));
		temp.put("json.js", new Range(273712, 2784));
		temp.put("modules/map/map.js", new Range(276496, 352));
		temp.put("modules/mydocument/mydocument.js", new Range(276848, 2736));
		temp.put("modules/calendar/calendar.js", new Range(279584, 720));
		temp.put("functions/lib/sha1.js", new Range(280304, 3664));
		temp.put("functions/lib/birdhouse.js", new Range(283968, 10624));
		temp.put("functions/getGrid.js", new Range(294592, 3248));
		temp.put("modules/catalog/catalog.js", new Range(297840, 2192));
		temp.put("modules/live_video/live_video.js", new Range(300032, 400));
		temp.put("functions/setgrid.js", new Range(300432, 1952));
		temp.put("modules/torah/torah.js", new Range(302384, 3600));
		// This last range ends at 305984 + 736 = 306720, the exact size that initAssetsBytes
		// allocates, so every range falls inside the buffer.
		temp.put("modules/posterous/posterous.js", new Range(305984, 736));
		return Collections.unmodifiableMap(temp);
	}

	/**
	 * Gives the char source that assetsBytes is encoded from. Its size must stay at least the end
	 * of the last range in initAssets.
	 */
	private static CharBuffer initAssetsBytes()
	{
		// Blank: the app's encrypted scripts are not part of this project; the length covers every range.
		return CharBuffer.allocate(306720);
	}

	@Override
	public String readAsset(String path)
	{
		// The path must match a key exactly, including case and any spaces, as in
		// "modules/photos/Copy of photos.js".
		Range r = assets.get(path);
		// Returns null for an unknown path. For a known one, the sliced bytes are decoded with the
		// platform default charset. For example, "app.js" passes start 177312 and length 5072.
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

	/**
	 * Finds TiVerify by name at run time, so this class compiles without a direct reference to it.
	 */
	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
	    try {
	        Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
	        Method method = cls.getMethod("filterDataInRange", data.getClass(), int.class, int.class);
	        // Passes the Class object as the receiver argument of Method.invoke. The result is
	        // cast to byte[], so a different return type throws ClassCastException, which the
	        // catch below handles.
	        return (byte[]) method.invoke(cls, data, start, length);
	    } catch (Exception e) {
	        Log.e("AssetCryptImpl", "Unable to load asset data.", e);
	        return new byte[0];
	    }
	}

}
