/*
 * Offers three APN actions: back up the current APNs to a private XML file, restore them from that
 * file, and create a preset APN chosen from a context menu. backupApn reads rows marked current
 * from the telephony carriers provider into an ApnNode tree and writes it with XmlWriter to
 * apnlist.xml in the app's files directory. restoreApn reads the same file back with XmlReader,
 * then updates or inserts each entry. initLayout inflates a language-dependent layout and wires
 * the rows for Chinese only. The create row's context menu holds items with ids 0, 1 and 2,
 * labelled per carrier, and onContextItemSelected dispatches on those ids and uses the item title
 * to look up and save an APN.
 */
package com.evteria.NetworkAssistant;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.NetworkAssistant.core.ApnEntry;
import com.evteria.NetworkAssistant.core.ApnUtils;
import com.evteria.NetworkAssistant.views.BaseTitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.ApnNode;
import unnamed.LocaleHelper;
import unnamed.XmlReader;
import unnamed.XmlWriter;

public class FashtionActivity extends NetBaseActivity
{
	/**
	 * Shorthand for a string resource lookup, used mainly by the menu code.
	 */
	private String getResourceString(int id)
	{
		return getResources().getString(id);
	}

	/**
	 * 将当前使用的apn备份到apnlist.xml
	 */
	final void backupApn()
	{
		// The projection order fixes the column indexes read below: index 0 is _id and index 13 is
		// mmsport, so adding or reordering a column means changing both lists. Only rows with
		// current=1 are read.
		Cursor cur = this.getContentResolver().query(Uri.parse("content://telephony/carriers"),
				new String[] { "_id", "name", "apn", "type", "server", "proxy", "port", "user", "password", "mcc",
						"mnc", "mmsc", "mmsproxy", "mmsport" }, "current=1", null, null);
		// With no matching rows, nothing is written, any earlier apnlist.xml stays as it was, and
		// no toast appears.
		if (cur.moveToFirst())
		{

			// The root node. Each row becomes one apn child whose fourteen children are named
			// after the columns, so restoreApn can read them by name.
			ApnNode backupList = new ApnNode("apnlist");
			do
			{
				ApnNode backup = new ApnNode("apn");
				backup.addChild(new ApnNode("_id", cur.getString(0)));
				backup.addChild(new ApnNode("name", cur.getString(1)));
				backup.addChild(new ApnNode("apn", cur.getString(2)));
				backup.addChild(new ApnNode("type", cur.getString(3)));
				backup.addChild(new ApnNode("server", cur.getString(4)));
				backup.addChild(new ApnNode("proxy", cur.getString(5)));
				backup.addChild(new ApnNode("port", cur.getString(6)));
				backup.addChild(new ApnNode("user", cur.getString(7)));
				backup.addChild(new ApnNode("password", cur.getString(8)));
				backup.addChild(new ApnNode("mcc", cur.getString(9)));
				backup.addChild(new ApnNode("mnc", cur.getString(10)));
				backup.addChild(new ApnNode("mmsc", cur.getString(11)));
				backup.addChild(new ApnNode("mmsproxy", cur.getString(12)));
				backup.addChild(new ApnNode("mmsport", cur.getString(13)));
				backupList.addChild(backup);
			} while (cur.moveToNext());
			XmlWriter writer = new XmlWriter();
			try
			{
				// The write replaces any previous backup file. Any exception during serialize or
				// write shows the savefail toast instead of the save toast.
				String xml = writer.serialize(backupList);
				File file = new File(this.getFilesDir().getAbsoluteFile(), "apnlist.xml");
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(xml.getBytes("UTF-8"));
				fos.close();
				Toast.makeText(this, this.getResources().getString(R.string.save), Toast.LENGTH_LONG).show();
			}
			catch (Exception ex)
			{
				Toast.makeText(this, this.getResources().getString(R.string.savefail), Toast.LENGTH_LONG).show();
			}

		}
		// The cursor is closed whether or not rows were found.
		if (cur != null)
		{
			cur.close();
		}

	}

