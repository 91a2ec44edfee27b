/*
 * Static helpers that set up the compression proxy from the UI. startCompressService builds a
 * ProxyConfig from the host, port and UID saved in PreferenceStore, may create an APN first, and
 * then starts the proxy with a ProxyCallback that reports the outcome. The APN helpers branch on
 * SDK version: from 13 up they open a screen for the user, and below it they call ProxyManager
 * directly and show a dialog if that fails.
 */
package com.evteria.compress.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.core.proxy.ProxyConfig;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.compress.act.ActCompressApnGuider;

import java.io.File;

import unnamed.FileUtil;
import unnamed.NetworkUtil;
import unnamed.PreferenceStore;

public final class CompressUtils
{
	public static void installProxyApk(Context paramActivity)
	{
		if (Environment.getExternalStorageState().equals("mounted"))
		{
			// The APK is written to app-private storage, so setReadable(true, false) below gives
			// read access to every user, which lets the package installer open it.
			File file = new File(paramActivity.getFilesDir(), "waliproxy.apk");
			// Removes any copy left by an earlier call before the raw resource is written again.
			file.delete();
			FileUtil.copyRawResource(paramActivity, R.raw.proxyapk, file, true);
			file.setReadable(true, false);
			// The Context must really be an Activity, because it is cast so that
			// startActivityForResult can run with request code 1.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			((Activity) paramActivity).startActivityForResult(intent, 1);
		} else
		{
			new AlertDialog.Builder(paramActivity).setTitle("提示").setMessage("没有SD卡无法继续").setPositiveButton(paramActivity.getResources().getString(R.string.dialog_confirm), new NoopClickListener()).setNegativeButton(paramActivity.getResources().getString(R.string.dialog_cancel), null).show();
		}
	}

   public static void startCompressService(ActBase activity, boolean paramBoolean)
    {
        PreferenceStore preferenceStore=PreferenceStore.getInstance();
        String uid=preferenceStore.getString("UID");
        // Advance mode is saved before the proxy starts, and the failure tasks set advanceProxy
        // back to false if the start does not succeed.
        if(paramBoolean)
        {   
        	preferenceStore.putString("isAdvance", "true");
        	preferenceStore.putString("advanceProxy", String.valueOf(true));
	        preferenceStore.commit();
       }
       ProxyConfig proxyConfig=new ProxyConfig(preferenceStore.getString("Proxy"), preferenceStore.getString("ProxyPort"), paramBoolean, true, null, uid);
       com.evteria.NetworkAssistant.core.proxy.ProxyManager proxyManager=com.evteria.NetworkAssistant.core.proxy.ProxyManager.getInstance();
       // An APN is created only when none is recorded, advance mode is off and the SDK is 13 or
       // lower, so SDK 14 skips this step.
       if((!proxyManager.hasApnRecord())&&(!paramBoolean)&&(NetworkUtil.getSdkVersion()<=13))
       {
	       	proxyManager.createApn();
       }
       proxyManager.startProxy(proxyConfig, new ProxyCallback(activity, paramBoolean, preferenceStore));
   }    

	public static boolean isPackageSupported(Context paramContext, String paramString)
	{
		// Gives true only for an installed package whose versionCode is at least 13, so
		// versionCode 12 gives false. An unknown name throws NameNotFoundException and also gives
		// false.
		boolean bl = false;
		try
		{
			PackageInfo packageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 8192);
			if ((packageInfo != null) && (packageInfo.versionCode >= 13))
			{
				bl = true;
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			bl = false;
		}
		return bl;
	}

	public static void createApnEntry(Context paramContext)
	{
		// At SDK 13 this already opens the guider, while startCompressService still creates an APN
		// at SDK 13.
		if (NetworkUtil.getSdkVersion() >= 13)
		{
			paramContext.startActivity(new Intent(paramContext, ActCompressApnGuider.class));
		} else
		{
			Toast.makeText(paramContext, "请稍等", Toast.LENGTH_SHORT).show();
			if (com.evteria.NetworkAssistant.core.proxy.ProxyManager.getInstance().createApn())
			{
				Toast.makeText(paramContext, "创建成功", Toast.LENGTH_SHORT).show();
			} else
			{
				new AlertDialog.Builder(paramContext).setTitle("提示").setMessage("创建失败,请手工创建接入点").setPositiveButton(paramContext.getResources().getString(R.string.dialog_confirm), new CreateApnListener(paramContext)).setNegativeButton(
						paramContext.getResources().getString(R.string.dialog_cancel), null).show();
			}
		}
	}

	public static void openApnSettings(Context paramContext)
	{
		if (NetworkUtil.getSdkVersion() >= 13)
		{
			paramContext.startActivity(new Intent("android.settings.APN_SETTINGS"));
		} else
		{
			// Below SDK 13 the existing APN is updated in place, and on failure the dialog's
			// confirm button opens the APN guider.
			if (com.evteria.NetworkAssistant.core.proxy.ProxyManager.getInstance().updateApn())
			{
				Toast.makeText(paramContext, "修复成功", Toast.LENGTH_SHORT).show();
			} else
			{
				new AlertDialog.Builder(paramContext).setTitle("提示").setMessage("修复失败,请手工创建接入点").setPositiveButton(paramContext.getResources().getString(R.string.dialog_confirm), new FixApnListener(paramContext)).setNegativeButton(
						paramContext.getResources().getString(R.string.dialog_cancel), null).show();
			}
		}
	}
}
