package com.evteria.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in (not the app's): the XML servers of the older app version's screens.
 * update.example and oss.vendor.example /osscontrol/upgrade.htm (MoreActivity, NetWorkService;
 * RequestType 29) answer WlClientVersionUpdateService: Status 1310 with the ClientVersion to
 * install when the Catalog holds a newer client than the request names (a request naming none
 * gets the newest), 1312 when it is the newest. api.example/napcontrol/NAPServlet
 * (QLocationActivity: PID, CITYID, Carrier, Brand) answers queryCmdInfo: Status 5001 with the
 * carrier's traffic-query SMS Command from the Catalog, 5002 when there is none. Request values
 * are read from the query string and from the body, whether a form or XML elements; replies are
 * XML &lt;Response&gt; trees. update.example also serves the client apk files it offers.
 */
final class OldXmlServers implements HttpHandler {
	static final String[] HOSTS = { "update.example", "oss.vendor.example", "api.example" };

	/** Every request's values, in arrival order. */
	final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

	static String downloadUrl(Catalog.ClientVersion version) {
		return "http://update.example/download/" + version.versionNumber + ".apk";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/download/")) {
			String name = path.substring("/download/".length());
			Catalog.ClientVersion version = name.endsWith(".apk") ? Catalog.findClient(name.substring(0, name.length() - 4)) : null;
			if (version == null) {
				Servers.reply(exchange, 404, "text/plain", "no such file".getBytes("UTF-8"));
			} else {
				Servers.reply(exchange, 200, "application/vnd.android.package-archive", version.apk());
			}
			return;
		}
		Map<String, String> values = Servers.query(exchange);
		byte[] body = Servers.readBody(exchange);
		String text = new String(body, "UTF-8").trim();
		if (text.startsWith("<")) {
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(body)).getDocumentElement();
				collectLeaves(root, values);
			} catch (Exception e) {
				Servers.reply(exchange, 400, "text/plain", ("cannot read XML: " + e).getBytes("UTF-8"));
				return;
			}
		} else {
			values.putAll(Servers.parseForm(text));
		}
		synchronized (requests) {
			requests.add(values);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
		if (path.equals("/osscontrol/upgrade.htm")) {
			String type = value(values, "RequestType");
			xml.append(leaf("MsgType", "WlClientVersionUpdateService"));
			if (type != null && !type.equals("29")) {
				xml.append(leaf("Return", "1")).append(leaf("Status", "1001"));
			} else {
				String current = value(values, "ClientVersion");
				if (current == null) {
					current = value(values, "VersionNumber");
				}
				Catalog.ClientVersion newer = Catalog.newerClient(current);
				xml.append(leaf("Return", "0"));
				if (newer == null) {
					xml.append(leaf("Status", "1312"));
				} else {
					xml.append(leaf("Status", "1310")).append("<ClientVersion>");
					Map<String, Object> cv = MessageServers.clientVersion(newer);
					for (Map.Entry<String, Object> e : cv.entrySet()) {
						if (e.getValue() instanceof Map) {
							xml.append('<').append(e.getKey()).append('>');
							for (Map.Entry<?, ?> f : ((Map<?, ?>) e.getValue()).entrySet()) {
								xml.append(leaf(f.getKey().toString(), f.getValue().toString()));
							}
							xml.append("</").append(e.getKey()).append('>');
						} else if (!(e.getValue() instanceof List)) {
							xml.append(leaf(e.getKey(), e.getValue().toString()));
						}
					}
					xml.append("</ClientVersion>");
				}
			}
		} else if (path.equals("/napcontrol/NAPServlet")) {
			xml.append(leaf("MsgType", "queryCmdInfo"));
			String carrier = value(values, "Carrier");
			if (value(values, "PID") == null || carrier == null) {
				xml.append(leaf("Return", "1")).append(leaf("Status", "1001"));
			} else {
				Catalog.SmsCommand command = null;
				for (Catalog.SmsCommand c : Catalog.SMS_COMMANDS) {
					if (c.carrier.equals(carrier)) {
						command = c;
					}
				}
				xml.append(leaf("Return", "0"));
				if (command == null) {
					xml.append(leaf("Status", "5002"));
				} else {
					xml.append(leaf("Status", "5001")).append("<Command>")
							.append(leaf("CmdID", command.id)).append(leaf("CmdName", command.name))
							.append(leaf("CmdContent", command.content)).append(leaf("CmdPort", command.port))
							.append(leaf("CmdFeeInLee", command.fee)).append("</Command>");
				}
			}
		} else {
			Servers.reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			return;
		}
		xml.append("</Response>");
		Servers.reply(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes("UTF-8"));
	}

	/** The value named, whatever the case of the name the client used. */
	private static String value(Map<String, String> values, String name) {
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return null;
	}

	private static void collectLeaves(Element element, Map<String, String> values) {
		NodeList children = element.getChildNodes();
		boolean leaf = true;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				leaf = false;
				collectLeaves((Element) child, values);
			}
		}
		if (leaf) {
			values.put(element.getNodeName(), element.getTextContent().trim());
		}
	}

	private static String leaf(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}
}
