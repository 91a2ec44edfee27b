package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes an ApnNode tree as an XML document (UTF-8); a null value writes an empty element.
 */
public class XmlWriter {
	public String serialize(ApnNode root) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter out = new StringWriter();
		serializer.setOutput(out);
		serializer.startDocument("UTF-8", true);
		write(serializer, root);
		serializer.endDocument();
		return out.toString();
	}

	private void write(XmlSerializer serializer, ApnNode node) throws IOException {
		serializer.startTag(null, node.getName());
		if (node.getValue() != null) {
			serializer.text(node.getValue());
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			write(serializer, node.getChild(i));
		}
		serializer.endTag(null, node.getName());
	}
}
