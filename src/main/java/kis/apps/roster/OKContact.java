package kis.apps.roster;

/**
 * A contact as the actions use it: its name and its data, which is a phone number, a mail
 * address or a chat address, depending on the roster it comes from.
 */
public class OKContact {

	private String name;
	private String data;

	public OKContact(String _name, String _data) {
		name = _name;
		data = _data;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}
}
