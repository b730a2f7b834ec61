package kis.apps.roster;

import kis.voiceinteraction.actions.Action;

public class OKRoster {
	/**
	 * Always returns null, whatever the query.
	 */
	public OKContact findReciever(String toFillExtra) {
		return null;
	}

	/**
	 * Look for a mail contact.
	 * 
	 * @param toFillExtra
	 *            - The string with the contact name or email address
	 * @param currentAction
	 *            - The current action
	 */
	public OKContact findReciever(String toFillExtra, Action currentAction) {
		// Always returns null, so callers get no contact from this roster.
		return null;
	}
}
