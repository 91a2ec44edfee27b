package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class DisplayUtil {

	private DisplayUtil() {
	}

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** Gives the view a layer of layerType (View.LAYER_TYPE_*, 2 is hardware). */
	public static void enableHardwareLayer(View view, int layerType) {
		view.setLayerType(layerType, null);
	}
}
