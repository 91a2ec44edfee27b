/*
 * Reads TotalSave and TotalSpeedUp from a response body into a TotalSaving created with the
 * response. A failed cast is printed and stops the method, so TotalSpeedUp stays unset when
 * TotalSave fails.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class TotalSavingResponse extends ResponseMessage {

	TotalSaving totalSaving = new TotalSaving();;

	public TotalSavingResponse(Context ctx, JSONObject result) {
		super(ctx, result);
	}

	@Override
	protected void parseBody(JSONObject body) {
		try {
			totalSaving.totalSave = (Integer)getJsonValue(body, "TotalSave");
			totalSaving.totalSpeedUp = (Double)getJsonValue(body, "TotalSpeedUp");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

		public TotalSaving getTotalSaving() {
		return totalSaving;
	}

}
