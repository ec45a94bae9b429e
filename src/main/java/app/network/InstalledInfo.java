/*
 * JSON object with a single isInstalled flag set from the constructor argument.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstalledInfo extends JSONObject {
	
	public InstalledInfo(boolean b) throws JSONException {
		put("isInstalled", b);
	}

}
