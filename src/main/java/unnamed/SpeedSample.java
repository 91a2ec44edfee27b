/*
 * TrafficSpeedTester reuses one instance, updating it every 200 ms and passing it to
 * SpeedTestListener.onSpeed. Byte counts are in bytes and speeds in bytes per second; only total,
 * average and current speed have public getters.
 */
package unnamed;

/**
 * 网速采样点,接口会向采样点标注当前网速,最大网速,最小网速,平均网速,已用流量
 * 此值由正在运行的测速线程维护
 */
public final class SpeedSample {
	
	/**
	 * 累计当前流量
	 */
	long accumulatedBytes;
	/**
	 * 总流量
	 */
	long totalBytes;
	/**
	 * 平均网速
	 */
	long averageSpeed;
	/**
	 * 峰值网速,在统计网速中找到的最大网速
	 */
	long peakSpeed;
	/**
	 * 最小网速
	 */
	long minSpeed;
	/**
	 * 当前网速
	 */
	long currentSpeed;
	
	/**
	 * 采样次数
	 */
	int sampleCount = 0;

	public final long getTotalBytes() {
		return totalBytes;
	}

	public final long getAverageSpeed() {
		return averageSpeed;
	}

	public final long getCurrentSpeed() {
		return currentSpeed;
	}

	
}
