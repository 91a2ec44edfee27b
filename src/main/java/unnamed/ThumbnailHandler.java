/*
 * Takes thumbnail results on its looper's thread, caches each non-null bitmap in the adapter and
 * draws it into the waiting cell if that cell still holds the same picture id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.data.ThumbnailResult;
import com.evteria.FileExpress.ui.FileItemTag;

final class ThumbnailHandler extends Handler {

	final PictureGridAdapter adapter;

	ThumbnailHandler(PictureGridAdapter pictureadapter) {
		super();
        adapter = pictureadapter;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		default:
			break;

        // Messages with this code carry a ThumbnailResult; others are ignored, and a null bitmap
        // leaves the placeholder in place.
        case 4104:
            ThumbnailResult thumbnailresult = (ThumbnailResult)message.obj;
            long picId = ((ThumbnailResult) (thumbnailresult)).id;
            Bitmap bitmap = thumbnailresult.bitmap;
            if(bitmap != null) {
                adapter.bitmapCache.put(picId, bitmap);
                FileItemTag tag = (FileItemTag)adapter.pendingViews.get(picId);
                // The id check skips a cell that was rebound to another picture after its entry
                // was stored.
                if(tag != null && tag.modifiedTime == picId)
                    tag.thumbView.setImageBitmap(bitmap);
            }

            break;
		}
	}
}
