/*
 * Receives results of asynchronous content-resolver queries for TransFileListPage and applies them
 * to the page. Token 4128 rebuilds the page's transItems from file rows, then creates or refreshes
 * its FileListAdapter. Token 4129 reads one event row and sets the title to a base string plus a
 * status label. Each cursor is closed here once read.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.FileProvider;
import com.evteria.NetworkAssistant.R;

import unnamed.EventData;
import unnamed.FileListAdapter;

final class TransFileListQueryHandler extends AsyncQueryHandler {
	
	final TransFileListPage page;
	
    public TransFileListQueryHandler(TransFileListPage page,Context context) {
        super(context.getContentResolver());
        this.page = page;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    	super.onQueryComplete(token, cookie, cursor);
    	switch (token) {
		case 4128:
			// The adapter is told its data is invalid before transItems is cleared and refilled.
			if (page.adapter != null) {
				page.adapter.notifyDataSetInvalidated();
			}
			page.transItems.clear();

			if (cursor != null) {
				int total = cursor.getCount();
				int i = 0;
				// Loops exactly getCount() times. moveToNext runs before the conversion, so a row
				// that throws is logged and skipped without stalling the cursor, and transItems
				// may end up shorter than the cursor.
				while (i++ < total) {
					try {
						TStatusData status = null;
						cursor.moveToNext();
						status = FileProvider.fileFromCursor(cursor);
						page.transItems.add(status);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}

			// The adapter is created only for the first result; later results reuse it and just
			// notify a change.
			if (page.adapter == null) {
				page.adapter = new FileListAdapter(page, page.density, page.transItems);
				page.listView.setAdapter(page.adapter);
			} else {
				page.adapter.notifyDataSetChanged();
			}
			break;
		case 4129:
			StringBuilder statusString = new StringBuilder(page.getString(R.string.ft_txt_txt_list));
			if (cursor != null) {
				try {
					// Only the first row is read. If reading it throws, the exception is logged
					// and the title shows the base string alone.
					cursor.moveToNext();
					EventData event = EventProvider.eventFromCursor(cursor);
					// Statuses 0 to 10 each append one label string, and any other status appends
					// nothing. Statuses 9 and 10 also log an analytics event.
					switch (event.status) {
					case 0:
						statusString.append(page.getString(R.string.ft_txt_tran_unknow));
						break;
					case 1:
						statusString.append(page.getString(R.string.ft_txt_wait_rec));
						break;
					case 2:
						statusString.append(page.getString(R.string.ft_txt_recing));
						break;
					case 3:
						statusString.append(page.getString(R.string.ft_txt_can_rec));
						break;
					case 4:
						statusString.append(page.getString(R.string.ft_txt_rec_lose));
						break;
					case 5:
						statusString.append(page.getString(R.string.ft_txt_rec_success));
						break;
					case 6:
						statusString.append(page.getString(R.string.ft_txt_wait_send));
						break;
					case 7:
						statusString.append(page.getString(R.string.ft_txt_sending));
						break;
					case 8:
						statusString.append(page.getString(R.string.ft_txt_can_send));
						break;
					case 9:
						statusString.append(page.getString(R.string.ft_txt_send_lose));
						com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_sent_no");
						break;
					case 10:
						statusString.append(page.getString(R.string.ft_txt_send_success));
						com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_sent_ok");
						break;
					default:
						break;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			page.titleView.setText(statusString.toString());
			break;
		default:
			break;
		}
    }

}
