package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Wire format of the ad server's requests and answers. A packet is the magic "UCAD", a version
 * byte, then two length-prefixed UTF-8 parts: a JSON header ({"service", "pkg", "param": the key
 * object}) and the body (the request or answer JSON).
 */
public final class PacketCodec {
	private static final byte[] MAGIC = { 'U', 'C', 'A', 'D' };
	private static final int VERSION = 1;

	private PacketCodec() {
	}

	/** Wraps the request body for the service; key is the JSON of the request's key object. */
	public static byte[] buildPacket(Context context, String data, String key, String service) {
		try {
			JSONObject header = new JSONObject();
			header.put("service", service);
			header.put("pkg", context.getPackageName());
			header.put("param", new JSONObject(key));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.write(MAGIC);
			out.writeByte(VERSION);
			writePart(out, header.toString());
			writePart(out, data == null ? "" : data);
			out.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			SdkUtils.logException(e);
			return null;
		}
	}

	/** The body of a packet, or null when the bytes are no packet. */
	public static String decodePacket(byte[] packet) {
		if (packet == null) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
			byte[] magic = new byte[MAGIC.length];
			in.readFully(magic);
			if (!Arrays.equals(magic, MAGIC) || in.readUnsignedByte() != VERSION) {
				return null;
			}
			readPart(in);
			return readPart(in);
		} catch (Exception e) {
			SdkUtils.logError(PacketCodec.class, "无法解析的数据包: " + e);
			return null;
		}
	}

	private static void writePart(DataOutputStream out, String text) throws Exception {
		byte[] part = text.getBytes("UTF-8");
		out.writeInt(part.length);
		out.write(part);
	}

	private static String readPart(DataInputStream in) throws Exception {
		int length = in.readInt();
		if (length < 0 || length > in.available()) {
			throw new IllegalArgumentException("bad part length " + length);
		}
		byte[] part = new byte[length];
		in.readFully(part);
		return new String(part, "UTF-8");
	}
}
