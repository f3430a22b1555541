/*
 * Main menu screen: onCreate loads the images and localized strings and starts the theme, paint
 * redraws the whole menu each frame from those fields, and onClickArea turns touches on the two
 * button rectangles into starting a game or opening a developer listing. The theme follows
 * SaveData.music on create and resume and stops on pause, and onDestroy frees the images that
 * onCreate loaded.
 */
package com.ralderia.beaverbuilder;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;
import com.tellaren.framework.Screen;
import com.tellaren.framework.Uge;

public class ScreenMenu extends Screen {

	/**
	 * Two touch rectangles registered in onCreate, in the same order as the area numbers 0 (play)
	 * and 1 (more games) handled in onClickArea.
	 */
	private int[][] buttons = { { 750, 330, 390, 125 }, { 750, 465, 390, 125 } };

	private String version = "v 1.0.0";

	public ScreenMenu(Uge uge) {
		super(uge);
		pen1.setTypeface(Resources.arialround);
		pen1.setAntiAlias(true);
		pen1.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void onCreate() {
		setClickAreas(buttons);
		back = uge.getGraphics().loadImage(R.drawable.back, true);
		beaver = uge.getGraphics().loadImage(R.drawable.beaver, true);
		button1 = uge.getGraphics().loadImage(R.drawable.bt1, true);
		button2 = uge.getGraphics().loadImage(R.drawable.bt2, true);
		title = uge.getGraphics().loadImage(R.drawable.title, true);
		title1Str = uge.getResourcesByUge().getString(R.string.title1);
		title2Str = uge.getResourcesByUge().getString(R.string.title2);
		playStr = uge.getResourcesByUge().getString(R.string.play);
		moreStr = uge.getResourcesByUge().getString(R.string.moregames);

		// Checked first so that coming back to the menu does not restart a theme that is already
		// playing. The theme plays only with music on.
		if (SaveData.music && !Resources.theme.isPlaying() ) {
		 Resources.theme.play();
		}
	}

	@Override
	public void onDestroy() {
		// Each image is checked for null because onCreate may not have loaded it before the screen
		// is destroyed.
		if (back != null) {
			back.dispose();
		}
		if (beaver != null) {
			beaver.dispose();
		}
		if (button1 != null) {
			button1.dispose();
		}
		if (button2 != null) {
			button2.dispose();
		}
		if (title != null) {
			title.dispose();
		}
		System.gc();
	}

	@Override
	public void pause() {
		Resources.theme.stop();
	}

	@Override
	public void resume() {
		// Pause always stops the theme, so resume restarts it only when music is enabled.
		if (SaveData.music) {
			Resources.theme.play();
		}
	}

	@Override
	public void update(float deltaTime) {

	}

	@Override
	public void paint(float deltaTime) {

		Graphics g = uge.getGraphics();
		g.clearScreen(0);

		g.drawImage(back, 0, 0);
		g.drawImage(beaver, 0, 131);
		g.drawImage(title, 925 - title.getWidth() / 2, 0);
		g.drawImage(button1, 925 - button1.getWidth() / 2, 360);
		g.drawImage(button2, 925 - button2.getWidth() / 2, 500);

		float x, space;
		int colors[] = { 0xFFF90101, 0xFFEAAC01, 0xFF14CE01, 0xFFAF00BF,
				0xFF1E7DFF, 0xFFF60202, 0xFFF90101, 0xFFEAAC01, 0xFF14CE01,
				0xFFAF00BF, 0xFF1E7DFF, 0xFFF60202, 0xFFF90101, 0xFFEAAC01 };
		
		// Alignment is reset on every frame because the version line at the end leaves the pen
		// right-aligned.
		pen1.setTextAlign(Paint.Align.CENTER);
		pen1.setTextSize(g.scaleFontSize(70));
		pen1.setColor(0xFF61392F);
		// A dark copy is drawn 3 pixels left and 3 pixels down first, so the gold text on top
		// appears to cast a shadow.
		g.drawString(title2Str, 922, 253, pen1);
		pen1.setColor(0xFFFFCF49);
		g.drawString(title2Str, 925, 250, pen1);
		
		
		space = 71;
		// Places the letter centres so the word is centred on 925; for example, six letters give x
		// = 925 - 213 + 35.5 = 747.5, and the last centre at 1102.5 averages back to 925.
		x = 925 + (-space * (title1Str.length() / 2f)) + (space / 2) ;
		pen1.setTextAlign(Paint.Align.CENTER);
		pen1.setTextSize(g.scaleFontSize(112));
		pen1.setColor(0x88000000);
		for (int i = 0; i < title1Str.length(); i++) {
			// Dark drop shadow, 5 pixels left of and 5 pixels below each letter.
			g.drawString(title1Str.substring(i, i + 1), x + (space * i) - 5, 170 , pen1);
		}
		pen1.setColor(0xFFFFFFFF);
		// White copies at four diagonal 3-pixel offsets form an outline around each coloured
		// letter.
		for (int i = 0; i < title1Str.length(); i++) {
			String s = title1Str.substring(i, i + 1);
			g.drawString(s, x + (space * i) - 3, 162, pen1);
			g.drawString(s, x + (space * i) - 3, 168, pen1);
			g.drawString(s, x + (space * i) + 3, 162, pen1);
			g.drawString(s, x + (space * i) + 3, 168, pen1);
		}
		for (int i = 0; i < title1Str.length(); i++) {
			// colors has 14 entries, so each string drawn one letter at a time must have at most
			// 14 characters.
			pen1.setColor(colors[i]);
			g.drawString(title1Str.substring(i, i + 1), x + (space * i), 165, pen1);		
		}
		space = 43;
		x = 925 + (-space * (playStr.length() / 2f)) + (space / 2) + 6;
		pen1.setTextSize(g.scaleFontSize(68));
		for (int i = 0; i < playStr.length(); i++) {
			String s = playStr.substring(i, i + 1);
			pen1.setColor(0xFF000000);
			g.drawString(s, x - 2 , 442, pen1);
			pen1.setColor(colors[i]);
			g.drawString(s, x, 440, pen1);
			
			// Narrow letters advance less than the fixed spacing, giving hand-tuned kerning.
			if( s.startsWith("l") ) x += 32;
			else if( s.startsWith("P") ) x += 36;
			else
			x += space;
		}
		
		
		space = 28;
		// The text is drawn left-aligned here, so x is the left edge of the first letter rather
		// than a centre.
		x = 925 + (-space * (moreStr.length() / 2f)) - 8 ;
		// Strings beginning with "Ma" start 8 pixels further right, cancelling the earlier shift
		// of 8.
		if( moreStr.startsWith("Ma")) x += 8;
		pen1.setTextAlign(Paint.Align.LEFT);
		pen1.setTextSize(g.scaleFontSize(56));
		for (int i = 0; i < moreStr.length(); i++) {
			String s = moreStr.substring(i, i + 1);
			pen1.setColor(0xFF000000);
			g.drawString(s, x - 2, 582, pen1);
			pen1.setColor(colors[i]);
			g.drawString(s, x, 580, pen1);
			
			if( s.startsWith("M") )
				x += space + 18;
			else if( s.startsWith("G") )
				x += space + 10;
			else if( s.startsWith("m") )
				x += space + 15;
			else if( s.startsWith("r") )
				x += space - 6;
			else if( s.startsWith("i") )
				x += space - 11;
			else if( s.startsWith(" ") )
				x += space - 8;
			else
			x += space;
		}
		
	
		
		pen1.setColor(0xFF00AA00);
		pen1.setTextSize(g.scaleFontSize(16));
		pen1.setTextAlign(Paint.Align.RIGHT);
		g.drawString(version, 1275, 715, pen1);

	}

	@Override
	public boolean onClickArea(MotionEvent event, int area) {

		// Only the initial touch acts, so a move or release inside the same area does not trigger
		// the action twice.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (area) {
			case 0:
				Resources.play(Resources.next);
				uge.setScreen(new ScreenGame(uge));
				break;
			case 1:
				Resources.play(Resources.next);
				uge.googlePlayDeveloper("Example+Developer");
				break;
			}
		}

		return true;
	}

	private Image back, beaver, button1, button2, title;
	private Paint pen1 = new Paint();
	private String title1Str, title2Str, playStr, moreStr;

}
