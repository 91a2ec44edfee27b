/*
 * Holds per-package shrink statistics as strings. readFrom and writeTo stream seven fields in the
 * same order, so the two must change together. lastUseTime and isCompress are not part of that
 * stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SoftwareInfo implements Comparable {

	public String save;
	public String softPkg;
	public String beforeShrink;
	public String afterShrink;
	public String speedUp;
	public String lastUseTime;
	public String specialTag; //节点优化，不优化
	public boolean isCompress;
	public String mirrorTag;//镜像加速
	public String getBeforeShrink(){
		return beforeShrink;
	}

	public String getAfterShrink() {
		return afterShrink;
	}

	public String getSpeedUp() {
		return speedUp;
	}

	public void readFrom(DataInputStream dis) throws IOException {
		softPkg = dis.readUTF();
		beforeShrink = dis.readUTF();
		afterShrink = dis.readUTF();
		specialTag = dis.readUTF();
		mirrorTag = dis.readUTF();
		save = dis.readUTF();
		speedUp = dis.readUTF();
	}

	/**
	 * Every streamed field must be non-null, because writeUTF cannot write null.
	 */
	public void writeTo(DataOutputStream ops) throws IOException {
		ops.writeUTF(softPkg);
		ops.writeUTF(beforeShrink);
		ops.writeUTF(afterShrink);
		ops.writeUTF(specialTag);
		ops.writeUTF(mirrorTag);
		ops.writeUTF(save);
		ops.writeUTF(speedUp);
	}
	// Orders by saved size (before minus after shrink), largest first.
	@Override
	public int compareTo(Object another) {
		// Example: beforeShrink "100" and afterShrink "60" save 40. Against an item that saves 10,
		// the result is negative, so 40 sorts first. A field that is not numeric throws
		// NumberFormatException.
		Float local = Float.valueOf(beforeShrink) - Float.valueOf(afterShrink);
		Float net = Float.valueOf(((SoftwareInfo)another).beforeShrink) - Float.valueOf(((SoftwareInfo)another).afterShrink);
		return net.compareTo(local);
	}

}
