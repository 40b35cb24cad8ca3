/*
 * Shows a full-screen help image chosen by the "pagekey" extra: one for
 * "main_page_help_have_shown", one for "commodity_info_help_have_shown", and a third for any other
 * key. Touches go to a HelpDismissTouchListener that receives the key. Back returns RESULT_OK with
 * the original intent only for the main-page key.
 */
package com.taobao.wireless.life;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.taobao.wireless.wht.chuangyijie.R;

public class HelperTranslucentActivity extends Activity {

	@Override
	public void onBackPressed() {
		String key = getIntent().getStringExtra("pagekey");
		// Comparing from the literal side tolerates a missing extra here, but onCreate calls
		// equals on the key and needs it to be non-null.
		if ("main_page_help_have_shown".equals(key)) {
			setResult(RESULT_OK, getIntent());
		}
		super.onBackPressed();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String key = getIntent().getStringExtra("pagekey");
        ImageView imageView = new ImageView(this);
        // FIT_XY stretches the image to fill the whole view, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (key.equals("main_page_help_have_shown")) {
        	imageView.setImageResource(R.drawable.help_page_home);
        } else if (key.equals("commodity_info_help_have_shown")) {
        	imageView.setImageResource(R.drawable.help_page_detail);
        } else {
        	imageView.setImageResource(R.drawable.help_page_pindao);
        }
        
        setContentView(imageView);
        imageView.setOnTouchListener(new HelpDismissTouchListener(this, key));
    }
	
}
