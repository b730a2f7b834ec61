/*
 * Holds one message for display: its text, an optional receiver contact, an extra string used as a
 * subject or title, and the layout resource id that addGtalkActionView inflates. Fields that are
 * never set stay null, or 0 for the layout.
 */
package kis.layout;

import kis.apps.roster.OKContact;

public class OKMessage {
	
	private String message;
	private OKContact reciever;
	private String extra;
	private int layout;
	
	
	public OKMessage(String _message) {
		message = _message;
	}
	
	public OKMessage(String _message,OKContact _reciever,String _subject) {
		message = _message;
		reciever = _reciever;
		extra = _subject;
	}
	
	public OKMessage(String _message,OKContact _reciever) {
		message = _message;
		reciever = _reciever;
	}
	public OKMessage() {
		
	}

	public String getMessage() {
		return message;
	}
	public OKContact getReciever() {
		return reciever;
	}
	
	public String getExtra(){
		return extra;
	}
	
	public int getLayout() {
		return layout;
	}

	
	
	public void setMessage(String _message) {
		message = _message;
	}
	public  void setReciever(OKContact contact){
		reciever = contact ;
	}
	
	/**
	 * Wraps a sender name in a new contact whose second value is an empty string.
	 */
	public  void setReciever(String from) {
		OKContact contact = new OKContact(from,"");
		this.setReciever(contact);
	}
	
	public void setExtra(String _extra) {
		extra = _extra;
	}
	
	public void setLayout(int _layout) {
		layout = _layout;
	}




}
