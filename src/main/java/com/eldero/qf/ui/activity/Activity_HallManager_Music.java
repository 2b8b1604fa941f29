// Missing own class of the app: background music of a hall (AncestralManageActivity, extra "Ancestral_hall_obid").
// The cemetery music screen does everything (list, preview through BindMusicService, save); only the requests
// differ: the list asks for the hall music (music_type 2), the save is appAncestralHall/saveMusicForAncestralHall with ancestral_hall_obid and music_url.
package com.eldero.qf.ui.activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getJSONObject is overridden; the screen, list, preview and save handling all come from the
 * parent.
 */
public class Activity_HallManager_Music extends Activity_GraveManager_Music
{
	@Override
	public String getJSONObject() throws JSONException
	{
		// The parent's body is parsed and edited, so it must be the text of a JSON object; a parse
		// error is thrown to the caller.
		JSONObject mJson = new JSONObject(super.getJSONObject());
		// A music_url key marks the save request; any other request the parent builds is treated
		// as the list request.
		if (mJson.has("music_url"))
		{
			mJson.put("action", "appAncestralHall/saveMusicForAncestralHall");
			// The cemetery ids added by the parent are dropped and the hall id is put in their
			// place.
			mJson.remove("cemetery_id");
			mJson.remove("_id");
			mJson.put("ancestral_hall_obid", getIntent().getStringExtra("Ancestral_hall_obid"));
		}
		else
		{
			mJson.put("music_type", 2);
		}
		return mJson.toString();
	}
}
