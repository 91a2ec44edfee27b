package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.view.View;
import android.widget.ImageView;

import cn.obtevel.android.ad.ui.AdRenderView;

/**
 * Builds the view of one ad image: an AdRenderView that plays it when the bytes are an animated
 * GIF, else an ImageView of the drawn bitmap.
 */
public final class ImageViewBuilder {
	private final Context context;
	private final int actionType;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private Bitmap bitmap = null;
	private byte[] content = null;

	/** actionType is the ad item's action type; it is kept as the view's tag. */
	public ImageViewBuilder(Context context, int actionType) {
		this.context = context;
		this.actionType = actionType;
	}

	public final void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public final void setImage(Bitmap bitmap, byte[] content) {
		this.bitmap = bitmap;
		this.content = content;
	}

	public final View build() {
		View view = null;
		if (content != null && content.length > 6 && content[0] == 'G' && content[1] == 'I' && content[2] == 'F') {
			Movie movie = Movie.decodeByteArray(content, 0, content.length);
			if (movie != null && movie.duration() > 0) {
				view = new AdRenderView(context, movie);
			}
		}
		if (view == null) {
			ImageView image = new ImageView(context);
			image.setScaleType(scaleType);
			image.setImageBitmap(bitmap);
			view = image;
		}
		view.setTag(Integer.valueOf(actionType));
		return view;
	}
}
