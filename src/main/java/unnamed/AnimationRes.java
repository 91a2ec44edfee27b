package unnamed;

/**
 * The loading indicator of the landing page, looked up by name in the app's R; -1 when the app
 * has none.
 */
public final class AnimationRes {
	private AnimationRes() {
	}

	/** Drawable shown while a page loads. */
	public static int loadingBackground() {
		return LayoutIds.find("drawable", "exchange_loading");
	}

	/** Animation (anim) the loading drawable runs. */
	public static int loadingAnimation() {
		return LayoutIds.find("anim", "exchange_loading");
	}
}
