/*
 * Turns a list of File entries into grid cells with an icon, a name, a size or child count, and a
 * selection mark, in the same way as the file grid but with the icon as a single 48 unit ImageView
 * and the name placed directly under it. Cells are built once per position, kept in viewCache with
 * a RowViewHolder tag and refilled on each getView call. A null entry at position 0 is a
 * placeholder folder cell whose path is the activity's root directory. The context must be a
 * FileTransferActivity, held weakly and cast on each call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.DrawableCache;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.RowViewHolder;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 文件目录浏览
 */
public final class FolderGridAdapter
    extends BaseAdapter {
   
   /**
    * Fetched on each getView call; getView reads resources, the root directory and the selection
    * state through it, and assumes it is still reachable.
    */
   private final WeakReference activityRef;
   private static String placeholderText = "...";
   private final List files;
   /**
    * 绘图缓存
    */
   private DrawableCache selectionManager;
   private WeakHashMap drawableCache;
   /**
    * Cells keyed by boxed position; a dropped entry just means the cell is rebuilt on the next
    * call.
    */
   private WeakHashMap viewCache;
   private final float scale;
   /**
    * 选择模式;为1时显示选中标记
    */
   private int selectMode;
   
      
   /**
    * 构造一个适配器
    * 
    * @param context
    * @param scale
    * @param data
    */
   public FolderGridAdapter( Context context, float scale, List data, int selectMode )
   {
      // Throws ClassCastException unless the context is an Activity.
      this.activityRef = new WeakReference( (Activity) context );
      this.scale = scale;
      this.files = data;
      this.selectionManager = DrawableCache.getInstance();
      this.drawableCache = new WeakHashMap( 64 );
      this.viewCache = new WeakHashMap( 64 );
      this.selectMode = selectMode;
   }

   /**
    * 项数量
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      return files == null ? 0 : files.size();
   }

   /**
    * 获得特定的项
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem( int idx )
   {
      return files != null ? files.get( idx ) : null;
   }

   /**
    * 获得项ID
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   public long getItemId( int position )
   {
      return position;
   }

   /**
    * 获取对应索引的<code>View</code>
    * 
    * @see android.widget.Adapter#getView(int, android.view.View,
    *      android.view.ViewGroup)
    */
   public View getView( int position, View convertView, ViewGroup parent )
   {
      Context context = (Context) activityRef.get();
      // convertView is ignored; the cell cached for this exact position is used, so its holder
      // matches the position.
      View itemView = (View) viewCache.get( position );

      // 没有缓存时创建新的View
      if ( itemView == null )
      {
         float bs = scale;
         LinearLayout root = new LinearLayout(context);
         root.setGravity(17);
         RowViewHolder holder = new RowViewHolder();
         root.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
         root.setOrientation(1);
         RelativeLayout iconLayout = new RelativeLayout(context);
         // Square icon area of 80 times scale pixels, e.g. 120 at scale 1.5; the icon inside is 48
         // times scale.
         LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams((int)(80F * bs), (int)(80F * bs));
         root.addView(iconLayout, iconContainerParams);
         ImageView iconView = new ImageView(context);
         // Id 1 is the anchor for addRule(3, 1), RelativeLayout.BELOW, which puts the name under
         // the icon.
         iconView.setId(1);
         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(48F * bs), (int)(48F * bs));
         iconParams.addRule(14);
         iconParams.topMargin = (int)(5F * bs);
         iconLayout.addView(iconView, iconParams);
         holder.iconView = iconView;
         ImageView statusView = new ImageView(context);
         // 8 is View.GONE; only selection mode makes the overlay visible.
         statusView.setVisibility(8);
         RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(-1, -1);
         iconLayout.addView(statusView, statusParams);
         holder.statusIcon = statusView;
         TextView nameView = new TextViewTTF(context);
         nameView.setMaxLines(2);
         nameView.setTextSize(12F);
         nameView.setTextColor(-1);
         nameView.setGravity(1);
         RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
         nameParams.addRule(14);
         nameParams.addRule(3, 1);
         iconLayout.addView(nameView, nameParams);
         holder.nameView = nameView;
         TextView sizeView = new TextViewTTF(context);
         sizeView.setSingleLine(true);
         sizeView.setTextSize(12F);
         sizeView.setGravity(17);
         LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
         sizeParams.gravity = 1;
         root.addView(sizeView, sizeParams);
         holder.sizeView = sizeView;
         root.setTag(holder);
         // Stored before the fields are filled, so the next call for this position reuses this
         // cell.
         viewCache.put(Integer.valueOf(position), root);
         
         itemView = root;
      }

      RowViewHolder holder = (RowViewHolder) itemView.getTag();
      File entry = ( File )files.get( position );
      // Placeholder cell: folder icon, placeholderText as the name, empty size line.
      if ( ( entry == null ) && ( position == 0 ) )
      {
         String itemText = FolderGridAdapter.placeholderText;
         holder.iconView.setBackgroundResource( R.drawable.ft_grid_floder );
         holder.nameView.setText( itemText );
         holder.sizeView.setText( "" );
      }
      else
      {
         Drawable cached = (Drawable) drawableCache.get( Integer.valueOf( position ) );
         if ( cached == null )
         {
            // On a cache miss the icon is loaded for this entry through FileIconLoader.
            cached = FileIconLoader.loadIcon( (Context) activityRef.get(), entry );
         }
         holder.iconView.setBackgroundDrawable( cached );
         holder.nameView.setText( entry.getName() );
         if ( entry.isFile() )
         {
            holder.sizeView.setText( FileSizeFormatter.formatSize( entry.length() ) );
         } else
         {
            // Directories show how many children listFiles returns, through ft_txt_select_number;
            // a null result shows 0.
            File[] children = entry.listFiles();
            holder.sizeView
                  .setText( ((Activity) activityRef.get()).getResources().getString( R.string.ft_txt_select_number, children == null ? 0 : children.length ) );
         }
      }
      FileTransferActivity activity = null;
      ImageView actionIcon = holder.statusIcon;
      activity = (FileTransferActivity) activityRef.get();
      // The placeholder's path is the activity's root directory; other cells use the entry's
      // absolute path, which is also the selection key.
      if ( entry == null )
         holder.fileName = activity.getRootDir().getAbsolutePath();
      else
         holder.fileName = entry.getAbsolutePath();
      // Mode 1 marks only plain files; directories, the placeholder and other modes hide the
      // overlay.
      if ( 1 == selectMode )
      {
         if ( entry != null && entry.isFile() )
         {
            actionIcon.setVisibility( View.VISIBLE );
            // Selected files get a shared drawable from DrawableCache; unselected ones have the
            // background cleared so a reused cell drops an old mark.
            if ( activity.isSelected( holder.fileName ) )
               actionIcon
                     .setBackgroundDrawable( selectionManager.getDrawable( context.getApplicationContext(), R.drawable.ft_grid_sm_select ) );
            else
               actionIcon.setBackgroundDrawable( null );
         } else
         {
            actionIcon.setVisibility( View.GONE );
         }
      } else
      {
         actionIcon.setVisibility( View.GONE );
      }
      
      
      return itemView;
   }
}
