/*
 * Pairs an asset ringtone's file name with a display name derived from it.
 */
package app.ringtones;

import utils.FileNames;

public final class AssetRingtone {
	public String fileName;
	String displayName;

	public AssetRingtone(String str) {
		fileName = str;
		displayName = FileNames.toDisplayName(str);
	}
}
