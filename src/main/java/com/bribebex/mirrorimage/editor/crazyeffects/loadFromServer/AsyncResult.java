/*
 * Callback type that hands a single JSONObject result to its implementer.
 */
package com.bribebex.mirrorimage.editor.crazyeffects.loadFromServer;

import org.json.JSONObject;

public interface AsyncResult {

	public void onResult(JSONObject object);
}
