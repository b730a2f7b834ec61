/*
 * Parses an error name into OKError, where valueOf throws on unknown names; NETWORK_ERROR triggers
 * no action.
 */
package kis.feedback;

public class ErrorFeedbackManager {
	
	public enum OKError {
		NETWORK_ERROR
	}
	
	public ErrorFeedbackManager() {
	}

	public void pass (String okError) {
		// switch sur toutes les erreurs
		OKError p = OKError.valueOf(okError);
		switch (p) {
			case NETWORK_ERROR:
				break;
		}
	}

}
