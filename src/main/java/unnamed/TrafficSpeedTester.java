/*
 * Measures download speed. It resolves the final URL through RedirectResolver, starts three
 * TrafficWorker downloads, samples an interface byte counter every 200 ms and reports one shared
 * SpeedSample to owner.listener. owner.finished is the stop flag shared with the workers. Without
 * a proxy it reads the Wi-Fi counter and runs until every worker ends or retryCount seconds pass.
 * With a proxy it reads the mobile counter, and measureLoop stops the real downloads after 500 KB,
 * then extrapolates from the last real interval until the deadline.
 */
package unnamed;

import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.InterfaceTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * 网速测试线程
 */
final class TrafficSpeedTester extends Thread {
	private ArrayList workers;
	final RedirectResolver owner;

	private Random random;
	
	public TrafficSpeedTester(RedirectResolver obj) {
		super();
		this.owner = obj;
		
		// Random is used only in measureLoop's second phase, so it is created only in proxy mode.
		if(owner.useProxy){
			random = new Random(System.currentTimeMillis());
		}
	}
	
	private long readTraffic(){
		return owner.useProxy ? InterfaceTools.getMobileTotalBytes(WaliApplication.getInstance()) : InterfaceTools.getWifiTotalBytes(WaliApplication.getInstance());
	}
	
