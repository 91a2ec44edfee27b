package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML document (UTF-8) into an ApnNode tree; an element's text becomes its value.
 */
public class XmlReader {
	/** The root element, or null for an empty document. */
	public ApnNode parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		ArrayList<ApnNode> open = new ArrayList<ApnNode>();
		ApnNode root = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				ApnNode node = new ApnNode(parser.getName());
				if (open.isEmpty()) {
					root = node;
				} else {
					open.get(open.size() - 1).addChild(node);
				}
				open.add(node);
			} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
				ApnNode node = open.get(open.size() - 1);
				String text = parser.getText();
				node.setValue(node.getValue() == null ? text : node.getValue() + text);
			} else if (event == XmlPullParser.END_TAG) {
				ApnNode node = open.remove(open.size() - 1);
				if (node.getValue() != null && node.getChildCount() > 0) {
					node.setValue(node.getValue().trim());
				}
			}
		}
		return root;
	}
}
