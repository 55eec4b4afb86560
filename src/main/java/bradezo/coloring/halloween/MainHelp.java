/*
 * Shows a guided tour of the coloring toolbar. onCreate builds the help layout, picks one square
 * button size from the screen width, and draws every toolbar icon at that size. It also fills the
 * static resource-id lists and opens a ShowcaseView on the puzzle view. Each click routed to
 * onClick, from the showcase button or from one of three toolbar buttons, advances currentShowcase
 * and moves the highlight to the next control, scrolling the toolbar where needed. After the last
 * step the tour wraps back to its start. Static fields such as dm, the id lists and the color
 * state are shared through the class. Back closes the activity.
 */
package bradezo.coloring.halloween;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;

public class MainHelp extends Activity implements View.OnClickListener
{	
	// Screen height and width
	public static DisplayMetrics dm;

	public int Mode; // Coloring mode
	public static boolean withShader = false; // There is rainbow or not
	public static boolean isErase = false; // Eraser is or not
	public static int ShaderResourceInd; // Index of shader resource
	// Shader colors
	public static ArrayList<Integer> MyShader = null;  
	
	// Pictures
	public static ArrayList<Integer> Imgid = null; // Image ID
	public static ArrayList<Integer> Imgid_pr = null; // Scaled image ID

	// Pictures for coloring by patterns 
	public static ArrayList<Integer> Pattern = null; // ID of pattern, which will be used in coloring by patterns

	public static int ActiveInd; // Current index of image from array
	public static int ActiveColorInd; // Index of picture, which is used as color
	static int LineWidth = 5; // Width of brush

	// Default colors
	public static int[] DrawColor = {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW}; 

	public static final int COLORING_FILL = 1; // Coloring by flood fill
	
	static boolean isRain = false; // Rainbow coloring is on or not

	public Button c1Button, c2Button, c3Button, c4Button, c5Button, c6Button, rainButton, bShare, transparentButton;
	LinearLayout color1, color2, color3, color4, color5, color6;
	private Button undoButton, magicButton, modeButton, eraserButton, chooseImageButton;
	HorizontalScrollView sv;
	/**
	 * Layout params of the toolbar scroll view. Their height, set in onCreate, is the side length
	 * of every button and icon bitmap and the unit for the scroll offsets in onClick.
	 */
	ViewGroup.LayoutParams param;

	/**
	 * Index of the tour step the next click will show. It runs from 0 to 9 and then resets to 0.
	 */
	int currentShowcase = 0;
	
	Animation animShake;
    
    /**
     * Configuration captured in onCreate and handed to the superclass on every later configuration
     * change.
     */
    Configuration PortraitConfig;
    
    /**
     * Built at the end of onCreate, so onClick works only after onCreate has finished.
     */
    ShowcaseView show_v;
    TextPaint paint;
    
    private void SetContentViewAD() {
    	// Set screen layout
    	setContentView(R.layout.help_layout);
    }

    // Change view of button depending on status - rainbow coloring or simple color coloring
    private void DrawColors(Button b1, Button b2, Button b3, Button b4, Button b5, Button b6, LinearLayout l1, LinearLayout l2, LinearLayout l3, LinearLayout l4, LinearLayout l5, LinearLayout l6, int i1, int i2, int i3, int i4, int i5, int i6, boolean rainbow)
{
    	// Both branches scale icons to param.height, so param must already have its height set
    	// when this runs. A NullPointerException from a missing view or bitmap is caught and
    	// printed, which can leave only some buttons redrawn.
    	try {
	        // In rainbow mode all six color buttons get the small color icon and the rainbow
	        // button gets the big shader icon. Otherwise button 1 gets the big color icon and the
	        // rainbow button gets the small shader icon.
	        if (rainbow)
			{
				l1.setBackgroundColor(i1);
				l2.setBackgroundColor(i2);
				l3.setBackgroundColor(i3);
				l4.setBackgroundColor(i4);
				l5.setBackgroundColor(i5);
				l6.setBackgroundColor(i6);
				
		    	Bitmap bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height);
				Bitmap b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
	    		BitmapDrawable draw = new BitmapDrawable(getResources(), b);

		    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_big, param.height, param.height);
				b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
	    		BitmapDrawable drawShader = new BitmapDrawable(getResources(), b);

        		b1.setBackground(draw);
    			b2.setBackground(draw);
    			b3.setBackground(draw);
    			b4.setBackground(draw);
    			b5.setBackground(draw);
    			b6.setBackground(draw);
    			rainButton.setBackground(drawShader);
				// Records which icon set is showing for code that reads the static flag.
				withShader = true;
			}
			else
			{	
		    	Bitmap bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_small, param.height, param.height);
				Bitmap b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
	    		BitmapDrawable draw = new BitmapDrawable(getResources(), b);

