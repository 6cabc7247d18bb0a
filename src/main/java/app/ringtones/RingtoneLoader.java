/*
 * Builds an AssetRingtone for each name listed in the assets' ringtones folder; if listing throws
 * IOException, the trace is printed and an empty list is returned.
 */
package app.ringtones;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RingtoneLoader {
	public static String folderName = "Ringtones";

	public static List<AssetRingtone> loadRingtones(Context context) {
		ArrayList<AssetRingtone> arrayList = new ArrayList<>();
		try {
			for (String str : context.getAssets().list("ringtones")) {
				arrayList.add(new AssetRingtone(str));
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return arrayList;
	}
}
