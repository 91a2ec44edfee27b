/*
 * Runnable that looks up the ad result for the wait thread's owner through AdLoadCallback and
 * tells it to stop loading.
 */
package cn.obtevel.android.ad;

/*****************************************************
 * Task that stops loading.
 *****************************************************/

final class StopLoadingTask implements Runnable{

	private AdWaitThread holder;
	
	StopLoadingTask(AdWaitThread holder){
		this.holder = holder;
	}
	
	@Override
	public final void run(){
		AdLoadCallback.getAdResult(holder.owner).stopLoading();
	}
	
}
