package unnamed;

import android.content.Intent;

import zzf.wallpaper.ui.control.ControlActivity;

/**
 * Sends wallpaper control changes as local broadcasts. The action name tells the setting, and the
 * value always goes under "controlActionKey".
 */
public class ControlSender {

  private lh broadcastManager;
  private ControlActivity activity;

  public ControlSender(ControlActivity activity) {
    this.activity = activity;
    this.broadcastManager = lh.a(activity);
  }

  public void sendSavePower(boolean enable) {
    Intent intent = new Intent("savePower");
    intent.putExtra("controlActionKey", enable);
    broadcastManager.a(intent);
  }

  public void sendVoiceVolume(float volume) {
    Intent intent = new Intent("voice");
    intent.putExtra("controlActionKey", volume);
    broadcastManager.a(intent);
  }

  public void sendPictureScale(boolean enable) {
    Intent intent = new Intent("pictureScale");
    intent.putExtra("controlActionKey", enable);
    broadcastManager.a(intent);
  }
}
