package tunnel.dim;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneListener extends PhoneStateListener {
  
  private Context context;
  /**
   * call records that this listener paused the player, so returning to idle resumes only music it
   * paused itself, never music already stopped before ringing.
   */
  boolean call;
  
  // the constructor
  public PhoneListener(Context c) {
    context = c;
    call = false;
  }
  
  // pauses the music while the phone rings and resumes it once the phone is idle again
  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
	  
	  if (GLActivity.mPlayer != null) {
		  switch (state){
		    case TelephonyManager.CALL_STATE_RINGING:	    	
		      if (GLActivity.mPlayer.isPlaying()){
		         GLActivity.mPlayer.pause();
		         call = true;
		      }
		      break;
		    case TelephonyManager.CALL_STATE_IDLE:
		      if (call){
		    	 GLActivity.mPlayer.start();
		         call = false;
		      }
		      break;
		    default:		     
		      break;
		  } 
	  }
	  
  }

}
