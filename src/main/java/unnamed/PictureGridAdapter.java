/*
 * Shows cursor rows as a grid of square picture cells with an optional selection mark, loading
 * thumbnails on a separate TaskQueueThread. bindView shows a cached bitmap, or a placeholder while
 * it queues a ThumbnailLoader that is given the handler. ThumbnailHandler stores each result in
 * bitmapCache and draws it into the cell waiting in pendingViews. getView first drops a recycled
 * cell's old pending entry so a late thumbnail cannot land in a cell now showing another picture.
 * release stops the loader and must come after the last bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.FileExpress.data.ThumbnailLoader;
import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.FileExpress.ui.FileItemTag;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.NetworkAssistant.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public final class PictureGridAdapter extends CursorAdapter {

    /**
     * Bound to the looper of the thread that builds the adapter; thumbnail messages are handled
     * there, which lets them touch views when that is the main thread.
     */
    private Handler handler = new ThumbnailHandler(this);
    private final WeakReference activityRef;
    private TaskQueueThread loader;
    private int mode;
    private final float scale;
    /**
     * Picture id to decoded thumbnail; a miss in bindView queues a new load.
     */
    WeakHashMap bitmapCache;
    /**
     * Picture id to the cell tag waiting for that thumbnail; read by ThumbnailHandler.
     */
    HashMap pendingViews;
    private DrawableCache uiHelper;

    public PictureGridAdapter(Context context, Cursor cursor, float scale, int mode) {
        // false turns off automatic requery when the cursor's content changes.
        super(context, cursor, false);
        this.scale = scale;
        bitmapCache = new WeakHashMap(128);
        pendingViews = new HashMap(32);
        loader = new TaskQueueThread();
        // Started at once; release stops it and sets the field to null, so a bindView after
        // release throws NullPointerException.
        loader.start();
        activityRef = new WeakReference((Activity)context);
        this.mode = mode;
        uiHelper = DrawableCache.getInstance();
    }

    public final void release() {
        loader.stopThread();
        loader = null;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        Object itemHolder;
        ImageView thumbView;
        itemHolder = (FileItemTag)view.getTag();
        thumbView = ((FileItemTag) (itemHolder)).thumbView;
        // Column 0 is the picture id; it goes into the tag's modifiedTime so later checks can tell
        // which picture the cell shows now.
        long picId = cursor.getLong(0);
        ((FileItemTag) (itemHolder)).modifiedTime = picId;
        Bitmap bitmap = (Bitmap) bitmapCache.get(picId);
        if (bitmap != null) {
            thumbView.setImageBitmap(bitmap);
        } else {
            // Clears the previous bitmap so a reused cell shows only the placeholder until its own
            // thumbnail arrives.
            thumbView.setImageDrawable(null);
            thumbView.setBackgroundResource(R.drawable.picture_default);
            pendingViews.put(picId, itemHolder);
            loader.enqueue(new ThumbnailLoader((Context) activityRef.get(), handler, picId));
        }
        ImageView checkView = ((FileItemTag) (itemHolder)).checkView;
        // Column 3 is the file path used for the selection lookup.
        String path = cursor.getString(3);
        ((FileItemTag) (itemHolder)).filePath = path;
        // Mode 1 shows the check overlay, drawn only for paths the activity reports as selected;
        // in that mode the activity must be a FileTransferActivity. Other modes hide it.
        if (1 == mode){
            checkView.setVisibility(View.VISIBLE);
            if(((FileTransferActivity)activityRef.get()).isSelected(path)==true){
                checkView.setBackgroundDrawable(uiHelper.getDrawable(context.getApplicationContext(), R.drawable.ft_grid_sm_select));
            }else {
                checkView.setBackgroundDrawable(null);
            }
        }else {
            checkView.setVisibility(View.GONE);
        }

    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
            if(convertView != null){
                FileItemTag tag = (FileItemTag)convertView.getTag();
                if(tag != null){
                    // Removes the entry for the id this cell showed before, so that thumbnail can
                    // no longer be drawn into the reused cell.
                    pendingViews.remove(tag.modifiedTime);
                }

            }
        return super.getView(position, convertView,parent);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        FileItemTag tag = new FileItemTag();
        LinearLayout layout  = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout thumbLayout = new RelativeLayout(context);
        thumbLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

        ImageView thumbView = new ImageView(context);
        RelativeLayout.LayoutParams filesIconLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        filesIconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbLayout.addView(thumbView,filesIconLp);
        tag.thumbView = thumbView;

        ImageView checkView = new ImageView(context);
        // Overlay sits on top of the thumbnail in the same RelativeLayout and stays hidden until
        // bindView shows it in mode 1.
        checkView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams checkIconLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        checkIconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumbLayout.addView(checkView,checkIconLp);
        tag.checkView = checkView;

        //添加到整个布局
        layout.addView(thumbLayout,new LinearLayout.LayoutParams((int)(85f * scale),(int)(85f * scale)));

        layout.setTag(tag);
        return layout;
    }


}
