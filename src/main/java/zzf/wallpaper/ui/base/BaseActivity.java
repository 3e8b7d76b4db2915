/*
 * Base for activities that sets a fixed start-up order. onCreate stores the activity as context,
 * caches its resources and then sets the layout from getLayoutResId, so subclasses can find their
 * views right after super.onCreate.
 */
package zzf.wallpaper.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity  {


    protected Context context ;



    protected Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context =this;
        resources = context.getResources();
        initContentView();
    }

    /**
     * Subclasses can override this to set their content in some other way.
     */
    protected void initContentView() {
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

}
