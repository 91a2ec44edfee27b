/*
 * Feeds a list widget a fixed set of six category labels, one text row per entry in labelIds, and
 * colours the row whose position equals selectedIndex. The row count and text come only from
 * labelIds. The list passed to the constructor is read only as a null check in getView, where a
 * null list yields blank rows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;

/**
 * 分类列表的Adapter
 * 
 */

public final class CategoryListAdapter
    extends BaseAdapter {
   
   private Context context;
   
   /**
    * 列表数据
    */
   private ArrayList categories;
   /**
    * Starts at 0, so the first row is highlighted until setSelectedIndex is called; any int is
    * accepted, and a value outside 0 to 5 highlights no row.
    */
   private int selectedIndex;

   /**
    * 构造适配器
    * 
    * @param context
    * @param list
    */
   public CategoryListAdapter( Context context, ArrayList list )
   {
      this.context = context;
      this.categories = list;
   }

   /**
    * 设置选择的下标
    * 
    * @param index
    */
   public void setSelectedIndex( int index )
   {
      selectedIndex = index;
   }



   /**
    * 获得列表长度
    * 
    * @see android.widget.Adapter#getCount()
    */
   public int getCount()
   {
      // Always six, the length of labelIds, whatever the categories list holds.
      return labelIds.length;
   }

   /**
    * 获得对应项
    * 
    * @see android.widget.Adapter#getItem(int)
    */
   public Object getItem( int idx )
   {
      return idx;
   }

   /**
    * 获得对应项的ID
    * 
    * @see android.widget.Adapter#getItemId(int)
    */
   public long getItemId( int idx )
   {
      return Long.valueOf( (long) idx );
   }

   /**
    * 获取列表对应选项的View
    * 
    * @see android.widget.Adapter#getView(int, android.view.View,
    *      android.view.ViewGroup)
    */
   public View getView( int position, View convertView, ViewGroup parent )
   {
      // A fresh view is built on each call; convertView is not reused.
      TextView textView = new TextViewTTF( context );
      textView.setTextSize( 16 );
      if ( categories != null )
      {
         String catName = context.getResources().getString( labelIds[position] );
         if ( position == selectedIndex )
         {
            textView.setText( catName );
            textView.setTextColor( 0xffb0ff00 );
         } else
         {
            textView.setText( catName );
         }
      }
      return textView;
   }
   /**
    * Row order: position n shows labelIds[n], and selectedIndex refers to this order.
    */
   public static final int labelIds[] = { 
      R.string.ft_text_app, 
      R.string.ft_text_photo,      
      R.string.ft_text_music, 
      R.string.ft_text_video,
      R.string.ft_text_browsingfiles, 
      R.string.ft_text_inbox,  };
}
