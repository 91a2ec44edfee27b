/*
 * Runnable that fetches the MediaStore micro thumbnail for one image id and posts it, tagged with
 * that id, to the given Handler as a ThumbnailResult.
 */
package com.evteria.FileExpress.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

public final class ThumbnailLoader implements Runnable
{
	private Context context;
	private Handler handler;
	private long mediaId;
	private int messageWhat = 4104;
	
	public ThumbnailLoader(Context context, Handler handler, long mediaId)
	{
		this.context = context;
		this.handler = handler;
		this.mediaId = mediaId;
	}
	
	@Override
	public final void run()
	{
		Bitmap bitmap = null;
            // Any failure leaves bitmap null, but the message is still sent, so the receiver can
            // tell which id had no thumbnail.
            try
            {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }
            catch (Exception ignore) {
            }
		  
         if(handler != null) {
        	 ThumbnailResult obj = new ThumbnailResult();
        	 obj.id = mediaId;
        	 obj.bitmap = bitmap; 
        	 Message ms = handler.obtainMessage(messageWhat);
        	 ms.obj = obj;
        	 handler.sendMessage(ms);
         }			          								
	}
}
