/*
 * Shows a list of transfer status entries as file rows, each with an icon, the file name and
 * either its formatted size or a missing-file notice. getView builds the whole row layout in code
 * on every call, then fills it from the entry's cur_file path, checking the file on disk each
 * time. The layout sizes are pixel values multiplied by the scale passed in.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.data.TStatusData;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {

    private Context context;//上下文环境对象
    /**
     * Elements are cast to TStatusData in getView; anything else fails with ClassCastException.
     */
    private List files;
    /**
     * At scale 2 the row is 66 * 2 = 132 pixels tall and the icon 112 pixels square.
     */
    private float scale;//布局比率

    public FileListAdapter(Context context, float scale, List files) {
        this.context = context;
        this.scale = scale;
        this.files = files;
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final Object getItem(int i) {
        return files.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A full row is created for every position; convertView is not reused.
        LinearLayout llyt =new LinearLayout(context);
        FileViewHolder fvdr = new FileViewHolder(this);
        RelativeLayout relLyt = new RelativeLayout(context);
        llyt.addView(relLyt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(66f*scale)));

        /*****************
         *head icon
         *****************/
        ImageView imgview = new ImageView(context);
        // Id 1 anchors the name and size block's RIGHT_OF rule below.
        imgview.setId(1);
        imgview.setBackgroundResource(R.drawable.head_);
        RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams((int)(56f*scale), (int)(56f*scale));
        rellp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rellp.addRule(RelativeLayout.CENTER_VERTICAL);
        rellp.leftMargin = (int)(8f*scale);//左面的距离
        relLyt.addView(imgview, rellp);
        fvdr.iconView = imgview;

        /*****************
         * Name Size Layout
         *****************/
        LinearLayout ipHostLyt = new LinearLayout(context);
        ipHostLyt.setOrientation(LinearLayout.VERTICAL);

        /**********
         * name
         *********/
        TextView ip = new TextViewTTF(context);
        ip.setTextSize(18F);//文字大小
        ip.setSingleLine();//单行显示
        // Truncating at the start keeps the end of a long name, such as its extension, in view.
        ip.setEllipsize(TextUtils.TruncateAt.START);//省略开始
        ip.setTextColor(0xffffffff);//文字前颜色
        LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linlp.rightMargin = (int)(8f*scale);
        ipHostLyt.addView(ip, linlp);
        fvdr.nameView = ip;

        /**********
         * size
         *********/
        TextView host = new TextViewTTF(context);
        host.setTextSize(16F);
        host.setTextColor(0xffffffff);
        linlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linlp.topMargin = (int)(5f*scale);
        ipHostLyt.addView(host, linlp);
        fvdr.sizeView = host;

        /*****************
         *Add to View
         *****************/
        rellp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rellp.addRule(RelativeLayout.RIGHT_OF, 1);
        rellp.addRule(RelativeLayout.CENTER_VERTICAL);
        rellp.leftMargin = (int)(8f*scale);
        relLyt.addView(ipHostLyt, rellp);
        llyt.setTag(fvdr);
        TStatusData ts = (TStatusData)files.get(i);

        // Only the name is read here without touching the disk; a null cur_file makes the File
        // constructor throw NullPointerException.
        File f = new File(ts.cur_file);

        fvdr.nameView.setText(f.getName());
        // Size and type icon are shown only for a file that exists now; a deleted or moved file
        // gets the ft_txt_no_doc text and the unknown-file icon.
        if(f.exists()){
            fvdr.sizeView.setText(BitmapUtils.formatByteSize(f.length()));
            fvdr.iconView.setBackgroundDrawable(FileIconLoader.loadIcon(context, f));
        }else{ // 文件不存在
            fvdr.sizeView.setText(R.string.ft_txt_no_doc);
            fvdr.iconView.setBackgroundResource(R.drawable.ft_grid_unknow);
        }

        return llyt;
    }
}
