/*
 * Builds and clears the on-screen parts of the voice interface inside the activity held by VI.
 * These parts are a stack of chat messages, overlay panels for wiki, mail, chat and camera, and an
 * icon-plus-caption feedback area. Overlays are inflated into the main layout, and clean later
 * fades them out and removes them. Message views are appended to a container inside a ScrollView
 * and chained one below the other through generated ids.
 */
package kis.layout;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kis.activities.R;
import kis.apps.roster.OKContact;
import kis.utils.TextViewHelper;
import kis.voiceinteraction.VoiceInteraction;
import kis.voiceinteraction.actions.VActionsManager;

public class OKLayoutManager {
	
	// Contexts and Layouts
	private VoiceInteraction VI;
	/**
	 * The root layout is looked up at construction, so the activity's content view must already be
	 * set; overlays are inflated into it, and displayFeedBack finds the caption through it.
	 */
	public RelativeLayout MRL;
	/**
	 * The message container stays null until the first addGtalkActionView call, and focusOnView
	 * casts its parent to ScrollView.
	 */
	public RelativeLayout scrollview;
	private RelativeLayout currentMessageLayout;
	private RelativeLayout RL;
	private TextView TV;
	private TextView actionTV;	
	/**
	 * Holds the overlay chosen by clean in a field so the fade-out listener can remove it when the
	 * animation ends.
	 */
	private View viewToClean;
	private int nMes;
	private RelativeLayout mLayout;	
	
	
	public OKLayoutManager(VoiceInteraction _VI) {
		VI = _VI;
		MRL = (RelativeLayout)VI.context.findViewById(R.id.MainRL);
	}
	
