/*
 * Turns messages posted by the transfer engine into toasts and database updates, dispatching on
 * msg.what. Peer login and logout refresh the stored user, and join requests record the incoming
 * files and one transfer record. Status messages (what 36864) toast the outcome, update event
 * progress and file rows, and then pass the status to TransferManager.access$200. Cancel messages
 * mark events cancelled and read. The TransferManager in host supplies the context, toasts,
 * versionSuffix and ipToImeiMap. Every path reaches super.handleMessage except the return taken
 * for a null message id.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.FileData;
import com.evteria.FileExpress.data.MsgData;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.TransferData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.FileProvider;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.NetworkAssistant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AvatarLoader;
import unnamed.BitmapUtils;
import unnamed.DebugLog;

/**
 * 处理handler消息
 */
final class UiMessageHandler extends Handler {
    /**
     * Supplies the current context, versionSuffix, ipToImeiMap, toasts and the error dialog used
     * by the cases below.
     */
    final TransferManager host;

    UiMessageHandler(final TransferManager h) {
        this.host = h;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Logs every code before dispatch, including codes no case handles.
        DebugLog.log("IPMSG_JNI", "UI msg" + msg.what);
        switch (msg.what) {
        // 有客户端登陆系统
            case 4096:
                // msg.obj carries the peer as a UserData; the stored row, looked up by imei, is
                // used to carry over the connect count and to detect a newer avatar.
                final UserData tmpUserData = (UserData) msg.obj;
                final UserData dbUserData = com.evteria.FileExpress.provider.UserDao.findByImei(
                        host.getCurrentContext(), tmpUserData.imei);
                // Only a peer whose ip_address ends with host.versionSuffix gets a connect count:
                // the stored count is carried over and incremented, so a stored 3 becomes 4. For
                // any other peer, connect_count stays as received.
                if (tmpUserData.ip_address.endsWith(host.versionSuffix)) {
                    if (dbUserData != null) {
                        tmpUserData.connect_count = dbUserData.connect_count;
                    }
                    tmpUserData.connect_count++;
                }
                // An unknown imei is inserted as a new row, and a known one is updated with the
                // received data.
                if (dbUserData == null) {
                    com.evteria.FileExpress.provider.UserDao.insertUser(host.getCurrentContext(),
                            tmpUserData);
                } else {
                    // The avatar path includes the head timestamp, so a newer timestamp makes the
                    // file stored under the old one stale. That file is deleted before the row is
                    // updated.
                    if (tmpUserData.head_timestap > dbUserData.head_timestap) {
                        final File head_photo = new File(AvatarLoader.getAvatarPath(
                                host.getCurrentContext(), dbUserData.imei,
                                dbUserData.head_timestap));
                        head_photo.delete();
                    }
                    com.evteria.FileExpress.provider.UserDao.updateUser(host.getCurrentContext(),
                            tmpUserData);
                }

                // The toast joins the online text, formatted with the peer's nickname, to a second
                // string formatted with the local user name from BitmapUtils.getUserName.
                String toastText = String.format(host.getCurrentContext().getResources()
                        .getString(R.string.ft_toast_text_online), tmpUserData.nickname);
                toastText += host
                        .getCurrentContext()
                        .getResources()
                        .getString(
                                R.string.ft_toast_text_online_,
                                BitmapUtils.getUserName());

                host.showToast(toastText);
                break;
            // 有客户端离开系统
            case 4097:
                final UserData offlineUser = (UserData) msg.obj;
                // A leaving peer on a versionSuffix address gets the close-host text alone. Any
                // other peer gets the offline text plus the same local-user suffix as the online
                // toast.
                if (offlineUser.ip_address.endsWith(host.versionSuffix)) {
                    final String offLineText = String.format(host.getCurrentContext()
                            .getResources().getString(R.string.ft_toast_text_close_host),
                            offlineUser.nickname);
                    host.showToast(offLineText);
                } else {
                    String offlineHintText = String.format(host.getCurrentContext()
                            .getResources().getString(R.string.ft_toast_text_offline),
                            offlineUser.nickname);
                    offlineHintText += host
                            .getCurrentContext()
                            .getResources()
                            .getString(
                                    R.string.ft_toast_text_online_,
                                    BitmapUtils.getUserName());
                    host.showToast(offlineHintText);
                }
                // After the toast, the user row is saved, and the peer's events, found by imei,
                // are marked read with flag 1 and set overdue.
                com.evteria.FileExpress.provider.UserDao.updateUser(host.getCurrentContext(),
                        offlineUser);
                EventProvider.markReadByImei(host.getCurrentContext(), offlineUser.imei, 1);
                EventProvider.setOverdueByImei(host.getCurrentContext(), offlineUser.imei);
                break;
            // 申请加入系统//申请加入传输任务
            case 8194:
            // The three join-request codes share one path: find the transfer in the engine's
            // receive list by message id, add a row for each of its files, then save one transfer
            // record.
            case 8195:
            case 8196:
                // get the transfer data and ipaddres
                final MsgData tmsg = (MsgData) msg.obj;
                // A null id cannot be matched against the receive list, so a long toast is shown
                // and the method returns without calling super.handleMessage.
                if (tmsg.id == null) {
                    Toast.makeText(host.getCurrentContext(), "null msg id",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                final String ipaddre = tmsg.ip_address;
                // An unknown sender falls back to a fresh UserData so that ipuser.imei can still
                // be read; the record then holds that object's default imei.
                UserData ipuser = UserDao.findByIp(host.getCurrentContext(), tmsg.ip_address);
                if (ipuser == null) {
                    ipuser = new UserData();
                }

                final Iterator<TransferData> it = IpMsgEngine.GetHandle().get_recvlist()
                        .iterator();
                // files collects each name followed by a semicolon, and totaleSize sums the sizes.
                // For example, a.jpg of 100 bytes and b.txt of 50 bytes give a.jpg;b.txt; and 150.
                String files = ""; // 文件名序列
                long totaleSize = 0; // 总的文件大小
                boolean found = false;
                while (it.hasNext()) {
                    final TransferData temptd = it.next();
                    // Ids are compared ignoring case, and the first match ends the search.
                    if (temptd.id.equalsIgnoreCase(tmsg.id)) {
                        found = true;
                        // scan all the files in the list
                        for (final FileData temp_filedata : (ArrayList<FileData>) temptd.file_list) {
                            files += temp_filedata.file_name;
                            files += ";";
                            totaleSize += temp_filedata.file_size;
                            // insert into db
                            final TStatusData statusdata = new TStatusData();
                            statusdata.cur_file = "/sdcard/快传收件箱/"
                                    + temp_filedata.file_name;
                            statusdata.cur_file_total_size = temp_filedata.file_size;
                            statusdata.id = tmsg.id;
                            statusdata.status = 1;
                            com.evteria.FileExpress.provider.FileProvider.insertFile(
                                    host.getCurrentContext(), statusdata);
                        }
                        break;
                    }
                }
                // 没有对应的传输任务时不记录
                if (!found) {
                    super.handleMessage(msg);
                    return;
                }
                // Saves one record for the whole request with the inbox directory, the joined
                // names, the summed size and the message id.
                host.saveTransRecord(host.getCurrentContext(),
                        0, 1,
                        ipuser.imei, "/sdcard/快传收件箱", files, totaleSize, tmsg.id);
                break;
            // 拒绝加入传输任务
            case 8192:
                // The refusal text names the host by the connected SSID, passed through
                // BitmapUtils.stripDelimiterSuffix, or by 主机 alone when no SSID is known.
                String showtext = null;
                final String SSID = ConnectionEngine.getInstance().getConnectedSsid();
                if (SSID != null) {
                    showtext = "主机" + BitmapUtils.stripDelimiterSuffix(SSID);
                } else {
                    showtext = "主机";
                }
                showtext += "拒绝您的加入.";
                host.showErrorDialog(showtext);
                // After the error dialog, passes -1 and 3 to TransferManager.access$100; case 8197
                // passes -1 and 2 the same way without a dialog.
                TransferManager.access$100(host, -1, 3, null);
                break;
            case 8197:
                TransferManager.access$100(host, -1, 2, null);
                break;
            /*
             * receive the sender's head photo if it is not stored yet
             */
            case 8198:
                // Requests the sender's avatar only when the sender is known by IP and no file
                // exists at the path built from the stored imei and head timestamp. The file is
                // accepted into the avatar directory.
                final MsgData headmsg = (MsgData) msg.obj;
                final UserData headipuser = UserDao.findByIp(host.getCurrentContext(),
                        headmsg.ip_address);
                if (headipuser != null) {
                    final File head_photo = new File(AvatarLoader.getAvatarPath(
                            host.getCurrentContext(), headipuser.imei, headipuser.head_timestap));
                    if (!head_photo.exists()) {
                        IpMsgEngine.GetHandle().accept_receive_file(headmsg.id,
                                AvatarLoader.getAvatarDir(host.getCurrentContext()));
                    }
                }
                break;
            // Transfer status updates: msg.obj is a TStatusData whose status code selects the
            // toast and the bookkeeping below.
            case 36864:
                final TStatusData tstatus = (TStatusData) msg.obj;
                // Avatar transfers, whose cur_file contains /head, leave the case at once. They
                // raise no toast, touch no event or file row, and never reach
                // TransferManager.access$200.
                if (tstatus.cur_file.contains("/head")) {
                    break;
                }
                // Going by the toast strings, 3, 4 and 5 are receive cancel, fail and success, and
                // 8, 9 and 10 are their send counterparts. Any other code gets no toast.
                switch (tstatus.status) {
                    case 5:
                        host.showToast(R.string.ft_toast_text_receive_success);
                        break;
                    case 10:
                        host.showToast(R.string.ft_toast_text_send_success);
                        break;
                    case 3:
                        host.showToast(R.string.ft_toast_text_receive_cancel);
                        break;
                    case 8:
                        host.showToast(R.string.ft_toast_text_send_cancel);
                        break;
                    case 4:
                        host.showToast(R.string.ft_toast_text_receive_fail);
                        break;
                    case 9:
                        host.showToast(R.string.ft_toast_text_send_fail);
                        break;
                    default:
                        break;
                }

                switch (tstatus.status) {
                // 取消传输状态
                    case 3:
                    case 8:
                        // 成功状态
                    case 5:
                    case 10:
                        // 失败状态
                    case 4:
                    case 9:
                        // A final status drops the transfer's entry from ipToImeiMap, which is
                        // keyed here by transfer id.
                        if (host.ipToImeiMap.containsKey(tstatus.id)) {
                            host.ipToImeiMap.remove(tstatus.id);
                        }

                        String filename_stat = "";
                        ArrayList<TransferData> target_list;
                        // Receive-side finals (3, 4 and 5) search the receive list, and send-side
                        // ones (8, 9 and 10) search the send list.
                        if (3 == tstatus.status
                                || 4 == tstatus.status
                                || 5 == tstatus.status) {
                            target_list = IpMsgEngine.GetHandle().get_recvlist();
                        } else {
                            target_list = IpMsgEngine.GetHandle().get_sendlist();
                        }

                        // Joins the names as the join case does, e.g. a.jpg;b.txt;. An empty
                        // result, when no transfer matched or it had no files, writes progress
                        // without file names.
                        for (final TransferData entry : target_list) {
                            if (entry.id.equalsIgnoreCase(tstatus.id)) {
                                for (final FileData file : (ArrayList<FileData>) entry.file_list) {
                                    filename_stat += file.file_name;
                                    filename_stat += ";";
                                }
                                break;
                            }
                        }

                        if (filename_stat.length() > 0) {
                            com.evteria.FileExpress.provider.EventProvider.updateProgressWithFiles(
                                    host.getCurrentContext(), tstatus.id, tstatus.status,
                                    tstatus.total_size, tstatus.transfer_size, filename_stat);
                        } else {
                            com.evteria.FileExpress.provider.EventProvider.updateProgress(
                                    host.getCurrentContext(), tstatus.id, tstatus.status,
                                    tstatus.total_size, tstatus.transfer_size);
                        }
                        // update total transfer data per event
                        com.evteria.FileExpress.provider.FileProvider.updateFile(
                                host.getCurrentContext(), tstatus);
                        break;
                    // 传输过程中状态
                    case 2:
                    // In-progress statuses: 2 reads the receive list and 7 the send list.
                    case 7:
                        // Only the first progress message for an id still in ipToImeiMap writes
                        // event progress, because the entry is removed right after.
                        if (host.ipToImeiMap.containsKey(tstatus.id)) {
                            com.evteria.FileExpress.provider.EventProvider.updateProgress(
                                    host.getCurrentContext(), tstatus.id, tstatus.status,
                                    tstatus.total_size, tstatus.transfer_size);
                            host.ipToImeiMap.remove(tstatus.id);
                        }

                        /* single file transfered success */
                        if (tstatus.cur_file.length() > 0
                                && tstatus.cur_file_transfer_size >= tstatus.cur_file_total_size) {
                            // Once the current file is complete (its transferred size at least its
                            // total), all file rows of the message are deleted and rebuilt below
                            // from the engine's list.
                            com.evteria.FileExpress.provider.FileProvider.deleteFileByMsgId(
                                    host.getCurrentContext(), tstatus.id);
                        } else {
                            // This break leaves only the inner switch, so
                            // TransferManager.access$200 still receives the status.
                            break;
                        }
                        String prefix = "";
                        ArrayList<TransferData> taregt_list;
                        // Receiving rows carry the inbox path prefix, and sending rows the bare
                        // file name. Rebuilt rows set no status, unlike the rows of the join case.
                        if (2 == tstatus.status) {
                            taregt_list = IpMsgEngine.GetHandle().get_recvlist();
                            prefix = "/sdcard/快传收件箱/";
                        } else {
                            taregt_list = IpMsgEngine.GetHandle().get_sendlist();
                            prefix = "";
                        }

                        for (final TransferData entry : taregt_list) {
                            if (entry.id.equalsIgnoreCase(tstatus.id)) {
                                for (final FileData file : (ArrayList<FileData>) entry.file_list) {
                                    final long file_size = file.file_size;
                                    final TStatusData statusdata = new TStatusData();
                                    statusdata.cur_file = prefix + file.file_name;
                                    statusdata.cur_file_total_size = file.file_size;
                                    statusdata.id = entry.id;
                                    FileProvider.insertFile(host.getCurrentContext(), statusdata);
                                }
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Every status except an avatar transfer reaches TransferManager.access$200 after
                // the bookkeeping above.
                TransferManager.access$200(host, tstatus);
                break;

            case 40961:
                // msg.obj is a path passed to the engine's send_apk together with this app's
                // installed package path from ApplicationInfo.sourceDir.
                String apkPath = (String) msg.obj;
                Context ctx = host.getCurrentContext();
                ApplicationInfo ai = ctx.getApplicationInfo();
                String installPath = ai.sourceDir;
                IpMsgEngine.GetHandle().send_apk(apkPath, installPath);
                break;
            case 32768:
                // 提示被加入方由于超时导致收发文件失败
                MsgData msgData = (MsgData) msg.obj;
                // A timeout message without payload shows nothing; otherwise the toast names the
                // peer by IP address.
                if (msgData != null) {
                    final String text = String.format(host.getCurrentContext().getResources()
                            .getString(R.string.ft_toast_text_send_timeout), msgData.ip_address);
                    host.showToast(text);
                }
                break;
            case 8193:
                // A text message is toasted as nickname:text only when the sender's IP matches a
                // stored user; from an unknown sender, it is not shown.
                final MsgData textMsg = (MsgData) msg.obj;
                final UserData toNamedUser = UserDao.findByIp(host.getCurrentContext(),
                        textMsg.ip_address);
                if (toNamedUser != null) {
                    host.showToast(toNamedUser.nickname + ":" + textMsg.additional);
                }
                break;
            case 8449:
                final MsgData senderCancelMsg = (MsgData) msg.obj;
                final UserData senderUser = UserDao.findByIp(host.getCurrentContext(),
                        senderCancelMsg.ip_address);
                if (senderUser != null) {
                    final String text = String.format(host.getCurrentContext().getResources()
                            .getString(R.string.ft_toast_text_sender_canceled),
                            senderUser.nickname);
                    host.showToast(text);
                }
                // When the sender cancels, the event whose message id arrives in additional is set
                // to 3, the receive-cancel code of the status switch, and marked read.
                EventProvider.updateStatus(host.getCurrentContext(),
                        senderCancelMsg.additional, 3);
                EventProvider.markReadByMsgId(host.getCurrentContext(),
                        senderCancelMsg.additional, 1);
                break;
            case 8450:
                final MsgData receiverCancelMsg = (MsgData) msg.obj;
                final UserData recvUser = UserDao.findByIp(host.getCurrentContext(),
                        receiverCancelMsg.ip_address);
                if (recvUser != null) {
                    final String text = String.format(host.getCurrentContext().getResources()
                            .getString(R.string.ft_toast_text_receiver_canceled),
                            recvUser.nickname);
                    host.showToast(text);
                }
                // When the receiver cancels, the same steps run with 8, the send-cancel code.
                EventProvider.updateStatus(host.getCurrentContext(),
                        receiverCancelMsg.additional, 8);
                EventProvider.markReadByMsgId(host.getCurrentContext(),
                        receiverCancelMsg.additional, 1);
                break;
            default:
                break;
        }

        // Reached by every case that ends with break; the not-found join path calls
        // super.handleMessage itself before returning.
        super.handleMessage(msg);
    }

}
