/*
 * Holds per-package rule states keyed by package name, plus global wifi and mobile allow flags. It
 * saves them to a file named "rules" in the app's files directory. load replaces the rules in
 * memory with the file's, save writes them back, and setters change memory only until save runs.
 * The file holds a short count, then name, enabled and notified for each rule, then the two flags.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RuleStore
{
	private Context context;
	private ArrayList sources = new ArrayList(2);
	/**
	 * Maps package name to ConfigState. getRules hands out this same map, so changes through it
	 * show up in save.
	 */
	HashMap rules = new HashMap();
	HashMap backup = new HashMap();
	boolean allowWifi;
	boolean allowMobile;
	
	public RuleStore(Context context)
	{
		this.context = context;
		this.sources.add(new PrimaryRuleSource());
		this.sources.add(new SecondaryRuleSource());
	}

	/**
	 * Creates and stores a fresh state on the first request, so later calls for the name return
	 * that same object.
	 */
	public ConfigState getOrCreateRule(String packageName)
	{
		ConfigState state = (ConfigState) rules.get(packageName);
		if (state == null)
		{
			state = new ConfigState();
			state.setName(packageName);
			rules.put(packageName, state);
		}
		return state;
	}

	public HashMap getRules()
	{
		return rules;
	}

	/**
	 * Same create-if-missing step as getOrCreateRule, then both flags are overwritten.
	 */
	public void setRule(String packageName, boolean notifyChanges, boolean enabled)
	{
		ConfigState state = (ConfigState) rules.get(packageName);
		if (state == null)
		{
			state = new ConfigState();
			state.setName(packageName);
			rules.put(packageName, state);
		}
		state.setEnabled(enabled);
		state.setNotified(notifyChanges);
	}

	public void setAllowWifi(boolean allow)
	{
		this.allowWifi = allow;
	}

	public void load()
	{
		File cache = new File(context.getFilesDir(), "rules");
		HashMap temp = new HashMap();
		if (cache.exists())
		{
			DataInputStream input = null;
			try
			{
				input = new DataInputStream(new FileInputStream(cache));
				// Read order must match save exactly: count, then name, enabled and notified per
				// rule, then the two flags.
				short size = input.readShort();
				for (int i = 0; i < size; i++)
				{
					ConfigState state = new ConfigState();
					state.setName(input.readUTF());
					state.setEnabled(input.readBoolean());
					state.setNotified(input.readBoolean());
					temp.put(state.getName(), state);
				}
				// If the file ends before these reads, the catch skips them and the flags keep
				// their values in memory.
				allowWifi = input.readBoolean();
				allowMobile = input.readBoolean();
			}
			catch (Exception e)
			{
				// 读取失败时保留已读到的规则
			}
			finally
			{
				try
				{
					input.close();
				}
				catch (Exception ignore)
				{
				
				}
			}
		}
		// Rules are replaced only after reading. A missing file therefore clears every rule but
		// leaves both flags unchanged.
		rules.clear();
		rules.putAll(temp);
	}

	public void setAllowMobile(boolean allow)
	{
		this.allowMobile = allow;
	}

	public void save()
	{
		File rulesFile = new File(context.getFilesDir(), "rules");
		DataOutputStream output = null;
		try
		{
			// FileOutputStream truncates the file, so each save rewrites it whole.
			output = new DataOutputStream(new FileOutputStream(rulesFile));
			// HashMap iteration order is not fixed, so rule order in the file can change between
			// saves; load does not depend on order.
			output.writeShort(rules.size());
			Set entrys = rules.entrySet();
			for (Iterator iterator = entrys.iterator(); iterator.hasNext(); )
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				ConfigState state = (ConfigState) entry.getValue();
				output.writeUTF(state.getName());
				output.writeBoolean(state.isEnabled());
				output.writeBoolean(state.isNotified());
			}
			output.writeBoolean(allowWifi);
			output.writeBoolean(allowMobile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				output.close();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	public boolean getAllowWifi()
	{
		return allowWifi;
	}

	public boolean getAllowMobile()
	{
		return allowMobile;
	}
}
