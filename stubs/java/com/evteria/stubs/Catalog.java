/*
 * Holds fixed sample data in three read-only lists built once by the static initializer, with
 * lookups over them. Each App and ClientVersion builds its apk bytes, and each App its icon bytes,
 * on the first call under that object's lock, then returns the same cached array. The icon is a
 * hand-written 48 by 48 PNG: rows of filter byte 0 followed by RGB triples are deflated into one
 * IDAT chunk between IHDR and IEND, and each chunk ends with a CRC32 over its type and data.
 * newerClient reads the volatile released count, so only the first that many client versions can
 * be offered. page returns a copy of the chosen slice, so callers may change the result.
 */
package com.evteria.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in data (not the app's): what the server stand-ins hold. The apps the markets list and the
 * app-upgrade server offers (name, version, icon, apk file), the versions of this client the
 * version servers offer, and the operators' traffic-query SMS commands. Icons are real PNG images
 * and apk files real zip archives, made from each entry.
 */
final class Catalog {

	static final class App {
		final String packageName;
		final String name;
		final int versionCode;
		final String versionName;
		final String author;
		final String shortDesc;
		final String lastUpdate;
		final boolean banner;
		final int color;
		private byte[] apk;
		private byte[] icon;

		App(String packageName, String name, int versionCode, String versionName, String author,
				String shortDesc, String lastUpdate, boolean banner, int color) {
			this.packageName = packageName;
			this.name = name;
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.author = author;
			this.shortDesc = shortDesc;
			this.lastUpdate = lastUpdate;
			this.banner = banner;
			this.color = color;
		}

		/** An archive naming the package and version, as a stand-in for the app's apk. */
		synchronized byte[] apk() {
			if (apk == null) {
				apk = zip("AndroidManifest.xml", "package=" + packageName + "\nversionCode=" + versionCode
						+ "\nversionName=" + versionName + "\nlabel=" + name + "\n");
			}
			return apk;
		}

		synchronized byte[] icon() {
			if (icon == null) {
				icon = png(48, 48, color);
			}
			return icon;
		}
	}

	static final class ClientVersion {
		final String versionNumber;
		final String releaseDate;
		final String message;
		final String messagePage;
		private byte[] apk;

		ClientVersion(String versionNumber, String releaseDate, String message) {
			this.versionNumber = versionNumber;
			this.releaseDate = releaseDate;
			this.message = message;
			this.messagePage = "<html><body><h3>" + versionNumber + "</h3><p>" + message + "</p></body></html>";
		}

		synchronized byte[] apk() {
			if (apk == null) {
				apk = zip("AndroidManifest.xml", "package=com.evteria.NetworkAssistant\nversionName=" + versionNumber + "\n");
			}
			return apk;
		}
	}

	static final class SmsCommand {
		final String carrier;
		final String id;
		final String name;
		final String content;
		final String port;
		final String fee;

		SmsCommand(String carrier, String id, String name, String content, String port, String fee) {
			this.carrier = carrier;
			this.id = id;
			this.name = name;
			this.content = content;
			this.port = port;
			this.fee = fee;
		}
	}

	static final List<App> APPS;
	static final List<ClientVersion> CLIENT_VERSIONS;
	static final List<SmsCommand> SMS_COMMANDS;

	static {
		List<App> apps = new ArrayList<App>();
		apps.add(new App("com.example.notes", "Notes", 12, "1.2", "Example Labs", "Quick notes and lists", "2012-03-02", true, 0xf4b400));
		apps.add(new App("com.example.weather", "Weather", 30, "3.0", "Example Labs", "Forecasts for your city", "2012-02-14", true, 0x4285f4));
		apps.add(new App("com.example.reader", "News Reader", 7, "0.7", "Paper Co", "Headlines that load fast", "2012-01-20", true, 0xdb4437));
		apps.add(new App("com.example.camera", "Snap Camera", 21, "2.1", "Lens Works", "A camera with filters", "2011-12-30", false, 0x0f9d58));
		apps.add(new App("com.example.music", "Tune Player", 15, "1.5", "Sound Hut", "Plays your songs", "2011-11-11", false, 0xab47bc));
		apps.add(new App("com.example.maps", "Pocket Maps", 40, "4.0", "Geo Team", "Offline maps", "2012-03-10", false, 0x00acc1));
		apps.add(new App("com.example.chat", "Chatter", 9, "0.9", "Talk Inc", "Messages with friends", "2012-02-01", false, 0xff7043));
		apps.add(new App("com.example.files", "File Box", 5, "0.5", "Tool Shed", "Browse and share files", "2011-10-05", false, 0x9e9d24));
		apps.add(new App("com.example.clock", "Alarm Clock", 3, "0.3", "Tool Shed", "Wake up on time", "2011-09-09", false, 0x5c6bc0));
		apps.add(new App("com.example.game", "Block Game", 18, "1.8", "Fun Ltd", "Stack the blocks", "2012-02-20", false, 0xec407a));
		apps.add(new App("com.example.books", "Book Shelf", 11, "1.1", "Paper Co", "Read e-books", "2012-01-02", false, 0x8d6e63));
		apps.add(new App("com.example.scan", "Code Scanner", 6, "0.6", "Lens Works", "Scan bar codes", "2011-08-18", false, 0x26a69a));
		APPS = Collections.unmodifiableList(apps);

		List<ClientVersion> versions = new ArrayList<ClientVersion>();
		versions.add(new ClientVersion("ANDROIDNET_2.4.0", "2012-01-15", "Traffic monitor and compression."));
		versions.add(new ClientVersion("ANDROIDNET_2.5.0", "2012-03-20", "Faster speed test, new widgets."));
		CLIENT_VERSIONS = Collections.unmodifiableList(versions);

		List<SmsCommand> commands = new ArrayList<SmsCommand>();
		commands.add(new SmsCommand("1", "101", "CXGPRS", "CXGPRS", "10086", "0"));
		commands.add(new SmsCommand("2", "201", "CXLL", "CXLL", "10010", "0"));
		commands.add(new SmsCommand("3", "301", "108", "108", "10001", "0"));
		SMS_COMMANDS = Collections.unmodifiableList(commands);
	}

	private Catalog() {
	}

	static App findApp(String packageName) {
		for (App app : APPS) {
			if (app.packageName.equals(packageName)) {
				return app;
			}
		}
		return null;
	}

	/** The entries from start (0-based), at most size of them. */
	static <T> List<T> page(List<T> list, int start, int size) {
		int from = Math.max(0, Math.min(start, list.size()));
		int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
		return new ArrayList<T>(list.subList(from, to));
	}

	static List<App> banners() {
		List<App> list = new ArrayList<App>();
		for (App app : APPS) {
			if (app.banner) {
				list.add(app);
			}
		}
		return list;
	}

	/** Compares "ANDROIDNET_2.4.0"-style names by their numbers; names without numbers are oldest. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b == null ? new String[0] : b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Versions released so far: the first this many of CLIENT_VERSIONS (Servers.releaseClients). */
	static volatile int released = Integer.MAX_VALUE;

	/** The newest client version above the one named, or null when it is the newest. */
	static ClientVersion newerClient(String current) {
		ClientVersion newest = CLIENT_VERSIONS.get(Math.min(released, CLIENT_VERSIONS.size()) - 1);
		return compareVersions(newest.versionNumber, current) > 0 ? newest : null;
	}

	static ClientVersion findClient(String versionNumber) {
		for (ClientVersion version : CLIENT_VERSIONS) {
			if (version.versionNumber.equals(versionNumber)) {
				return version;
			}
		}
		return null;
	}

	private static byte[] zip(String name, String content) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry(name));
			zip.write(content.getBytes("UTF-8"));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A width x height PNG filled with one RGB color. */
	static byte[] png(int width, int height, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < height; y++) {
				raw.write(0);
				for (int x = 0; x < width; x++) {
					raw.write(rgb >> 16 & 0xff);
					raw.write(rgb >> 8 & 0xff);
					raw.write(rgb & 0xff);
				}
			}
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			DeflaterOutputStream deflate = new DeflaterOutputStream(idat, new Deflater(9));
			deflate.write(raw.toByteArray());
			deflate.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(png);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		byte[] name = type.getBytes("US-ASCII");
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
