/*
 * Binds rows of a media Cursor to grid cells: newView builds a cell with a thumbnail area, a
 * selection overlay, a name strip along the bottom and a size line, and bindView fills that cell
 * from cursor columns 1 to 4. Column 1 is read as a long key into drawableCache, column 2 is the
 * shown name, column 3 a length passed to FileSizeFormatter, and column 4 the string kept as the
 * cell's fileName and used as the selection key. The context must be a FileTransferActivity, held
 * weakly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.RowViewHolder;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class MediaCursorAdapter
    extends CursorAdapter {
   /**
    * 上下文句柄
    */
   private final WeakReference activityRef;
   /**
    * 绘图缓存管理器
    */
   private DrawableCache selectionManager;
   /**
    * 绘图缓存
    */
   private HashMap drawableCache;
   /**
    * 视图比例
    */
   private final float scale;
   /**
    * 选择模式,为1时显示选中标记
    */
   private int selectMode;

   public MediaCursorAdapter( Context context, Cursor data, float scale, int selectMode )
   {
      // The false argument turns off the CursorAdapter's automatic requery.
      super( context, data, false );
      this.activityRef = new WeakReference( (Activity) context );
      this.scale = scale;
      // Thumbnails keyed by the long from column 1; the lookup boxes it to Long, so entries must
      // use Long keys to be found.
      drawableCache = new HashMap( 64 );
      selectionManager = DrawableCache.getInstance();
      this.selectMode = selectMode;
   }

   public void bindView( View itemView, Context context, Cursor data )
   {
      RowViewHolder holder = (RowViewHolder) itemView.getTag();
      String itemText;
      long id = data.getLong( 1 );
      BitmapDrawable cached = (BitmapDrawable) drawableCache.get( id );
      // With a thumbnail the name strip's backdrop is shown; without one the icon is cleared and
      // the backdrop made INVISIBLE, keeping its space in the layout.
      if ( cached != null )
      {
         holder.iconView.setBackgroundDrawable( cached );
         holder.actionIcon.setVisibility( View.VISIBLE );
      } else
      {
         holder.iconView.setBackgroundDrawable( null );
         holder.actionIcon.setVisibility( View.INVISIBLE );
      }
      ImageView actionIcon = holder.statusIcon;
      itemText = data.getString( 4 );
      // Column 4 is both the stored path and the key for the selection check.
      holder.fileName = itemText;
      if ( 1 == selectMode )
      {
         actionIcon.setVisibility( View.VISIBLE );
         if ( ((FileTransferActivity) activityRef.get()).isSelected( itemText ) )
         {
            actionIcon.setBackgroundDrawable( selectionManager.getDrawable( context.getApplicationContext(), R.drawable.ft_grid_big_select ) );
         } else
         {
            // Cleared because CursorAdapter recycles cells; a previous row's mark would otherwise
            // stay.
            actionIcon.setBackgroundDrawable( null );
         }
      } else
      {
         actionIcon.setVisibility( View.GONE );
      }
      
      holder.nameView.setText( data.getString( 2 ) );
      // Column 3 is formatted through FileSizeFormatter.
      holder.sizeView.setText( FileSizeFormatter.formatSize( data.getLong( 3 ) ) );
   }

   public View newView( Context context, Cursor data, ViewGroup parent )
   {
	   float bs = scale;
        LinearLayout root = new LinearLayout(context);
        root.setGravity(17);
        RowViewHolder holder = new RowViewHolder();
        root.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
        root.setOrientation(1);
        RelativeLayout dLayout = new RelativeLayout(context);
        dLayout
            .setBackgroundResource(R.drawable.ft_misic_back);
        // Thumbnail area 100 times scale pixels square, e.g. 150 at scale 1.5.
        root.addView(dLayout, new android.widget.LinearLayout.LayoutParams((int) (100F * bs),
            (int) (100F * bs)));
        ImageView iconView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-1, -1);
        iconParams.addRule(14);
        dLayout.addView(iconView, iconParams);
        holder.iconView = iconView;
        ImageView statusView = new ImageView(context);
        statusView.setVisibility(8);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-1, -1);
        dLayout.addView(statusView, statusParams);
        holder.statusIcon = statusView;
        RelativeLayout nameLayout = new RelativeLayout(context);
        TextView nameView = new TextViewTTF(context);
        nameView.setMaxLines(2);
        nameView.setTextSize(12F);
        nameView.setGravity(17);
        nameView.setTextColor(-1);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
        nameParams.addRule(13);
        nameLayout.addView(nameView, nameParams);
        holder.nameView = nameView;
        ImageView actionView = new ImageView(context);
        actionView.setBackgroundResource(R.drawable.ft_music_text_back);
        // 4 is View.INVISIBLE; bindView shows this backdrop only when a thumbnail is cached.
        actionView.setVisibility(4);
        nameLayout.addView(actionView, new android.widget.RelativeLayout.LayoutParams(-1, -2));
        holder.actionIcon = actionView;
        // 12 is ALIGN_PARENT_BOTTOM, so the name strip sits along the bottom of the thumbnail
        // area.
        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        nameLayoutParams.addRule(12);
        dLayout.addView(nameLayout, nameLayoutParams);
        TextView sizeView = new TextViewTTF(context);
        sizeView.setSingleLine(true);
        sizeView.setTextSize(12F);
        sizeView.setGravity(17);
        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
        sizeParams.gravity = 1;
        root.addView(sizeView, sizeParams);
        holder.sizeView = sizeView;
        // The holder tag is what bindView reads to reach the child views without searching.
        root.setTag(holder);
      return root;
   }
}
