/*
 * Turns a list of File entries into grid cells that show an icon, the name, a size or child count,
 * and a selection mark. Each cell is built in code the first time its position is shown, stored in
 * viewCache under that position with a RowViewHolder as its tag, and refilled on every later
 * getView call. A null entry at position 0 stands for a parent-folder cell labelled with
 * placeholderText. The context must be a FileTransferActivity: the constructor casts it to
 * Activity, and getView casts the weakly held reference to read the current directory and which
 * paths are selected.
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
public final class FileGridAdapter
    extends BaseAdapter {
   
   /**
    * Held weakly and fetched again on every getView call; getView assumes it is still reachable
    * and is a FileTransferActivity.
    */
   private final WeakReference activityRef;
   
   
   private Context context  ;
   
   private static String placeholderText = "...";
   private final List files;
   /**
    * 绘图缓存
    */
   private DrawableCache selectionManager;
   private WeakHashMap drawableCache;
   /**
    * Cells keyed by boxed position; as a WeakHashMap it may drop an entry, and getView then simply
    * builds that cell again.
    */
   private WeakHashMap viewCache;
   /**
    * Multiplier for every pixel size in a cell, e.g. scale 1.5 turns the 80 unit icon area into
    * 120 by 120 pixels.
    */
   private final float scale;
   /**
    * 选择模式 ;为1时显示选中标记
    */
   private int selectMode;
   
      
   /**
    * 构造一个适配器
    * 
    * @param context
    * @param scale
    * @param data
    */
   public FileGridAdapter( Context context, float scale, List data, int selectMode )
   {
      this.activityRef = new WeakReference( (Activity) context );
      this.scale = scale;
      this.files = data;
      this.context=context;
      this.selectionManager = DrawableCache.getInstance();
      this.drawableCache = new WeakHashMap( 64 );
      this.viewCache = new WeakHashMap( 64 );
      this.selectMode=selectMode;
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
      // convertView is ignored: each position keeps its own cached cell, so the holder read below
      // always belongs to this position.
      View itemView = (View) viewCache.get( position );

      // 没有缓存时创建新的View
      if ( itemView == null )
      {
         float bs = scale;
         LinearLayout root = new LinearLayout(context);
         // 17 is Gravity.CENTER and orientation 1 is LinearLayout.VERTICAL; -1 in the layout
         // params means MATCH_PARENT.
         root.setGravity(17);
         RowViewHolder holder = new RowViewHolder();
         root.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
         root.setOrientation(1);
         RelativeLayout iconLayout = new RelativeLayout(context);
         LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams((int)(80F * bs), (int)(80F * bs));
         root.addView(iconLayout, iconContainerParams);
         LinearLayout iconContainer = new LinearLayout(context);
         // Id 1 lets the name view be placed below this container through addRule(3, 1), where 3
         // is RelativeLayout.BELOW and 14 is CENTER_HORIZONTAL.
         iconContainer.setId(1);
         iconContainer.setGravity(17);
         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(53F * bs), (int)(44F * bs));
         iconParams.addRule(14);
         iconLayout.addView(iconContainer, iconParams);
         ImageView iconView = new ImageView(context);
         LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(-2, -2);
         iconViewParams.topMargin = (int)(5F * bs);
         iconContainer.addView(iconView, iconViewParams);
         holder.iconView = iconView;
         TextView nameView = new TextViewTTF(context);
         nameView.setMaxLines(2);
         nameView.setGravity(17);
         nameView.setTextSize(12F);
         nameView.setTextColor(-1);
         RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
         nameParams.addRule(14);
         nameParams.addRule(3, 1);
         nameParams.topMargin = (int)(5F * bs);
         iconLayout.addView(nameView, nameParams);
         holder.nameView = nameView;
         ImageView statusView = new ImageView(context);
         // 8 is View.GONE; the status overlay stays hidden unless selection mode shows it.
         statusView.setVisibility(8);
         iconLayout.addView(statusView, new android.widget.LinearLayout.LayoutParams(-1, -1));
         holder.statusIcon = statusView;
         TextView sizeView = new TextViewTTF(context);
         sizeView.setSingleLine(true);
         sizeView.setTextSize(12F);
         sizeView.setGravity(17);
         LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
         sizeParams.gravity = 1;
         root.addView(sizeView, sizeParams);
         holder.sizeView = sizeView;
         root.setTag(holder);
         viewCache.put(Integer.valueOf(position), root);
         
         itemView = root;
      }

      RowViewHolder holder = (RowViewHolder) itemView.getTag();
      String itemText;
      File entry = ( File )files.get( position );
      // Placeholder cell: folder icon, placeholderText as the name and an empty size line.
      if ( ( entry == null ) && ( position == 0 ) )
      {
         itemText = FileGridAdapter.placeholderText;
         holder.iconView.setBackgroundResource( R.drawable.ft_grid_floder );
         holder.nameView.setText( itemText );
         holder.sizeView.setText( "" );
      }
      else
      {
         Drawable cached = (Drawable) this.drawableCache.get( position );
         if ( cached == null )
         {
            cached = FileIconLoader.loadIcon( (Context) activityRef.get(), entry );
            holder.iconView.setBackgroundDrawable( cached );
         }
         else
         {
            holder.iconView.setBackgroundDrawable( cached );
         }
         holder.nameView.setText( entry.getName() );
         // Files show their formatted length; directories show their child count through
         // ft_txt_select_number, e.g. 12 entries format the resource with 12, and a directory
         // whose listFiles returns null counts as 0.
         if ( entry.isFile() )
            holder.sizeView.setText( FileSizeFormatter.formatSize( entry.length() ) );
         else
         {
            File[] children = entry.listFiles();
            holder.sizeView
                  .setText( this.context.getResources().getString( R.string.ft_txt_select_number, children == null ? 0 : children.length ) );
         }
      }
      FileTransferActivity activity = null;
      ImageView actionIcon = holder.statusIcon;
      activity = (FileTransferActivity) activityRef.get();
      if ( entry == null )
      {
         // The placeholder cell records the activity's current directory as its path.
         holder.fileName = activity.getCurrentDir().getAbsolutePath();
      } else
      {
         holder.fileName = entry.getAbsolutePath();
      }
      // In selection mode 1 only plain files get a mark; directories and the placeholder hide it,
      // as does any other mode.
      if ( 1 == selectMode )
      {
         if ( entry != null && entry.isFile() )
         {
            actionIcon.setVisibility( View.VISIBLE );
            if ( activity.isSelected( holder.fileName ) )
            {
               actionIcon.setBackgroundDrawable( selectionManager.getDrawable( context.getApplicationContext(), R.drawable.ft_grid_sm_select ) );
            } else
            {
               // Clearing the mark matters because cells are reused from viewCache; without it a
               // file unselected since the last draw would keep its mark.
               actionIcon.setBackgroundDrawable( null );
            }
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
