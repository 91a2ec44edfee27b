package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the ad server of the banner SDK (cn.obtevel.android.ad): not the real service, a
 * small HTTP server on this machine, JDK only. It answers the three services the SDK calls, in
 * the packet format of unnamed.PacketCodec ("UCAD", version 1, length-prefixed JSON header and
 * body):
 * <ul>
 * <li>ucad_master_service at /master: registers the app key, answers the aid, the slot and stat
 * hosts and the refresh interval;</li>
 * <li>ucad_slot_service at /slot: answers the next ad of its list (they take turns);</li>
 * <li>ucad_stat_service at /stat: keeps the impression/click reports (see {@link #statReports()}).</li>
 * </ul>
 * It also serves the ads' banner images (/img/MAT.png, plain colour PNGs) and landing pages
 * (/land/PLAN). The SDK names http://ucad.example:18090/master; the host resolves to this machine
 * through the test hosts file.
 */
public final class AdServerStub {
	public static final String HOST = "ucad.example";
	public static final int PORT = 18090;
	public static final String BASE = "http://" + HOST + ":" + PORT;
	/** Refresh interval, in seconds, the master service hands out. */
	public static final int REFRESH_INTERVAL = 20;

	/** The ad list: plan id, material id, app name, banner colour (RGB). */
	private static final Object[][] ADS = {
			{ 1, 11, "Traffic Saver", 0xd03030 },
			{ 2, 21, "Speed Booster", 0x3060d0 },
	};

	private static final Pattern KEY = Pattern.compile("\"key\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern AID = Pattern.compile("\"ai\"\\s*:\\s*\"([^\"]*)\"");

	private static HttpServer server;
	private static final Map<String, String> aids = new HashMap<String, String>();
	private static final List<String> statReports = new ArrayList<String>();
	private static int slotRequests;

	private AdServerStub() {
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		} catch (BindException e) {
			// Another copy of this class (another class loader in this JVM) already serves.
			System.err.println("ad server stand-in: port " + PORT + " in use, keeping the running server: " + e);
			return;
		}
		server.createContext("/master", new ServiceHandler("ucad_master_service"));
		server.createContext("/slot", new ServiceHandler("ucad_slot_service"));
		server.createContext("/stat", new ServiceHandler("ucad_stat_service"));
		server.createContext("/img/", new ImageHandler());
		server.createContext("/land/", new LandingHandler());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The bodies (JSON) of the stat reports received so far. */
	public static synchronized List<String> statReports() {
		return new ArrayList<String>(statReports);
	}

	/** How many ads the slot service has handed out. */
	public static synchronized int slotRequests() {
		return slotRequests;
	}

	private static synchronized String answer(String service, String header, String body) {
		Matcher key = KEY.matcher(header);
		if (!key.find() || key.group(1).length() == 0) {
			return "{\"ret_code\":403}";
		}
		if (service.equals("ucad_master_service")) {
			String aid = aids.get(key.group(1));
			if (aid == null) {
				aid = "aid" + (aids.size() + 1);
				aids.put(key.group(1), aid);
			}
			return "{\"ret_code\":200,\"ret_data\":{\"ai\":\"" + aid + "\",\"host\":{\"slot\":\"" + BASE
					+ "/slot\",\"stat\":\"" + BASE + "/stat\"},\"ads_status\":1,\"refresh_interval\":"
					+ REFRESH_INTERVAL + ",\"mode\":0,\"ad_num\":" + ADS.length + ",\"img_max_age\":7}}";
		}
		Matcher aid = AID.matcher(body);
		if (!aid.find() || !aid.group(1).equals(aids.get(key.group(1)))) {
			return "{\"ret_code\":403}";
		}
		if (service.equals("ucad_slot_service")) {
			Object[] ad = ADS[slotRequests++ % ADS.length];
			return "{\"ret_code\":200,\"ret_data\":{\"ad_list\":[{\"plan_id\":" + ad[0] + ",\"mat_id\":" + ad[1]
					+ ",\"click_url\":\"" + BASE + "/land/" + ad[0] + "\",\"ad_type\":0,\"app_name\":\"" + ad[2]
					+ "\",\"mat_type\":1,\"banner_src\":\"" + BASE + "/img/" + ad[1] + ".png\"}]}}";
		}
		statReports.add(body);
		return "{\"ret_code\":\"200\"}";
	}

	/** One of the three packet services. */
	private static final class ServiceHandler implements HttpHandler {
		private final String service;

		ServiceHandler(String service) {
			this.service = service;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(exchange.getRequestBody())));
				byte[] magic = new byte[4];
				in.readFully(magic);
				if (!"UCAD".equals(new String(magic, StandardCharsets.US_ASCII)) || in.readUnsignedByte() != 1) {
					throw new IOException("not a packet");
				}
				String header = readPart(in);
				String body = readPart(in);
				if (!header.contains("\"service\":\"" + service + "\"")) {
					send(exchange, 404, "text/plain", "wrong service".getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(exchange, 200, "application/octet-stream", packet(service, answer(service, header, body)));
			} catch (IOException e) {
				send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** /img/MAT.png: the banner of the material, 320x50 in the ad's colour. */
	private static final class ImageHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			for (Object[] ad : ADS) {
				if (path.equals("/img/" + ad[1] + ".png")) {
					send(exchange, 200, "image/png", png(320, 50, (Integer) ad[3]));
					return;
				}
			}
			send(exchange, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** /land/PLAN: the landing page of the ad. */
	private static final class LandingHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			for (Object[] ad : ADS) {
				if (path.equals("/land/" + ad[0])) {
					String html = "<html><head><title>" + ad[2] + "</title></head><body><h1>" + ad[2] + "</h1></body></html>";
					send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			send(exchange, 404, "text/plain", "no page".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] packet(String service, String body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write("UCAD".getBytes(StandardCharsets.US_ASCII));
		out.writeByte(1);
		byte[] header = ("{\"service\":\"" + service + "\"}").getBytes(StandardCharsets.UTF_8);
		out.writeInt(header.length);
		out.write(header);
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		out.writeInt(data.length);
		out.write(data);
		return bytes.toByteArray();
	}

	private static String readPart(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0 || length > in.available()) {
			throw new IOException("bad part length");
		}
		byte[] part = new byte[length];
		in.readFully(part);
		return new String(part, StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A w x h PNG of one RGB colour. */
	private static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(ihdr);
		header.writeInt(w);
		header.writeInt(h);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
