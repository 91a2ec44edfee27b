/*
 * TrafficSpeedTester calls onSpeed with each sample, and onStatus with 0 or -1 at the end.
 */
package unnamed;

/**
 * 网速测试接口
 */
public interface SpeedTestListener {
	
	public abstract void onStatus(int status);
	public abstract void onSpeed(SpeedSample sample);
}
