/*
 * Rebuilds the activity's grids in response to numbered messages, where each what code selects one
 * view: installed non-system apps, audio, video or image media queries, a directory listing, the
 * inbox grouped by type or filtered to one type, a member picker, or a missing-storage alert.
 * Directory and inbox listings share the activity's userList and fill it with directories first,
 * then files. Each then posts a follow-up message (4102 or 10001) that restores the grid's scroll
 * position from pathStack. Adapters are created on first use and afterwards only notified, so
 * later messages reuse the same list objects in place.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.provider.AccountColumns;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.NetworkAssistant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AudioColumns;
import unnamed.FileGridAdapter;
import unnamed.FileGridAdapter2;
import unnamed.FileIconLoader;
import unnamed.FileTypeGridAdapter;
import unnamed.FolderGridAdapter;
import unnamed.InstalledAppAdapter;
import unnamed.MediaColumns;
import unnamed.MediaCursorAdapter;
import unnamed.PictureGridAdapter;

final class ActivityMessageHandler extends Handler {

	final FileTransferActivity activity;
	ActivityMessageHandler(FileTransferActivity ftActivity) {
		activity = ftActivity;
	}
	
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		
		// Records the code before dispatch, so the activity keeps the last requested view even for
		// codes this switch ignores.
		activity.menuItemId = msg.what;

		switch (activity.menuItemId) {
			// 已安装的非系统应用
			case 4096: {
				// Invalidates the grid before the shared fileList is cleared and refilled below,
				// so it stops drawing rows that are about to change.
				if (activity.rootAdapter != null) {
					activity.rootAdapter.notifyDataSetInvalidated();
				}
				PackageManager pm = activity.getPackageManager();
				List<PackageInfo> packageList = pm.getInstalledPackages(0);
				int packageCount = packageList.size();
				if (activity.fileList == null) {
					// The capacity is only an estimate of half the package count; the list grows
					// as needed.
					activity.fileList = new ArrayList<PackageInfo>(packageCount / 2);
				} else {
					activity.fileList.clear();
				}
				for (int i = 0; i < packageCount; i++) {
					final PackageInfo item = packageList.get(i);
					// Keeps a package only when the FLAG_SYSTEM bit is unset, which makes the
					// masked value zero; entries without ApplicationInfo are skipped.
					if (item != null && item.applicationInfo != null
							&& (item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
						activity.fileList.add(item);
					}
				}
				// The first build binds a new adapter to the list. Later builds drop the adapter's
				// caches before redrawing, because the same list now holds different packages.
				if (activity.rootAdapter == null) {
					activity.rootAdapter = new InstalledAppAdapter(activity,
							FileTransferActivity.density, activity.fileList, activity.mode);
					activity.folderGrid.setAdapter(activity.rootAdapter);
				} else {
					activity.rootAdapter.clearCaches();
					activity.rootAdapter.notifyDataSetChanged();
				}
				
				break;
			}
			// 音频
			case 4097: {
				Cursor cursor = activity.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						AudioColumns.PROJECTION, null, null, null);
				// Each media case runs a fresh query over external storage. It then either swaps
				// the new cursor into its existing adapter or, on the first call, creates the
				// adapter and binds it to its grid.
				if (activity.pictureAdapter != null) {
					activity.pictureAdapter.changeCursor(cursor);
				} else {
					activity.pictureAdapter = new MediaCursorAdapter(
							activity, cursor,
							FileTransferActivity.density, activity.mode);
					activity.localGrid.setAdapter(activity.pictureAdapter);
				}
				break;
			}
			// 视频
			case 4098: {
				Cursor cursor = activity.contentResolver.query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaColumns.PROJECTION, null,
						null, null);
				if (activity.videoAdapter != null) {
					activity.videoAdapter.changeCursor(cursor);
				} else {
					activity.videoAdapter = new FileGridAdapter2(
							activity, cursor,
							FileTransferActivity.density, activity.mode);
					activity.audioGrid.setAdapter(activity.videoAdapter);
				}
				break;
			}
			// 图片
			case 4100: {
				Cursor cursor = activity.contentResolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaColumns.PROJECTION, null, null, null);
				if (activity.localAdapter != null) {
					activity.localAdapter.changeCursor(cursor);
				} else {
					activity.localAdapter = new PictureGridAdapter(activity,
							cursor, FileTransferActivity.density, activity.mode);
					activity.musicGrid.setAdapter(activity.localAdapter);
				}
				break;
			}
			// 浏览当前目录
			case 4101: {
				if (activity.appAdapter != null) {
					activity.appAdapter.notifyDataSetInvalidated();
				}
				if (activity.currentDir == null) {
					// Defaults to the /sdcard root on the first listing.
					activity.currentDir = new File("/sdcard");
				}
				String state = Environment.getExternalStorageState();
				// The listing is skipped only when storage is unmounted and the directory is
				// exactly /sdcard; any other path is listed regardless of the mount state.
				if (state.equals(Environment.MEDIA_MOUNTED)
						|| !activity.currentDir.getPath().equals("/sdcard")) {

					File[] currentDirFiles = activity.currentDir.listFiles();
					if (currentDirFiles == null) {
						// listFiles returns null for unreadable or non-directory paths; the empty
						// array lets the code below still build a list holding at most the
						// placeholder.
						currentDirFiles = new File[0];
					}
					if (activity.userList == null) {
						activity.userList = new ArrayList<File>(
								currentDirFiles.length / 2);
					} else {
						activity.userList.clear();
					}
					if (!activity.currentDir.getPath().equals("/sdcard")) {
						// A null first entry stands for the way back up and is left out at the
						// /sdcard root; a comparator that orders null first, as FileNameComparator
						// does, keeps it at the head.
						activity.userList.add(null);
					}
					List<File> fileList = new ArrayList<File>();
					for (int i = 0; i < currentDirFiles.length; i++) {
						if (!currentDirFiles[i].isHidden()) {
							if (currentDirFiles[i].isDirectory()) {
								activity.userList.add(currentDirFiles[i]);
							} else {
								fileList.add(currentDirFiles[i]);
							}
						}
					}
					// Directories are sorted in userList and files in a separate list, which is
					// then appended, so every folder precedes every file.
					Collections.sort(activity.userList,
							activity.sortComparator);
					Collections.sort(fileList, activity.sortComparator);
					activity.userList.addAll(fileList);
					if (activity.appAdapter == null) {
						activity.appAdapter = new FileGridAdapter(
								activity,
								FileTransferActivity.density, activity.userList,
								activity.mode);
						activity.fileGrid.setAdapter(activity.appAdapter);
					} else {
						activity.appAdapter.notifyDataSetChanged();
					}
					// Posting the restore as a message runs it in a later pass, after this listing
					// update has returned.
					activity.mediaHandler
							.sendEmptyMessage(4102);
				}
				break;
			}
			case 4102: {
				// Pops the position saved when a folder was opened; with an empty stack the grid
				// goes to the top. For example, opening a folder while row 12 is first visible
				// pushes 12 and then 0: this pop takes 0, leaving 12 for the way back.
				if (activity.pathStack.isEmpty()) {
					activity.fileGrid.setSelection(0);
				} else {
					activity.fileGrid
							.setSelection((Integer) activity.pathStack
									.pop());
				}
				break;
			}
			// 收件箱
			case 10000: {

				if (activity.rootDir == null) {
					// Defaults the inbox to a fixed folder under /sdcard; the same mount rule as
					// the directory case applies below.
					activity.rootDir = new File("/sdcard/快传收件箱");
				}
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)
						|| !activity.rootDir.getPath().equals("/sdcard/快传收件箱")) {
					File[] inboxFiles = activity.rootDir.listFiles();
					if (inboxFiles == null) {
						inboxFiles = new File[0];
					}
					// pageState 1 shows the summary: cacheMap gets a count of visible plain files
					// per category, the category grid is shown and the file grid is hidden.
					if (1 == activity.pageState) {
						if (activity.categoryAdapter != null) {
							activity.categoryAdapter.notifyDataSetInvalidated();
						}
						activity.cacheMap.clear();
						for (int i = 0; i < inboxFiles.length; i++) {
							if (!inboxFiles[i].isHidden()
									&& !inboxFiles[i].isDirectory()) {
								int category = FileIconLoader
										.categoryOf(inboxFiles[i]);
								// A new category starts at zero, so three files of one category
								// and one of another give two entries, with counts 3 and 1.
								int count = activity.cacheMap
										.containsKey(category) ? activity.cacheMap
										.get(category) : 0;
								activity.cacheMap.put(category, ++count);
							}
						}
						if (activity.categoryAdapter == null) {
							activity.categoryAdapter = new FileTypeGridAdapter(
									activity, FileTransferActivity.density,
									activity.cacheMap);
							activity.categoryGrid
									.setAdapter(activity.categoryAdapter);
						} else {
							activity.categoryAdapter.notifyDataSetChanged();
						}
						activity.categoryGrid.setVisibility(View.VISIBLE);
						activity.fileGridHidden.setVisibility(View.GONE);
					} else {
						activity.categoryGrid.setVisibility(View.GONE);
						activity.fileGridHidden.setVisibility(View.VISIBLE);
						if (activity.docAdapter != null) {
							activity.docAdapter.notifyDataSetInvalidated();
						}
						if (activity.userList == null) {
							activity.userList = new ArrayList<File>(
									inboxFiles.length / 2);
						} else {
							activity.userList.clear();
						}
						activity.userList.add(null);
						List<File> fileList = new ArrayList<File>(
								inboxFiles.length / 2);
						for (int i = 0; i < inboxFiles.length; i++) {
							if (!inboxFiles[i].isHidden()
									&& activity.pageState == FileIconLoader
											.categoryOf(inboxFiles[i])) {
								if (inboxFiles[i].isDirectory()) {
									activity.userList.add(inboxFiles[i]);
								} else {
									fileList.add(inboxFiles[i]);
								}
							}
						}
						Collections.sort(activity.userList,
								activity.sortComparator);
						Collections.sort(fileList, activity.sortComparator);
						activity.userList.addAll(fileList);
						if (activity.docAdapter == null) {
							activity.docAdapter = new FolderGridAdapter(
									activity,
									FileTransferActivity.density, activity.userList,
									activity.mode);
							activity.fileGridHidden
									.setAdapter(activity.docAdapter);
						} else {
							activity.docAdapter.notifyDataSetChanged();
						}
						activity.mediaHandler
								.sendEmptyMessage(10001);
					}
					// Runs for both inbox views once the listing has been built.
					activity.updateTitleBar();
				}
				break;
			}
			case 4113: {
				ConfigStore configStore = ConfigStore
						.getInstance(activity);
				Cursor memberCursor = activity.contentResolver.query(
						AccountColumns.ACCOUNT_URI, UserDao.column,
						"online=0 AND mac!='"
								+ configStore.getString("mac") + "'",
						null, null);
				if (memberCursor != null) {
					memberCursor.close();
				}
				// Opens the user picker with readonly set to 1, whereas SendToClickListener passes
				// 0 together with a file list.
				Intent selectTransIntent = new Intent(activity,
						SelectTransUser.class);
				selectTransIntent.putExtra("readonly", 1);
				activity.startActivity(selectTransIntent);
				com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_chengyuan");
				break;
			}
			case 10001: {
				// Same scroll restore as 4102, applied to the inbox file grid.
				if (activity.pathStack.isEmpty()) {
					activity.fileGridHidden.setSelection(0);
				} else {
					activity.fileGridHidden
							.setSelection((Integer) activity.pathStack
									.pop());
				}
				break;
			}
			case 4107: {
				String state = Environment.getExternalStorageState();
				// Only shows a warning; when storage is mounted this code does nothing.
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					Builder builder = new Builder(activity);
					builder.setTitle(R.string.ft_no_sdcard);
					builder.setPositiveButton(android.R.string.ok, null);
					builder.show();
				}
				break;
			}
		}
	}
}
