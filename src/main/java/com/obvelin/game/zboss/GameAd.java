/*
 * Keeps the state of a game-promotion ad: a downloaded game list, the game picked to show, its
 * cached image, and the ids of games marked clicked or installed. init prepares a folder on
 * external storage, reloads the two state files, marks the initial game as installed and starts a
 * ConfigFetcher. loadGameList fills the list, market links and target package, and selectNextGame
 * picks the game to show. canShowGameAd reports whether that game may be shown, and markShown
 * records it as clicked. All state lives in static fields shared by every caller, and id lists are
 * strings of comma-terminated ids such as "12,34,".
 */
package com.obvelin.game.zboss;

import android.os.Environment;
import android.util.Log;

import com.obvelin.game.zboss.net.HttpFetcher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public abstract class GameAd {

	/**
	 * Downloaded list text: its first line holds the comma-terminated ids to rotate through, and
	 * other lines hold entries of the form #id#text that getGameEntry reads.
	 */
	static String gameList;

	/**
	 * These three links are set from list entries 0, -2 and -3 by loadGameList, and keep the init
	 * defaults when those entries are absent.
	 */
	private static String mainMarketUrl;
	private static String altMarketUrl;
	private static String marketUrl;

	static String showGameUrl;

	/**
	 * Comma-terminated ids recorded by markShown, saved as the second line of gad_gt.
	 */
	static String clickedIds;

	/**
	 * Game chosen by selectNextGame; -1 means none, and -1, 0 and -2 are never treated as
	 * showable.
	 */
	static int lastShowGameId;

	private static int initialGameId;

	/**
	 * Cleared by stop(); downloadImage checks it on each chunk and gives up when it is false, and
	 * volatile makes a stop from another thread visible.
	 */
	private static volatile boolean isRunning;

	/**
	 * Folder under external storage ending in a separator, or empty when that path is unavailable,
	 * in which case the state files get bare relative names.
	 */
	private static String storagePath;

	/**
	 * Comma-terminated ids treated as installed, persisted alone in gad_install.
	 */
	static String installedIds;

	/**
	 * Package name parsed from the initial game's list line, or empty.
	 */
	private static String targetPackage;

	public static boolean isHttpUrl(String url) {
		return url.substring(0, 4).compareToIgnoreCase("http") == 0;
	}

	/**
	 * Sets the hosting game's id before init, which marks it installed so selectNextGame never
	 * picks it.
	 */
	public static void start() {
		initialGameId = 2006;
		init();
		Log.v("GameAd", "init(): lastShowGameId=" + lastShowGameId + ",clickId=" + clickedIds);
	}

	public static void init() {
		gameList = "";
		mainMarketUrl = "";
		altMarketUrl = "";
		marketUrl = "";
		showGameUrl = "";
		installedIds = "";
		clickedIds = "";
		storagePath = "";
		targetPackage = "";

		Log.v("GameAd", "init():createPath()");
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (sdPath == null || sdPath.compareTo("") == 0) {
			Log.v("GameAd", "createPath():sdPath = null");
		} else {
			storagePath = sdPath + File.separator + ".droidga"
					+ File.separator;
			Log.v("GameAd", "createPath(): mGameAdPath=" + storagePath);

			// A failed mkdirs is only logged; later file writes then fail inside their empty catch
			// blocks.
			File dir = new File(storagePath);
			if (!dir.exists())
				if (!dir.mkdirs())
					Log.v("GameAd", "dir.mkdirs() ....error!");
		}

		// Must run after storagePath is set, since both read files under it; they also overwrite
		// the fields cleared above.
		loadShowState();
		loadInstallState();

		mainMarketUrl = "market://search?q=pub:\"SampleStudio\"";
		altMarketUrl = "market://search?q=pub:\"SampleStudio\"";
		marketUrl = "market://search?q=pub:\"SampleStudio\"";

		// Adds the initial id to installedIds unless it is a reserved id, then rewrites
		// gad_install with the updated one-line list.
		if (!isInstalled(initialGameId)) {
			if (initialGameId != -1 && initialGameId != 0
					&& initialGameId != -2 && !isInstalled(initialGameId)) {
				installedIds += Integer.toString(initialGameId) + ",";
			}
			try {
				File file = new File(storagePath + "gad_install");
				BufferedWriter bwriter = new BufferedWriter(new FileWriter(file));
				String data = installedIds.replace("\n", "") + "\n";
				bwriter.write(data);
				bwriter.close();
			} catch (Exception e) {
			}
		}

		new ConfigFetcher().start();

		isRunning = true;
	}

	private static String trimLineEnd(String inputStr) {
		return inputStr.replace("\r\n", "\n");
	}

	public static void stop() {
		isRunning = false;
	}

	/**
	 * Any unparsable text, including empty or null, yields -1, the same value the class uses for
	 * no game.
	 */
	private static int parseIntSafe(String str) {
		int n;
		try {
			n = Integer.parseInt(str);
		} catch (Exception e) {
			n = -1;
		}
		return n;
	}

	public static String getMainMarketUrl() {
		return mainMarketUrl;
	}

	/**
	 * Finds the first "#id#" marker and returns the text after it, up to the next newline or the
	 * end. Example: with "#7#abc\n#0#def", id 7 gives "abc" and id 0 gives "def"; a missing marker
	 * gives an empty string.
	 */
	private static String getGameEntry(int gameId) {
		String tmp = "#" + Integer.toString(gameId) + "#";
		int nLineEnd;
		int nEntryBegin = gameList.indexOf(tmp);
		if (nEntryBegin < 0)
			return "";

		nEntryBegin += tmp.length();

		nLineEnd = gameList.indexOf("\n", nEntryBegin);
		if (nLineEnd <= 0)
			nLineEnd = gameList.length();

		String entry = gameList.substring(nEntryBegin, nLineEnd);

		return entry;
	}

	public static String getMarketUrl() {
		return marketUrl;
	}

	static boolean hasCachedImage(int gameId) {
		boolean ret = false;
		String sFilePath = getCachePath(gameId);
		try {
			File f = new File(sFilePath);
			if (f.isFile())
				ret = true;
			else
				ret = false;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * For id 42 the cached image is storagePath + "42.p".
	 */
	public static String getCachePath(int gameId) {
		return storagePath + Integer.toString(gameId) + ".p";
	}

	/**
	 * Adds the current game to clickedIds once, skipping reserved ids, and persists it; after this
	 * canShowGameAd returns false for that game.
	 */
	public static void markShown() {
		if (lastShowGameId != -1 && lastShowGameId != 0
				&& lastShowGameId != -2 && !isClicked(lastShowGameId)) {
			clickedIds += Integer.toString(lastShowGameId) + ",";
		}
		saveShowState();
	}

	/**
	 * Streams the image into the temporary file _ad.p in 8 KB chunks, pausing 20 ms after each
	 * chunk, and only on full success moves it onto the id's cache path.
	 */
	static boolean downloadImage(int gameId) {
		boolean ret = false;
		if (gameId != -1) {
			String gameName = Integer.toString(gameId) + ".jpg";
			String sUrl = "http://gamead.adserver.example/wbc_game_ad/gametouch/"
					+ gameName;

			HttpFetcher fetcher = new HttpFetcher();
			InputStream s = fetcher.fetch(sUrl);
			if (s != null) {
				int bigLen = (int) fetcher.getContentLength();
				Log.v("GameAd", "ResponseLen, contentLen=" + bigLen);

				String sFilePath = storagePath + "_ad.p";

				// Stays true only if the stream ends normally while isRunning holds; a stop or any
				// exception clears it.
				ret = true;
				FileOutputStream file = null;
				byte tmp[] = new byte[8192];
				int sumLen = 0;

				try {
					file = new FileOutputStream(sFilePath);
					int len = 0;
					while ((len = s.read(tmp)) != -1) {
						if (isRunning) {
							sumLen += len;
							file.write(tmp, 0, len);
							try {
								Thread.sleep(20);
							} catch (Exception e) {
							}
						} else {
							ret = false;
							break;
						}

					}
					file.flush();
					Log.v("GameAd", "downloadImgFile()....ok");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ret = false;
				} catch (Exception ee) {
					ee.printStackTrace();
					ret = false;
				} finally {
					if (file != null)
						try {
							file.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					try {
						s.close();
					} catch (IOException e) {
					}
				}

				Log.v("GameAd", "sumLen=" + sumLen + ",contentLen =" + bigLen);

				if (ret) {
					// replace the cached image with the freshly downloaded one
					String sCachePath = getCachePath(gameId);
					File f = new File(sCachePath);
					if (f.isFile())
						f.delete();

					File file2 = new File(sFilePath);
					if (file2.isFile())
						file2.renameTo(new File(sCachePath));
				}

			}
		}
		return ret;
	}

	public static String getShowGameUrl() {
		return showGameUrl;
	}

	/**
	 * Matches the id followed by a comma anywhere in clickedIds.
	 */
	static boolean isClicked(int gameId) {
		boolean ret = false;
		if (gameId != -1) {
			String tmp = Integer.toString(gameId) + ",";
			if (clickedIds.indexOf(tmp) >= 0)
				ret = true;
		}

		return ret;

	}

	public static int getLastShowGameId() {

		return lastShowGameId;

	}

	/**
	 * Reserved ids -1, 0 and -2 always report not installed.
	 */
	static boolean isInstalled(int gameId) {
		boolean ret = false;
		if (gameId != -1 && gameId != 0 && gameId != -2) {
			String tmp = Integer.toString(gameId) + ",";
			if (installedIds.indexOf(tmp) >= 0)
				ret = true;
		}
		return ret;
	}

	/**
	 * True only when the chosen id is a real game with a url and a cached image that has not been
	 * clicked.
	 */
	public static boolean canShowGameAd() {
		boolean ret = false;

		if (lastShowGameId != -1 && lastShowGameId != 0
				&& lastShowGameId != -2) {
			if (showGameUrl.equals("")) {
				Log.v("GameAd", "checkShowGameAd():getShowGameUrl() = false");
			} else if (hasCachedImage(lastShowGameId)) {
				if (isClicked(lastShowGameId)) {
					Log.v("GameAd", "checkShowGameAd():mLastShowGameId ="
							+ lastShowGameId);
				} else {
					ret = true;
					Log.v("GameAd", "checkShowGameAd() OK!!, mLastShowGameId ="
							+ lastShowGameId + "clickId=" + clickedIds);

				}
			}
		}
		return ret;
	}

	public static String getTargetPackage() {
		return targetPackage;
	}

	/**
	 * Picks the first game of the list's first line that is neither installed
	 * nor clicked, and makes sure its image is cached.
	 */
	static void selectNextGame() {
		int pos = 0;
		int nLineEnd = gameList.indexOf("\n");
		int gameId;
		if (nLineEnd > 0) {
			String line = gameList.substring(0, nLineEnd);
			Log.v("GameAd", "getNextGameId():line=" + line);
			// Reads each id up to its comma, so an id with no trailing comma is never reached.
			// Example: for the line "5,9," with installedIds "5,", it checks 5, skips it, and
			// stops at 9.
			while (true) {
				int nComma = line.indexOf(",", pos);
				// Finding no further comma, or a comma at the very start, ends the scan with no
				// game.
				if (nComma <= 0) {
					gameId = -1;
					break;
				}
				String id = line.substring(pos, nComma);
				Log.v("GameAd", "getNextGameId(): gameId=" + id);
				if (id.equals("")) {
					gameId = -1;
					break;
				}
				gameId = parseIntSafe(id);
				if (!isInstalled(gameId) && !isClicked(gameId)) {
					break;
				}
				pos = nComma + 1;
			}
		} else {
			gameId = -1;
		}
		Log.v("GameAd", "work():gameId=" + gameId);
		// With no pick, clears the clicked list and saves it, so the rotation starts over on the
		// next call.
		if (gameId == -1) {
			lastShowGameId = -1;
			clickedIds = "";
			saveShowState();
		}
		// Only a game with a list entry is taken; state is saved once its image is cached or
		// downloaded, otherwise the new choice stays only in memory.
		String url = getGameEntry(gameId);
		if (!url.equals("")) {
			lastShowGameId = gameId;
			showGameUrl = url;
			if (hasCachedImage(gameId)) {
				saveShowState();
			} else if (downloadImage(gameId)) {
				saveShowState();
			}
		}
	}

	/**
	 * Returns false when the fetch gives no stream or reading throws; gameList then stays as it
	 * was before this call.
	 */
	static boolean loadGameList() {
		boolean ret = false;
		String url = "http://gamead.adserver.example/wbc_game_ad/gametouch/game_list.txt";

		InputStream in = new HttpFetcher().fetch(url);
		if (in == null) {
			Log.v("GameAd", "work(): in = null");
		} else {
			try {
				byte[] pByte = new byte[512];
				int n;
				// The bytes are decoded once, whole, so no character is split between reads.
				ByteArrayOutputStream body = new ByteArrayOutputStream();

				while ((n = in.read(pByte)) != -1) {
					body.write(pByte, 0, n);
				}
				// Appends rather than replaces; init is what resets gameList to empty.
				gameList = gameList + body.toString();
			} catch (Exception e) {
				Log.v("GameAd",
						(new StringBuilder("work(): exception:")).append(e.getMessage()).toString());
				return ret;
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}

			gameList = trimLineEnd(gameList);
			Log.v("GameAd", new StringBuilder("work():GameAdXml=")
					.append(gameList).toString());
			String tmp;

			// Entries 0, -2 and -3 override the three market links only when they are present.
			tmp = getGameEntry(0);
			if (!tmp.equals(""))
				mainMarketUrl = tmp;

			tmp = getGameEntry(-2);
			if (!tmp.equals(""))
				altMarketUrl = tmp;

			tmp = getGameEntry(-3);
			if (!tmp.equals(""))
				marketUrl = tmp;

			// The package comes from the line holding the initial game's marker, between "#@" and
			// the next "#". Example: the line "#2006#url#@abcdefghijkl#" yields "abcdefghijkl", 12
			// chars long; names shorter than 10 or longer than 20 chars give an empty result.
			if (initialGameId == -1 || initialGameId == 0 || initialGameId == -2) {
				tmp = "";
			} else {
				tmp = "#" + Integer.toString(initialGameId) + "#";

				int nUrlBegin = gameList.indexOf(tmp);
				if (nUrlBegin < 0) {
					tmp = "";
				} else {
					// A newline must come before the marker, so a marker on the list's first line
					// gives no package.
					int nLineBegin = gameList.lastIndexOf("\n", nUrlBegin);
					if (nLineBegin < 0) {
						tmp = "";
					} else {
						nLineBegin += 1;
						int nLineEnd = gameList.indexOf("\n", nLineBegin);
						if (nLineEnd <= 0)
							nLineEnd = gameList.length();

						String line = gameList.substring(nLineBegin,
								nLineEnd);

						tmp = "#@";
						nLineBegin = line.indexOf(tmp);
						if (nLineBegin < 0) {
							tmp = "";
						} else {
							nLineBegin += tmp.length();
							nLineEnd = line.indexOf("#", nLineBegin);
							if (nLineEnd < 0) {
								tmp = "";
							} else {
								String pkg = line.substring(nLineBegin,
										nLineEnd);
								if (pkg.length() < 10 || pkg.length() > 20) {
									tmp = "";
								} else {
									tmp = pkg;
								}
							}
						}

					}
				}
			}

			targetPackage = tmp;

			ret = true;
		}

		return ret;
	}

	/**
	 * Reads gad_gt, where line one is lastShowGameId and line two is clickedIds, and ignores any
	 * extra lines; a missing or unreadable file leaves lastShowGameId at -1.
	 */
	private static void loadShowState() {
		lastShowGameId = -1;
		showGameUrl = "";

		try {
			File file = new File(storagePath + "gad_gt");
			BufferedReader buffreader = new BufferedReader(new FileReader(file));
			String line="";

			int nLineNo = 0;
			while ((line = buffreader.readLine()) != null) {
				line = trimLineEnd(line);
				if (nLineNo == 0) {
					lastShowGameId = parseIntSafe(line);
					nLineNo += 1;
				} else if (nLineNo == 1) {
					clickedIds = line.replace("\n", "");
					nLineNo += 1;
				} else {
					break;
				}
			}

			buffreader.close();
		} catch (Exception e) {
		}
		Log.v("GameAd", "showId=" + lastShowGameId + ",clickId=" + clickedIds);
	}

	/**
	 * Reads only the first line of gad_install; a missing file leaves installedIds empty.
	 */
	private static void loadInstallState() {
		installedIds = "";
		try {
			File file = new File(storagePath + "gad_install");
			BufferedReader buffreader = new BufferedReader(new FileReader(file));
			String line="";
			int nLineNo = 0;
			while ((line = buffreader.readLine()) != null) {
				line = trimLineEnd(line);
				if (nLineNo == 0) {
					installedIds = line.replace("\n", "");
					nLineNo += 1;
				} else {
					break;
				}
			}

			buffreader.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Rewrites gad_gt in the two-line layout that loadShowState expects; errors are swallowed.
	 */
	static void saveShowState() {
		try {
			File file = new File(storagePath + "gad_gt");
			BufferedWriter bwriter = new BufferedWriter(new FileWriter(file));
			String data;

			data = Integer.toString(lastShowGameId) + "\n";
			bwriter.write(data);

			data = clickedIds.replace("\n", "") + "\n";
			bwriter.write(data);

			bwriter.close();
		} catch (Exception e) {
		}
	}
}
