/*
 * Shows a full-screen start layout with no title bar and starts MainHelp when its help button,
 * styled from GamesData, is clicked; Back sets the shared AppData.isExit flag before finishing.
 */
package bradezo.coloring.halloween;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Start screen: its help button opens the tour; Back ends the app.
 */
public class Start extends Activity implements View.OnClickListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.start_layout);

        Button helpButton = (Button) findViewById(R.id.help_button);
        // GamesData.button_help_draw_id is read at this point, so it must hold a drawable id
        // before this screen is created.
        helpButton.setBackgroundResource(GamesData.button_help_draw_id);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainHelp.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the app: Open finishes too when it resumes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppData.isExit = true;
            finish();
            // Returning true consumes Back so the default handling does not run as well.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
