/*
 * Keeps references to the parts of a transfer row that TransTaskAdapter.getView builds and then
 * fills; buttonBar, progressLayout and messageLayout are the three alternative bottom sections,
 * and selectedMask overlays the row in select mode.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TransViewHolder {
    RelativeLayout contentLayout;
    ImageView      selectedMask;
    ImageView      avatar;
    TextView       timeText; // 时间
    TextView       nameText;
    TextView       statusText;

    TextView       hintText;
    LinearLayout   buttonBar;
    RelativeLayout progressLayout;

    TextView       sizeText; // 文件大小
    TextView       percentText;  // 进度百分比
    ImageView      progressBar; // 进度条

    RelativeLayout messageLayout;
    TextView       messageText;
    Button         closeButton;  // 关闭按钮 X

}