	/**
	 * Inflates the message's layout resource into the container, so the new view becomes its last
	 * child. Each child gets the id count+10000 so the next one can be placed below it. For
	 * example, the third message gets id 10003 and a rule to sit 12 pixels below the child at
	 * index 1, whose id is 10002 if it was also added here.
	 */
	public void addGtalkActionView(OKMessage message){
		scrollview = (RelativeLayout) VI.context.findViewById(R.id.LLYESikk);
		VI.context .getLayoutInflater().inflate(message.getLayout(), scrollview);
		nMes = scrollview.getChildCount();		
		currentMessageLayout = (RelativeLayout)scrollview.getChildAt(nMes-1);
		currentMessageLayout.setId(nMes+10000);
		// place the new message below the previous one
		if( nMes-2 >= 0){
			View prev = scrollview.getChildAt(nMes-2);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT
					);					
			p.setMargins(0,12,0,0);
			p.addRule(RelativeLayout.BELOW,prev.getId());
			currentMessageLayout.setLayoutParams(p);
		}		
		// A null text leaves the inflated text view untouched.
		if( message.getMessage() != null ){
			TV = (TextView) currentMessageLayout.findViewById(R.id.text);
			TextViewHelper.format(TV,"Roboto-Light.ttf") ;
			TV.setText(message.getMessage());			
		}
		focusOnView();
	}
	
	public void addInfoView (OKMessage message) {
	}
	
	// scrolls the enclosing ScrollView to the bottom
	private final void focusOnView(){
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				new CountDownTimer(80, 8) {
					public void onTick(long millisUntilFinished) {
						((ScrollView)scrollview.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
					}

					public void onFinish() {
						
					}
				}.start();
			}
			});
	}
	
	/**
	 * Inflates the wiki overlay into the main layout, then fills its title from the message's
	 * extra and its body from InfoWiki; findViewById returns the first view with a matching id.
	 */
	public void addWikiSkip(OKMessage message,String InfoWiki) {

		VI.context.getLayoutInflater()
        			.inflate(R.layout.tts_skip_wiki, 
        					(RelativeLayout) VI.context.findViewById(R.id.MainRL));
		RelativeLayout RL = (RelativeLayout)VI.context.findViewById(R.id.skipWikiRL);
		//Subject
		TV = (TextView) RL.findViewById(R.id.wikiTitleTV);
		TextViewHelper.format(TV,"Roboto-Light.ttf") ;
		TV.setText(message.getExtra());
		//Text
		TV = (TextView) RL.findViewById(R.id.wikiTextTV);
		TextViewHelper.format(TV,"Roboto-Light.ttf") ;
		TV.setText(InfoWiki);
	}

	/**
	 * Follows the same pattern for mail: extra becomes the title, and the message text is set
	 * as-is in the body view.
	 */
	public void addGmailSkip(OKMessage message) {
		String htmlContent = message.getMessage();
		
		VI.context.getLayoutInflater()
        			.inflate(R.layout.tts_skip_gmail, 
        					(RelativeLayout) VI.context.findViewById(R.id.MainRL));
		RelativeLayout RL = (RelativeLayout)VI.context.findViewById(R.id.skipGmailRL);
		//Subject
		TV = (TextView) RL.findViewById(R.id.gmailTitleTV);
		TextViewHelper.format(TV,"Roboto-Light.ttf") ;
		TV.setText(message.getExtra());
		
		TV = (TextView) RL.findViewById(R.id.gmailTextTV);
		TextViewHelper.format(TV,"Roboto-Light.ttf") ;
		TV.setText(htmlContent);
	}
	
	public void destroy() {
	}
	

	/**
	 * Resolves the caption from a string resource id; an image id of 0 removes the icon's
	 * background.
	 */
	public void displayFeedBack(int image_FB_id,int text_FB_id) {
		ImageView IMG = (ImageView) VI.context.findViewById(R.id.img_fb);
		IMG.setBackgroundResource(image_FB_id);
		TextView helperTV = (TextView) VI.LM.MRL.findViewById(R.id.text_fb);
		helperTV.setText(VI.context.getResources().getString(text_FB_id));
		
	}
	/**
	 * Shows a ready-made caption, which ActionFeedBackManager uses when the spoken sentence itself
	 * is to be displayed.
	 */
	public void displayFeedBack(int image_FB_id, String voiceFeedback){
		ImageView IMG = (ImageView) VI.context.findViewById(R.id.img_fb);
		IMG.setBackgroundResource(image_FB_id);
		TextView helperTV = (TextView) VI.LM.MRL.findViewById(R.id.text_fb);
		helperTV.setText(voiceFeedback);
	}
	
	
	/**
	 * Fades out and removes at most one overlay per call, checking camera, mail, wiki and chat in
	 * that order. The chat overlay is skipped while the interaction mode is GTALK, and nothing
	 * happens if no overlay is found.
	 */
	public void clean() {
		RL = (RelativeLayout) VI.context.findViewById(R.id.MainRL);
		viewToClean = null;

		{
			if(VI.context.findViewById(R.id.skipCameraRL) != null){
				viewToClean = VI.context.findViewById(R.id.skipCameraRL);
			} else if(VI.context.findViewById(R.id.skipGmailRL) != null){
				viewToClean = VI.context.findViewById(R.id.skipGmailRL);
			} else if(VI.context.findViewById(R.id.skipWikiRL) != null){
				viewToClean = VI.context.findViewById(R.id.skipWikiRL);
			} else if(VI.context.findViewById(R.id.skipGTalkRL) != null && VI.VAM.mode != VActionsManager.Mode.GTALK){
				viewToClean = VI.context.findViewById(R.id.skipGTalkRL);
			}
		}
		if( viewToClean != null) {
		Animation animFadeOut = AnimationUtils.loadAnimation (VI.context,R.anim.fade_out);
		animFadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				        // Removal waits for the end of the fade so the animation is seen; RL is
				        // the main layout that all overlays were inflated into.
				        RL.removeView(viewToClean);
				        viewToClean = null;
				}
		
		});
			viewToClean.startAnimation(animFadeOut);
		}
	}
	
	private void moveToBack(int id) {
		moveToBack(VI.context.findViewById(id));
	}
	/**
	 * Each pass, except the one whose counter equals the view's index taken before the loop,
	 * brings the child then at index 0 to the end of the parent's drawing order.
	 */
	private void moveToBack(View someView) {
	    ViewGroup myViewGroup= (ViewGroup) someView.getParent();
	    int skipIndex = myViewGroup.indexOfChild(someView);
	    int index = myViewGroup.getChildCount();
	    for (int i = 0; i < index; i++){
	    	if(i != skipIndex){
		    	myViewGroup.bringChildToFront(myViewGroup.getChildAt(0));
	    	}
	    }
    }

	/**
	 * Inflates the chat overlay and labels it with the resource prefix, a colon and the contact's
	 * name.
	 */
	public void addGTalkSkip(OKContact okContact) {
		VI.context .getLayoutInflater()
        	.inflate(R.layout.tts_skip_gtalk, 
        			(RelativeLayout) VI.context.findViewById(R.id.MainRL));

	    TextView chating_with_tv = (TextView)VI.context.findViewById(R.id.GTalk_with);
	    String text = VI.context.getResources().getString(R.string.GTalk_with)+ " : " + okContact.getName(); 
	    
	    chating_with_tv.setText(text);
	}

	public void addCameraSkip() {
		
		VI.context .getLayoutInflater()
        	.inflate(R.layout.tts_skip_camera, 
        			(RelativeLayout) VI.context.findViewById(R.id.MainRL));

	    // The camera overlay is inflated as the main layout's last child before the reordering.
	    moveToBack(R.id.skipCameraRL);
	}

}
