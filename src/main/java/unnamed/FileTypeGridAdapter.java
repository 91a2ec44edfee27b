/*
 * Shows a fixed grid of seven file categories, each cell with an icon, a label and the number of
 * files counted for that category. The arrays labelIds, iconIds and categoryCodes are read in
 * parallel by position, so they must keep the same length and order; getCount takes the length of
 * labelIds. Counts come from countMap, looked up by the category code for the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.HashMap;

/**
 * 文件分类,主要有: 1、应用程序 2、图片 3、音乐 4、视频 5、文档 6、压缩包 7、其他 并且显示了每种类型对应的文件数
 */
public final class FileTypeGridAdapter
    extends BaseAdapter {
   
   private Context context;
   private float scale;
   /**
    * Maps Integer category codes to Integer counts; getView casts each value to Integer, and a
    * code that is absent counts as 0.
    */
   private HashMap countMap;
   
      
   /**
    * 构造适配器
    * 
    * @param context
    * @param scale
    * @param data
    */
   public FileTypeGridAdapter( Context context, float scale, HashMap data )
   {
      this.context = context;
      this.scale = scale;
      this.countMap = data;
   }

   /**
    * 返回列表长度
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      return labelIds.length;
   }

   /**
    * 获得特定对象
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem( int idx )
   {
      return idx;
   }

   /**
    * 获得项对应ID
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   public long getItemId( int idx )
   {
      return idx;
   }

   /**
    * 获取列表项
    * 
    * @see android.widget.Adapter#getView(int, android.view.View,
    *      android.view.ViewGroup)
    */
   public View getView( int position, View convertView, ViewGroup parent )
   {
      // Each call builds a new cell; convertView is not reused.
      float bs = scale;
         LinearLayout root = new LinearLayout(context);
         root.setGravity(17);
         
               root.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
         root.setOrientation(1);
         RelativeLayout iconLayout = new RelativeLayout(context);
         // Full width and 130 times scale pixels high, e.g. 195 pixels at scale 1.5.
         root.addView(iconLayout, new android.widget.LinearLayout.LayoutParams(-1, (int)(130F * bs)));
         LinearLayout textContainer = new LinearLayout(context);
         textContainer.setOrientation(1);
         textContainer.setGravity(1);
         textContainer.setId(1);
         RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
         // 13 is RelativeLayout.CENTER_IN_PARENT, centring the icon and label block in the cell.
         textParams.addRule(13);
         iconLayout.addView(textContainer, textParams);
         ImageView iconView = new ImageView(context);
         textContainer.addView(iconView, new android.widget.LinearLayout.LayoutParams(-2, -2));
         TextView nameView = new TextViewTTF(context);
         nameView.setMaxLines(2);
         nameView.setGravity(1);
         nameView.setTextSize(16F);
         nameView.setTextColor(-1);
         LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
         nameParams.topMargin = (int)(15F * bs);
         textContainer.addView(nameView, nameParams);
         
         
         ImageView bottomView = new ImageView(context);
         bottomView.setBackgroundResource(R.drawable.ft_icon_memitem_bot);
         RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
         // 12 is ALIGN_PARENT_BOTTOM, pinning the bottom strip under the block.
         bottomParams.addRule(12);
         iconLayout.addView(bottomView, bottomParams);
         
         
         
         
         
         iconView.setBackgroundResource( iconIds[position] );
         // The int code is boxed to Integer for the lookup, so the map's keys must be Integer for
         // a hit; e.g. position 0 looks up key 2.
         Integer category = (Integer) countMap.get( categoryCodes[position] );
         if ( category == null )
            category = 0;
         
         String text = context.getResources().getString( labelIds[position] );
         String sSum = context.getResources().getString( R.string.ft_text_file_count );
         // The label is followed by the count formatted through the ft_text_file_count pattern,
         // e.g. a count of 5 is passed as the format argument.
         String itemText = text + String.format( sSum, category );
         nameView.setText( itemText );
      
      
      return root;
   }
   /**
    * Labels by position; the length of this array is the cell count.
    */
   private static final int labelIds[] = { 
      R.string.ft_text_app, 
      R.string.ft_text_photo, 
      R.string.ft_text_music, 
      R.string.ft_text_video, 
      R.string.ft_text_doc, 
      R.string.ft_text_zip, 
      R.string.ft_text_other 
      };
   /**
    * Icon for each position, in the same order as labelIds.
    */
   private static final int iconIds[] = {
      R.drawable.ft_grid_apk,
      R.drawable.ft_grid_image,
      R.drawable.ft_grid_audio,
      R.drawable.ft_grid_video,
      R.drawable.ft_grid_text,
      R.drawable.ft_grid_zip,
      R.drawable.ft_grid_unknow };
   /**
    * 各分类在计数表中的键
    */
   private static final int categoryCodes[] = {
      2,
      3,
      4,
      5,
      6,
      7,
      8 
      };

}
