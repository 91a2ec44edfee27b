package unnamed;

/**
 * One transfer event: a row of the event table (EventProvider.eventFromCursor) plus the peer's
 * nickname and avatar timestamp and the file being transferred now.
 */
public final class EventData {
	public String msgId;
	public long date;
	/**
	 * 0 is a receive, 1 a send.
	 */
	public int type;
	public int status;
	public long transferredSize;
	public long totalSize;
	public String imei;
	/**
	 * The file names, each followed by ';'.
	 */
	public String files;
	public String path;
	public int read;
	public int overdue;
	public String nickname;
	public long headTimestamp;
	public String curFile;

	/**
	 * Two events are the same transfer when their msgId matches, so a selection survives a reload
	 * of the list.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof EventData))
			return false;
		String other = ((EventData) obj).msgId;
		return msgId == null ? other == null : msgId.equals(other);
	}

	@Override
	public final int hashCode() {
		return msgId == null ? 0 : msgId.hashCode();
	}
}