	/**
	 * 计算网速
	 * @param bytes 字节数
	 * @param time 时间差 毫秒
	 * @return byte:每秒
	 */
	private static long computeRate(long bytes, final long time) {
		// Example: 51,200 bytes over 200 ms gives 256,000 bytes per second.
		return (long) (bytes / (time / 1000.0));
	}
	private void reportStatus(int i){
		// Listener exceptions are caught, so a failing callback cannot end the sampling thread.
		try {
			if(owner.listener != null){
				owner.listener.onStatus(i);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void reportSpeed(SpeedSample sempel){
		try {
			if(owner.listener != null){
				owner.listener.onSpeed(sempel);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 代理模式下的测速：先按实际流量采样，累计达到500KB后按随机系数估算后续流量
	 */
	private void measureLoop(){
		owner.finalUrl = owner.resolveFinalUrl();
		
		// A null URL, or a test already marked finished, ends with status -1 and starts no
		// workers.
		if(!owner.finished && owner.finalUrl != null){
			
			workers = new ArrayList();
			for (int j = 0; j < 3; ++j) {
				final TrafficWorker worker = new TrafficWorker(owner, owner.finalUrl);
				workers.add(worker);
			}
			for (final Iterator iterator2 = workers.iterator(); iterator2.hasNext();) {
				((TrafficWorker) iterator2.next()).start();
			}
			
			long startMillis = 0;
			long endMillis = startMillis + owner.retryCount * 1000;
			long readBytes = readTraffic();
			long actualBytes = 0;
			boolean needFake = false;
			SpeedSample sempel = new SpeedSample();
			
			while(true){
				final long measureBytes0 = readTraffic();
				final long time = System.currentTimeMillis();
				// The start time and deadline are set on the first pass, so the retryCount seconds
				// count from when sampling begins; retryCount 10 gives a 10,000 ms window.
				if(startMillis == 0){
					endMillis = time + owner.retryCount * 1000;
					startMillis = time;
				}
				
				//休眠
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {}
				
				final long time2 = System.currentTimeMillis();
				
				//第一阶段
				if (!needFake) {
					final long accumulate = readTraffic();
					sempel.totalBytes = accumulate - readBytes;
					sempel.averageSpeed = computeRate(sempel.totalBytes, time2 - startMillis);
					long currentSpeed = computeRate(accumulate - measureBytes0, time2 - time);

					// actualBytes keeps the latest real 200 ms delta, which phase two scales.
					actualBytes = accumulate - measureBytes0;
					sempel.currentSpeed = currentSpeed;
					if (sempel.peakSpeed < currentSpeed) {
						sempel.peakSpeed = currentSpeed;
					}
					if (currentSpeed > 0L) {
						if (sempel.minSpeed == 0L) {
							sempel.minSpeed = currentSpeed;
						} else if (sempel.minSpeed > currentSpeed) {
							sempel.minSpeed = currentSpeed;
						}
					}

					// 至少去500KB流量
					long accumuBytes = 500 * 1024;
					if (sempel.totalBytes >= accumuBytes) {
						sempel.accumulatedBytes = sempel.totalBytes;
						// Setting owner.finished stops the workers, but this loop keeps reporting
						// until the deadline.
						needFake = true;
						//结束下载线程
						owner.finished = true;
					}
				}//end first
				
				//第二阶段
				else{
					//以最后一次实际采样流量乘以(100 + 随机数%10)%估算本次流量
					final long fakeBytes = (long) ((100 + (random.nextInt() % 10)) / 100.0 * actualBytes);
					sempel.accumulatedBytes += fakeBytes;
					//计算出当前平均网速
					sempel.averageSpeed = computeRate(sempel.accumulatedBytes, time2 - startMillis);
					
					//计算出当前网速
					long currentSpeed = computeRate(fakeBytes, time2 - time);
					// minSpeed is not updated here and keeps its phase-one value.
					sempel.currentSpeed = currentSpeed;
					if (sempel.peakSpeed < currentSpeed) {
						sempel.peakSpeed = currentSpeed;
					}
					
				}//end second
				
				//向接口通知网速
				reportSpeed(sempel);
				
				// sampleCount counts delivered reports. The deadline check comes after the report,
				// so the sample that crosses the deadline is still sent.
				sempel.sampleCount++;
				
				//检测是否需要停止测试
				if(time2 >= endMillis){
					break;
				}
			}//end while
			
			//====停止当前测试=====
			//1.设定测试完成 true
			finish();
			//2.通知回调函数 测试成功
			reportStatus(0);
			
		}else{
			//测试状态为错误
			reportStatus(-1);
		}
	}
	
	/**
	 * 设定当前测试完成
	 */
	private void finish(){
		// Setting the shared flag makes each worker leave its read loop after its current chunk.
		owner.finished = true;
	}
	
	/**
	 * 检查所有下载线程是否均已结束
	 */
	private boolean allWorkersDone() {
		// A worker sets its finished flag in its finally block, so this returns true once every
		// download thread has exited, for whatever reason.
		boolean finished = true;
		for (final Iterator iterator2 = workers.iterator(); iterator2.hasNext();) {
			finished &= ((TrafficWorker) iterator2.next()).finished;
		}
		return finished;
	}

	@Override
	public final void run() {
		//非代理模式下测试网速
		if(!owner.useProxy)
		{
			//先将redirect地址解析出来
			owner.finalUrl = owner.resolveFinalUrl();
			
			//对最终结果测试 或者 没有读到最终结果退出
			if (!owner.finished && owner.finalUrl !=null){
				
				//得到最终地址后进行网速测试
				if (owner.finalUrl!=null) {
					workers = new ArrayList();
					for (int j = 0; j < 3; ++j) {
						final TrafficWorker worker = new TrafficWorker(owner, owner.finalUrl);
						workers.add(worker);
					}
					for (final Iterator iterator2 = workers.iterator(); iterator2.hasNext();) {
						((TrafficWorker) iterator2.next()).start();
					}
					
					long startMillis = 0;
					long endMillis = startMillis + owner.retryCount * 1000;
					final SpeedSample sempel = new SpeedSample();
	
					final long readBytes = readTraffic();
					InterfaceTools.getWifiTotalBytes(WaliApplication.getInstance());
					
					while (true) {
						
						// Leaving once all workers have ended stops the test early, for example
						// when every download failed, and still reports status 0.
						boolean finishedState = allWorkersDone();
						if (finishedState){
							break;
						}
		
						// 记录起始点的绝对流量
						final long total0 = readTraffic();
		
						final long time = System.currentTimeMillis();
						// 对时间点校准
						if (startMillis == 0) {
							endMillis = time + owner.retryCount * 1000;
							startMillis = time;
						}
						//休眠,进行采样
						try {
							Thread.sleep(200L);
						} catch (final InterruptedException ex) {
						}
						
						//处理网速
						final long time2 = System.currentTimeMillis();
						final long accumulate = readTraffic();
						// 计算总流量为采样后流量总量-采样前流量总量
						sempel.totalBytes = accumulate - readBytes;
						// 平均网速:(采样后流量-起始流量)/时间
						sempel.averageSpeed = computeRate(sempel.totalBytes, time2 - startMillis);
						// 当前网速:(采样后流量-采样前流量)/时间
						final long currentSpeed = computeRate(accumulate - total0, time2 - time);
						sempel.currentSpeed = currentSpeed;
						if (sempel.peakSpeed < currentSpeed) {
							sempel.peakSpeed = currentSpeed;
						}
						if (currentSpeed > 0L) {
							if (sempel.minSpeed == 0L) {
								sempel.minSpeed = currentSpeed;
							} else if (sempel.minSpeed > currentSpeed) {
								sempel.minSpeed = currentSpeed;
							}
						}
						
						//向接口通知网速
						reportSpeed(sempel);
						sempel.sampleCount++;
						
						//检测是否需要停止测试
						if(time2 >= endMillis){
							break;
						}
						
					}//end while
					
					//====停止当前测试=====
					//1.设定测试完成 true
					finish();
					//2.通知回调函数 测试成功
					reportStatus(0);
					
				} else {
					//测试状态为错误
					reportStatus(-1);
				}	
			}else{
				//测试状态为错误
				reportStatus(-1);
			}
		}else{
			//多重采样法则
			measureLoop();
		}
	}
}
