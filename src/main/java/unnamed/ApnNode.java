package unnamed;

import java.util.ArrayList;

/**
 * One element of an XML tree: a name, a text value and child elements.
 */
public class ApnNode {
	private final String name;
	private String value;
	private final ArrayList<ApnNode> children = new ArrayList<ApnNode>();

	public ApnNode(String name) {
		this.name = name;
	}

	public ApnNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	void setValue(String value) {
		this.value = value;
	}

	public void addChild(ApnNode child) {
		children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public ApnNode getChild(int index) {
		return children.get(index);
	}

	/** The value of the first child with this name, or null. */
	public String getChildText(String childName) {
		for (ApnNode child : children) {
			if (child.name.equals(childName)) {
				return child.value;
			}
		}
		return null;
	}

	/** This node or the first node below it, depth first, with this name; null if none. */
	ApnNode find(String nodeName) {
		if (name.equals(nodeName)) {
			return this;
		}
		for (ApnNode child : children) {
			ApnNode found = child.find(nodeName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
