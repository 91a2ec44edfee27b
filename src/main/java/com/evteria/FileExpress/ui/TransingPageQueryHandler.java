/*
 * Receives the asynchronous event query for TransingPage under token 512 and rebuilds transItems
 * from the cursor. Each record's nickname and head timestamp are filled in from the user looked up
 * by imei. It then creates the TransTaskAdapter with a TransingPageItemListener, or refreshes the
 * existing adapter. The cursor is closed once read.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.UserDao;

import unnamed.EventData;
import unnamed.TransTaskAdapter;

final class TransingPageQueryHandler extends AsyncQueryHandler {
	
	final TransingPage page;
	
    public TransingPageQueryHandler(TransingPage page,Context context) {
        super(context.getContentResolver());
        this.page = page;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
    	super.onQueryComplete(token, cookie, cursor);
    	switch (token) {
		case 512:
			if (page.adapter != null) {
				page.adapter.notifyDataSetInvalidated();
			}
			page.transItems.clear();
			if (cursor != null) {
				int total = cursor.getCount();
				int i = 0;
				// Reads exactly getCount() rows. A row whose conversion or user lookup throws is
				// logged and left out; this includes a null user from findByImei, which fails when
				// its nickname is read.
				while (i++ < total) {
					try {
						EventData account = null;
						cursor.moveToNext();
						account = EventProvider.eventFromCursor(cursor);
						final UserData accountUser = UserDao.findByImei(page,account.imei);
						account.nickname = accountUser.nickname;
						account.headTimestamp = accountUser.head_timestap;
						page.transItems.add(account);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}

			if (page.adapter == null) {
				page.adapter = new TransTaskAdapter(page, TransingPage.density,
						page.transItems, new TransingPageItemListener(this));
				page.listView.setAdapter(page.adapter);
			} else {
				page.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
    }

}
