/*
 * A text view that TouchLayout hit-tests and transforms; it adds nothing to AppCompatTextView
 * except keeping the context passed to its constructors.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TouchTextView extends AppCompatTextView {

  private Context context;

  public TouchTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }
}
