/*
 * Sends app-local broadcasts, through LocalBroadcastManager, that carry control settings to
 * receivers in the same process; each action puts its value under the "controlActionKey" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zzf.wallpaper.ui.control.ControlActivity;

public class ControlSender {

  private LocalBroadcastManager broadcastManager;
  private Context activity;

  public ControlSender(Context activity) {
    this.activity = activity;
    this.broadcastManager = LocalBroadcastManager.getInstance(activity);
  }

  public void sendSavePower(boolean enable) {
    Intent intent = new Intent("savePower");
    intent.putExtra("controlActionKey", enable);
    broadcastManager.sendBroadcast(intent);
  }

  /**
   * Unlike the two boolean actions, this puts a float under the same key, so a receiver must read
   * the extra by its action's type.
   */
  public void sendVoiceVolume(float volume) {
    Intent intent = new Intent("voice");
    intent.putExtra("controlActionKey", volume);
    broadcastManager.sendBroadcast(intent);
  }

  public void sendPictureScale(boolean enable) {
    Intent intent = new Intent("pictureScale");
    intent.putExtra("controlActionKey", enable);
    broadcastManager.sendBroadcast(intent);
  }
}