		    	Bitmap bitBig = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_big, param.height, param.height);
				Bitmap bBig =  Bitmap.createScaledBitmap(bitBig, param.height, param.height, true);
				BitmapDrawable drawBig = new BitmapDrawable(getResources(), bBig);
  		
		    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.shader_small, param.height, param.height);
				b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
	    		BitmapDrawable drawShader = new BitmapDrawable(getResources(), b);

        		b1.setBackground(drawBig);
    			b2.setBackground(draw);
    			b3.setBackground(draw);
    			b4.setBackground(draw);
    			b5.setBackground(draw);
    			b6.setBackground(draw);
    			rainButton.setBackground(drawShader);

				l1.setBackgroundColor(i1);
				l2.setBackgroundColor(i2);
				l3.setBackgroundColor(i3);
				l4.setBackgroundColor(i4);
				l5.setBackgroundColor(i5);
				l6.setBackgroundColor(i6);
		    	
				withShader = false;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}        
	}

	// If screen orientation was changed
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Passes the stored startup configuration instead of newConfig. Together with the portrait
    	// request in onCreate, this keeps the activity in its original setup.
    	super.onConfigurationChanged(PortraitConfig);
    }
  
    // Called when the activity is first created. 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
  		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Window features have to be requested before setContentView, which SetContentViewAD calls
        // a few steps below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
		
        // Captured once here and reused by onConfigurationChanged.
        PortraitConfig = getResources().getConfiguration();

       	// Clean Dalvik
        System.gc();

    	dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// These static and instance values are reset on every create, so the tour starts from the
		// same state each time.
		ActiveInd = 0;
		SetContentViewAD();

		LineWidth = 5;
		ActiveColorInd = 0;
        Mode = COLORING_FILL;
		isErase = false;
        ShaderResourceInd = 0;
        
        sv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        
        this.c1Button = (Button) findViewById(R.id.col1);
        this.c2Button = (Button) findViewById(R.id.col2);
        this.c3Button = (Button) findViewById(R.id.col3);
        this.c4Button = (Button) findViewById(R.id.col4);
        this.c5Button = (Button) findViewById(R.id.col5);
        this.c6Button = (Button) findViewById(R.id.col6);
        rainButton = (Button) findViewById(R.id.rain);
        chooseImageButton = (Button) findViewById(R.id.images);
        transparentButton = (Button) findViewById(R.id.transpar_button);
        undoButton = (Button) findViewById(R.id.undo);
        magicButton = (Button) findViewById(R.id.magic);
        bShare = (Button) findViewById(R.id.share);
        modeButton = (Button) findViewById(R.id.mode);
        eraserButton = (Button) findViewById(R.id.eraser);
    	
        this.color1 = (LinearLayout) findViewById(R.id.color1);
        this.color2 = (LinearLayout) findViewById(R.id.color2);
        this.color3 = (LinearLayout) findViewById(R.id.color3);
        this.color4 = (LinearLayout) findViewById(R.id.color4);
        this.color5 = (LinearLayout) findViewById(R.id.color5);
        this.color6 = (LinearLayout) findViewById(R.id.color6);

        // The height is changed in place on the scroll view's own params object, so the new value
        // applies to that view.
        param = sv.getLayoutParams();

        // The toolbar is 60 dp tall on screens at least 728 dp wide and 50 dp on narrower ones. At
        // density 2.0, a 1456-pixel-wide screen gets 120 px and a 1080-pixel-wide screen gets 100
        // px.
        if(canFit(728, getResources()))
  			param.height = (int) TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), 60f, getResources().getDisplayMetrics());
        else
  			param.height = (int) TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), 50f, getResources().getDisplayMetrics());

		// Every control is made a square of the toolbar height, so icons scaled to param.height
		// fill it exactly and onClick can scroll by whole button widths.
		ViewGroup.LayoutParams par = c1Button.getLayoutParams();
		par.height = par.width = param.height;
		par = c2Button.getLayoutParams();
		par.height = par.width = param.height;
		par = c3Button.getLayoutParams();
		par.height = par.width = param.height;
		par = c4Button.getLayoutParams();
		par.height = par.width = param.height;
		par = c5Button.getLayoutParams();
		par.height = par.width = param.height;
		par = c6Button.getLayoutParams();
		par.height = par.width = param.height;
		
		par = rainButton.getLayoutParams();
		par.height = par.width = param.height;
		par = chooseImageButton.getLayoutParams();
		par.height = par.width = param.height;
		par = transparentButton.getLayoutParams();
		par.height = par.width = param.height;
		par = undoButton.getLayoutParams();
		par.height = par.width = param.height;
		par = magicButton.getLayoutParams();
		par.height = par.width = param.height;
		par = bShare.getLayoutParams();
		par.height = par.width = param.height;
		par = modeButton.getLayoutParams();
		par.height = par.width = param.height;
		par = eraserButton.getLayoutParams();
		par.height = par.width = param.height;

        // isRain is not reset in onCreate, so its current static value decides which icon set
        // appears first.
        DrawColors(c1Button, c2Button, c3Button, c4Button, c5Button, c6Button, color1, color2, color3, color4, color5, color6, DrawColor[0], DrawColor[1], DrawColor[2], DrawColor[3], DrawColor[4], DrawColor[5], isRain);
        
    	// The mode button always starts with the flood-fill icon, matching Mode set to
    	// COLORING_FILL above.
    	Bitmap bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.color_fill, param.height, param.height);
		Bitmap b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
		BitmapDrawable draw = new BitmapDrawable(getResources(), b);

  		modeButton.setBackground(draw);

		// Only these three buttons forward clicks to this activity. A click on any of them
		// advances the tour exactly like the showcase button.
		chooseImageButton.setOnClickListener(this);
		magicButton.setOnClickListener(this);
		bShare.setOnClickListener(this);

        bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.transparent, param.height, param.height);
  		b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
        draw = new BitmapDrawable(getResources(), b);
        transparentButton.setBackground(draw);
        
		bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.images, param.height, param.height);
		b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
		draw = new BitmapDrawable(getResources(), b);
		chooseImageButton.setBackground(draw);
		
    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.undo, param.height, param.height);
		b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
		draw = new BitmapDrawable(getResources(), b);
		undoButton.setBackground(draw);
		
    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.magic, param.height, param.height);
    	b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
        draw = new BitmapDrawable(getResources(), b);
		magicButton.setBackground(draw);
		
    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.share, param.height, param.height);
		b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
		draw = new BitmapDrawable(getResources(), b);
		bShare.setBackground(draw);

    	bit = BitmapLoad.decodeSampledBitmapFromResource(getResources(), R.drawable.eraser, param.height, param.height);
		b =  Bitmap.createScaledBitmap(bit, param.height, param.height, true);
		draw = new BitmapDrawable(getResources(), b);
		eraserButton.setBackground(draw);
		
        // dm is re-read after the layout has been set up.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); 

        // Getting image and shader ids
    	Imgid = new ArrayList<Integer>();
    	// Collects the ids of p1, p2, and so on from the raw and drawable folders, then the
    	// pattern and shader drawables in the same way.
    	loadResource("p", "raw", Imgid);
    	Imgid_pr = new ArrayList<Integer>();
    	loadResource("p", "drawable", Imgid_pr);
        Pattern = new ArrayList<Integer>();
        loadResource("pattern", "drawable", Pattern);
        MyShader = new ArrayList<Integer>();
        loadResource("shader", "drawable", MyShader);
        
        // If any list is null the activity is finished, but onCreate still runs to the end after
        // this.
        if (Imgid == null || Imgid_pr == null || Pattern == null || MyShader == null)
		{
			finish();
		}
        
        // The first color button is clicked only when at least one raw picture p1 was found.
        if(Imgid.size() != 0)
        	c1Button.performClick();
 
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    	// Tour text is 60 dp on screens at least 728 dp wide, 30 dp on screens from 480 dp, and 25
    	// dp below that.
    	if(canFit(728, getResources()))
  			paint.setTextSize(TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), 60f, getResources().getDisplayMetrics()));
    	else if(canFit(480, getResources()))
  			paint.setTextSize(TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), 30f, getResources().getDisplayMetrics()));
    	else
  			paint.setTextSize(TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), 25f, getResources().getDisplayMetrics()));
		paint.setColor(Color.RED);
		
		// Puts the showcase's button at the top right of its parent.
		RelativeLayout.LayoutParams lps2ShowcaseButtonRightParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		lps2ShowcaseButtonRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lps2ShowcaseButtonRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The 16 dp margin is converted by density with truncation; at density 1.5 it becomes 24
		// px on every side.
		final float scale = getResources().getDisplayMetrics().density;
		int pixels = (int) (16 * scale);
		lps2ShowcaseButtonRightParams.setMargins(pixels,  pixels, pixels, pixels);
		
		// The tour opens on the puzzle view with the general text. This activity is the showcase's
		// click listener, so that button drives onClick.
		show_v = new ShowcaseView.Builder(this).setContentText(R.string.general_desc).setOnClickListener(this).setContentTextPaint(paint).setTarget(new ViewTarget(R.id.puzzle, this)).withHoloShowcase().build();
		show_v.setButtonPosition(lps2ShowcaseButtonRightParams);
    }
    
    // Handle event click
    @Override
    public void onClick(View v) {
		// Each case sets the text and target for the step about to be shown. The switch reads the
		// counter before it is incremented, so step 0 shows the color button.
		switch (currentShowcase)
		{
			case 0:
				// Scrolls back to the start so the first color button is visible again.
				sv.scrollTo(0, 0);
				show_v.setContentText(getString(R.string.color_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.color1, this), true);
			break;
			case 1:
				show_v.setContentText(getString(R.string.transparency_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.transpar, this), true);
			break;
			case 2:
				// Scrolls six button widths to reach the rainbow control, because buttons are
				// squares of param.height. With 100 px buttons the scroll is 600 px.
				sv.scrollTo(param.height * 6, 0);
				show_v.setContentText(getString(R.string.rainbow_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.rainbow, this), true);
			break;
			case 3:
				show_v.setContentText(getString(R.string.mode_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.mode, this), true);
			break;
			case 4:
				show_v.setContentText(getString(R.string.erase_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.eraser, this), true);
			break;
			case 5:
				show_v.setContentText(getString(R.string.images_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.images, this), true);
			break;
			case 6:
				// Scrolls ten button widths to bring the undo, magic and share buttons into view.
				sv.scrollTo(param.height * 10, 0);
				show_v.setContentText(getString(R.string.undo_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.undo, this), true);
			break;
			case 7:
				show_v.setContentText(getString(R.string.magic_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.magic, this), true);
			break;
			case 8:
				show_v.setContentText(getString(R.string.share_button_desc));
				show_v.setShowcase(new ViewTarget(R.id.share, this), true);
			break;
			case 9:
				show_v.setContentText(getString(R.string.general_desc));
				show_v.setShowcase(new ViewTarget(R.id.puzzle, this), true);
				// The counter is set to -1 so the increment below brings it back to 0. The next
				// click then repeats the tour from the color step.
				currentShowcase = -1;
			break;
		}
		currentShowcase++;
	}
    
	/**
	 * Returns true when the screen's pixel width is at least canvasWidth dp converted to pixels.
	 * For example, 480 dp at density 3.0 needs 1440 px, so a 1080-pixel-wide screen returns false.
	 */
	public static boolean canFit(int canvasWidth, Resources r) {
    	// The given dp width in pixels, compared with the screen width in pixels.
    	int canvasWidthInPx = (int) TypedValue.applyDimension((TypedValue.COMPLEX_UNIT_DIP), canvasWidth, r.getDisplayMetrics());
    	DisplayMetrics displayMetrics = r.getDisplayMetrics();
    	int screenWidth = displayMetrics.widthPixels;

    	if (screenWidth >= canvasWidthInPx) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }

    // Load resource into array
	public void loadResource(String name, String type, ArrayList<Integer> array)
    {
    	
        // Starts at 1 and appends the id for name1, name2 and so on until getIdentifier returns 0.
        // The numbering must therefore have no gaps. With p1, p2 and p4 present, only the first
        // two are added, and with no name1 the list stays empty.
        int i = 1;
        int resourceId;
        while(true)
        {
        	resourceId = this.getResources().getIdentifier(name + i, type, getPackageName());
        	if (resourceId !=0)
        		array.add(resourceId);
        	else
        		break;
        	
        	i++;
        }
        
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and closes the activity through MyFinish and quit. Every other key
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			MyFinish();
			return true;
		}
	  
	  return super.onKeyDown(keyCode, event);
	}
	
	public void MyFinish() {
		quit();
	}
	
    // If Activity ends, then free some resources
    @Override
    public void onDestroy()
    {
    	// Only the button references are cleared before the superclass teardown; the color
    	// layouts, scroll view and showcase keep theirs.
    	c1Button = null;
    	c2Button = null;
    	c3Button = null;
    	c4Button = null;
    	c5Button = null;
    	c6Button = null;
    	rainButton = null;
    	transparentButton = null;
    	modeButton = null;
    	eraserButton = null;
    	chooseImageButton = null;
    	undoButton = null;
    	magicButton = null;
    	bShare = null;

    	super.onDestroy();
    }
    
    public void quit()
    {
	  // Calls Activity.finish through super, skipping any finish override in this class.
	  super.finish();
    }

}