	/**
	 * Reads apnlist.xml from the files directory; the stream is closed in the finally block
	 * whether or not parsing succeeds. A missing file gives the restorefail1 toast, while read
	 * errors and XML parse errors give restorefail2. If parsing yields null, nothing is restored
	 * and no toast is shown.
	 */
	final void restoreApn()
	{
		FileInputStream fis;
		try
		{
			ApnNode backupList = null;
			fis = new FileInputStream(new File(this.getFilesDir().getAbsoluteFile(), "apnlist.xml"));
			XmlReader reader = new XmlReader();
			try
			{
				backupList = reader.parse(fis);
			}
			finally
			{
				fis.close();
			}
			if (backupList != null)
			{
				try
				{
					ContentResolver cr = this.getContentResolver();
					Uri uri = Uri.parse("content://telephony/carriers");
					// Each apn child is matched against the provider by its stored _id or by its
					// name. Only the first matching row is considered, since the cursor is read
					// only at moveToFirst.
					for (int i = 0; i < backupList.getChildCount(); i++)
					{
						ApnNode x = backupList.getChild(i);
						Cursor cur = cr.query(uri, new String[] { "_id", "name", "apn", "type", "server", "proxy",
								"port", "user", "password", "mcc", "mnc", "mmsc", "mmsproxy", "mmsport", "current" },
								"_id=? or name=?",
								new String[] { x.getChildText("_id"), x.getChildText("name") }, null);
						if (cur.moveToFirst())
						{
							// A matched row that is already current is left untouched. A row whose
							// current is 0 is overwritten with the backup values and marked
							// current.
							int current = cur.getInt(cur.getColumnIndex("current"));
							if (current == 0)
							{
								// 如果不是现在正使用的,就对参数再更新一次
								ContentValues values = new ContentValues();
								values.put("name", x.getChildText("name"));
								values.put("apn", x.getChildText("apn"));
								values.put("type", x.getChildText("type"));
								values.put("server", x.getChildText("server"));
								values.put("proxy", x.getChildText("proxy"));
								values.put("port", x.getChildText("port"));
								values.put("user", x.getChildText("user"));
								values.put("password", x.getChildText("password"));
								values.put("mcc", x.getChildText("mcc"));
								values.put("mnc", x.getChildText("mnc"));
								values.put("mmsc", x.getChildText("mmsc"));
								values.put("mmsproxy", x.getChildText("mmsproxy"));
								values.put("mmsport", x.getChildText("mmsport"));
								// numeric is the string concatenation of mcc and mnc; for example,
								// mcc "123" and mnc "45" give "12345".
								values.put("numeric", x.getChildText("mcc") + x.getChildText("mnc"));
								values.put("current", "1");
								// The update targets the matched row's own _id from column 0. This
								// can differ from the backed-up _id when the match came from the
								// name.
								cr.update(uri, values, "_id=?", new String[] { String.valueOf(cur.getInt(0)) });
							}
							cur.close();
						}
						else
						{
							// 如果没找到
							cur.close();
							// When no row matches by _id or name, the entry is inserted as a new
							// row with the same fields. The backed-up _id is not put into the
							// values, so the provider assigns one.
							ContentValues values = new ContentValues();
							values.put("name", x.getChildText("name"));
							values.put("apn", x.getChildText("apn"));
							values.put("type", x.getChildText("type"));
							values.put("server", x.getChildText("server"));
							values.put("proxy", x.getChildText("proxy"));
							values.put("port", x.getChildText("port"));
							values.put("user", x.getChildText("user"));
							values.put("password", x.getChildText("password"));
							values.put("mcc", x.getChildText("mcc"));
							values.put("mnc", x.getChildText("mnc"));
							values.put("mmsc", x.getChildText("mmsc"));
							values.put("mmsproxy", x.getChildText("mmsproxy"));
							values.put("mmsport", x.getChildText("mmsport"));
							values.put("numeric", x.getChildText("mcc") + x.getChildText("mnc"));
							values.put("current", "1");
							cr.insert(uri, values);
						}
					}

					// Reached only if every entry went through. Any exception in the loop skips both
					// the toast and the settings screen and shows a failure toast instead.
					Toast.makeText(this, this.getResourceString(R.string.restoreok), Toast.LENGTH_LONG).show();
					Intent it = new Intent();
					// Opens the system APN settings screen by explicit component name. If that
					// component cannot be started, startActivity throws, and the catch below shows
					// restorefail2 after the success toast has already been shown.
					it.setClassName("com.android.settings", "com.android.settings.ApnSettings");
					startActivity(it);
				}
				catch (Exception ex)
				{
					Toast.makeText(this, this.getResources().getString(R.string.restorefail2), Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (FileNotFoundException e)
		{
			Toast.makeText(this, this.getResources().getString(R.string.restorefail1), Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			Toast.makeText(this, this.getResources().getString(R.string.restorefail2), Toast.LENGTH_LONG).show();
		}
		catch (XmlPullParserException e)
		{
			// Malformed XML prints a stack trace and shows a failure toast.
			e.printStackTrace();
			Toast.makeText(this, this.getResources().getString(R.string.restorefail2), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Relies on super.initLayout(needBottom) having created titleLayout and contentLayout, which
	 * are used right after it.
	 */
	@Override
	protected void initLayout(boolean needBottom)
	{
		super.initLayout(needBottom);
		BaseTitleView titleView = new BaseTitleView(this);
		RelativeLayout.LayoutParams relative1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, relative1);
		titleView.getTitleView().setText(R.string.fashtion);
		View layout = null;
		// Chinese gets fashtion_layout; any other language, or a null language, gets
		// fashion_layout1.
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{
			layout = (View) LayoutInflater.from(this).inflate(R.layout.fashtion_layout, null);
		}
		else
		{
			layout = (View) LayoutInflater.from(this).inflate(R.layout.fashion_layout1, null);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Sets a 10dp margin on each side, converted to pixels by the base class's dpToPx.
		params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		contentLayout.addView(layout, params);
		// These lookups come after the inflated layout is attached under contentLayout, because
		// findViewById searches the activity's view hierarchy.
		LinearLayout createapn = (LinearLayout) this.findViewById(R.id.create_apn);
		LinearLayout backupapn = (LinearLayout) this.findViewById(R.id.btn_backup_apn);
		LinearLayout restoreapn = (LinearLayout) this.findViewById(R.id.btn_restore_apn);

		// Only for Chinese do the three rows get a context menu and listeners. In other languages
		// they are looked up but left without either, and the airplane mode check is skipped.
		if (LocaleHelper.getLanguage() != null && ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage())))
		{
			// Registering makes a long press on the create row open onCreateContextMenu. The row's
			// click listener also receives the row itself.
			this.registerForContextMenu(createapn);
			createapn.setOnClickListener(new CreateApnClickListener(this, createapn));
			backupapn.setOnClickListener(new BackupApnClickListener(this));
			restoreapn.setOnClickListener(new RestoreApnClickListener(this));

			// Airplane mode is read as an int with a default of 0. Any nonzero value disables all
			// three rows and shows the flymode toast.
			if (android.provider.Settings.System.getInt(this.getContentResolver(),
					android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0)
			{
				backupapn.setEnabled(false);
				createapn.setEnabled(false);
				restoreapn.setEnabled(false);
				Toast.makeText(this, this.getResources().getString(R.string.flymode), Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * 覆盖方法，读取菜单选项，然后储存到数据库。
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Item ids match the three added in onCreateContextMenu, and the item title, which is the
		// label chosen there, is passed on as the APN name. For each id, the carrier test picks an
		// apn value for findApns. A non-empty result shows the apntext toast; otherwise the
		// matching ApnUtils builder's entry is saved and create_apn_success is shown. If none of
		// isCmcc, isCuc or isCtc holds, nothing is saved.
		if (item.getItemId() == 0)
		{
			if (ApnUtils.isCmcc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "cmnet");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCmnet(this, item.getTitle().toString()), true);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}

			}
			else if (ApnUtils.isCuc(this))
			{
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				// The network type is read again here rather than taken from the menu: UMTS picks
				// 3gnet, and any other type picks uninet.
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
				{
					Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "3gnet");
					if (list != null && list.size() > 0)
					{
						Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
					}
					else
					{
						ApnUtils.saveApn(this, ApnUtils.build3gnet(this, item.getTitle().toString()), true);
						Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG)
								.show();
					}

				}
				else
				{
					Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "uninet");
					if (list != null && list.size() > 0)
					{
						Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
					}
					else
					{
						ApnUtils.saveApn(this, ApnUtils.buildUninet(this, item.getTitle().toString()), true);
						Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG)
								.show();
					}

				}
			}
			else if (ApnUtils.isCtc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "ctnet");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCtnet(this, item.getTitle().toString()), true);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}

			}

		}
		else if (item.getItemId() == 1)
		{
			if (ApnUtils.isCmcc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "cmwap");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCmwap(this, item.getTitle().toString()), true);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}
			}
			else if (ApnUtils.isCuc(this))
			{
				// Example: id 1 with isCuc true on a UMTS network looks up "3gwap" and, if none
				// exists, saves build3gwap with true as the last argument.
				TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
				{
					Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "3gwap");
					if (list != null && list.size() > 0)
					{
						Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
					}
					else
					{
						ApnUtils.saveApn(this, ApnUtils.build3gwap(this, item.getTitle().toString()), true);
						Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG)
								.show();
					}

				}
				else
				{
					Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "uniwap");
					if (list != null && list.size() > 0)
					{
						Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
					}
					else
					{
						ApnUtils.saveApn(this, ApnUtils.buildUniwap(this, item.getTitle().toString()), true);
						Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG)
								.show();
					}

				}
			}
			else if (ApnUtils.isCtc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "ctnet");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCtnetWap(this, item.getTitle().toString()), true);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}

			}
		}
		else if (item.getItemId() == 2)
		{
			// For id 2, the isCmcc and isCuc branches pass false as the last saveApn argument,
			// while isCtc passes true. Unlike ids 0 and 1, the isCuc branch here does not check
			// the network type.
			if (ApnUtils.isCmcc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "cmwap");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCmwapAlt(this, item.getTitle().toString()), false);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}

			}
			else if (ApnUtils.isCuc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "uniwap");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildUniwapAlt(this, item.getTitle().toString()), false);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}
			}
			else if (ApnUtils.isCtc(this))
			{
				Vector<ApnEntry> list = ApnUtils.findApns(this, item.getTitle().toString(), "ctwap");
				if (list != null && list.size() > 0)
				{
					Toast.makeText(this, this.getResourceString(R.string.apntext), Toast.LENGTH_LONG).show();
				}
				else
				{
					ApnUtils.saveApn(this, ApnUtils.buildCtwap(this, item.getTitle().toString()), true);
					Toast.makeText(this, this.getResourceString(R.string.create_apn_success), Toast.LENGTH_LONG).show();
				}
			}
		}
		// The superclass result is returned whichever branch ran, including when an APN was saved.
		return super.onContextItemSelected(item);
	}

	/**
	 * Labels default to the net1, wap1 and mms1 strings and are replaced for isCuc (depending on
	 * whether the network is UMTS) and for isCtc. The items get ids 0, 1 and 2, which
	 * onContextItemSelected dispatches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
	{
		String type0 = getResourceString(R.string.net1);
		String type1 = getResourceString(R.string.wap1);
		String type2 = getResourceString(R.string.mms1);
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (ApnUtils.isCuc(this))
		{
			if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)
			{
				type0 = getResourceString(R.string.net2);
				type1 = getResourceString(R.string.wap2);
			}
			else
			{
				type0 = getResourceString(R.string.net3);
				type1 = getResourceString(R.string.wap3);
			}
			type2 = getResourceString(R.string.mms2);

		}
		else if (ApnUtils.isCtc(this))
		{
			type0 = getResourceString(R.string.net4);
			type1 = getResourceString(R.string.wap4);
			type2 = getResourceString(R.string.mms3);
		}
		menu.add(0, 0, 0, type0);
		menu.add(0, 1, 0, type1);
		menu.add(0, 2, 0, type2);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Passing 0 sets no window animation style resource for this screen, and this runs on
		// every start.
		getWindow().setWindowAnimations(0);
	}

}
