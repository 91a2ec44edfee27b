/*
 * Loads command entries from a binary file in the app's files directory, copying it from the raw
 * cmds resource when the file is absent. It then fills the date placeholders in each template and
 * serves lookups by key pair. All loading happens once, in the constructor; find only scans the
 * in-memory list.
 */
package com.evteria.NetworkAssistant.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evteria.NetworkAssistant.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import unnamed.FileUtil;

public final class CommandRepository {
	private Context context;
	private ArrayList entries;

	public CommandRepository(Context context) {
		entries = new ArrayList(200);
		this.context = context;
		load();
	}

	private void load() {
		File path = new File(context.getFilesDir(), "cmds");
		if (!path.exists()) {
			SharedPreferences perferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			int version = perferences.getInt("cmds_version", 0);
			// The copy flag is true when the stored cmds_version is below 2, and the version is
			// then recorded as 2.
			FileUtil.copyRawResource(context, R.raw.cmds, path, 2 > version);
			SharedPreferences.Editor editor = perferences.edit();
			editor.putInt("cmds_version", 2);
			editor.commit();
		}
		if (path.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(path);
				DataInputStream dis = new DataInputStream(is);
				// Format: an int count, then for each entry three ints and a modified-UTF string.
				// A read failure keeps the entries read so far.
				int count = dis.readInt();
				for (int i = 0; i < count; i++) {
					CommandEntry entry = new CommandEntry(dis.readInt(),
							dis.readInt(), dis.readInt(), dis.readUTF());
					entries.add(entry);
				}
			} catch (Exception e) {
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (Exception e) {
					}
			}
		}
		// Dates are filled in once, at load time, so a repository that lives long keeps the date
		// it was loaded on.
		expandDateTemplates();
	}

	// 将模板中以 '|' 包围的日期格式替换为当前日期
	private void expandDateTemplates() {
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			CommandEntry ce = (CommandEntry) iterator.next();
			// Only the first pair of '|' is expanded, but every identical occurrence of that pair
			// is replaced. For example, "|yyyy|" becomes the current four-digit year, while a lone
			// '|' is left as it is.
			int pos = ce.template.indexOf('|');
			if (pos >= 0) {
				String dateFormat = null;
				int pos2 = ce.template.indexOf('|', pos + 1);
				if (pos2 >= 0)
					dateFormat = ce.template.substring(pos, pos2 + 1);
				if (dateFormat != null && dateFormat.length() > 0) {
					SimpleDateFormat sdf = new SimpleDateFormat(dateFormat
							.substring(1, dateFormat.length() - 1));
					String value = sdf.format(new Date());
					ce.template = ce.template.replace(dateFormat, value);
				}
			}
		}
	}

	/**
	 * Returns the first entry that matches both keys, or null if none does.
	 */
	public final CommandEntry find(int value, int secondaryKey) {
		CommandEntry result = null;

		Iterator iterator = entries.iterator();
		for (; iterator.hasNext();) {
			CommandEntry ce = (CommandEntry) iterator.next();
			if (ce.primaryKey == value && ce.secondaryKey == secondaryKey) {
				result = ce;
				break;
			}
		}
		return result;
	}
}
