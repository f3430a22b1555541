/*
 * Runs the assembly puzzle: the parts of the current toy, loaded through ToyList, start at their
 * suitcase positions and the player drags each onto its target outline, where it snaps into place.
 * A touch goes to tryDown, which picks the topmost opaque part under the finger, then to
 * updateFinger, which moves and snaps that part and checks whether every part is placed. Switching
 * toys only changes SaveData.currentToy; update notices the change, reloads ToyList and resets the
 * board through startToy. Completion is kept in bit 0 of SaveData.mounted and saved at once.
 */
package com.ralderia.beaverbuilder;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.MotionEvent;

import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;
import com.tellaren.framework.Screen;
import com.tellaren.framework.Uge;

public class ScreenGame extends Screen
{
	/**
	 * The value timePool must pass after a victory before the again/next overlay is drawn and its
	 * click areas respond.
	 */
	private static float CHEERS_TIME = 2000.0f;
	
	private Image back;
	private Image next;
	private Image restart;
	private Image suitcase;
	/**
	 * One row per click area, in the index order that onClickArea switches on: 0 restart, 1 next,
	 * 2 again and 3 next in the victory overlay.
	 */
	private int[][] buttons =
	{
		{860,5,115,100},
		{1105,5,115,100},
		{226,270,165,180},
		{426,270,165,180},
	};
	
	/**
	 * Current top-left position of each part; a part counts as placed when it equals its
	 * ToyList.toyPos entry exactly.
	 */
	private float[][] partPos = null;
	/**
	 * Drawn size of each part, written by paint and read by tryDown for hit-testing.
	 */
	private float[] currWidth = null;
	private float[] currHeight = null;
	private boolean victory = false;
	/**
	 * Index of the part being dragged, or -1 when none.
	 */
	private int selected = -1;
	/**
	 * Offset from the part's corner to the touch point at grab time, kept so the part does not
	 * jump under the finger.
	 */
	private float diffX = 0.0f;
	private float diffY = 0.0f;
	/**
	 * 0 when idle, between 0 and 5000 while counting up after a victory, and 5000 when frozen, as
	 * set for a toy that was already completed.
	 */
	private float timePool = 0;
	private int currentToy = 0;
	/**
	 * Letter colours for the victory title, indexed by character position and repeating a run of
	 * six.
	 */
	private int[] colors = new int[]
			{
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
				0xfff90101,
				0xffeaac01,
				0xff14ce01,
				0xffaf00bf,
				0xff1e7dff,
				0xfff60202,
			};
	
	private Graphics gr;
	private Paint pen1;
	
	private String nextStr;
	private String againStr;
	
	public ScreenGame(Uge uge)
	{
		super(uge);
		
		gr = uge.getGraphics();
		
		pen1 = new Paint();
		pen1.setTypeface(Resources.arialround);
		pen1.setAntiAlias(true);
		pen1.setTextAlign(Align.CENTER);
		
		partPos = new float[ToyList.MAX_PARTS][2];
		currWidth = new float[ToyList.MAX_PARTS];
		currHeight = new float[ToyList.MAX_PARTS];

		// Toy names are read once into the static ToyList field and reused by later instances.
		if(ToyList.toyNames == null)
		{
			ToyList.toyNames = uge.getResourcesByUge().getStringArray(R.array.toy_names);
		}
		
		nextStr = uge.getResourcesByUge().getString(R.string.next);
		againStr = uge.getResourcesByUge().getString(R.string.again);
	}
	
	@Override
	public void onCreate()
	{
		back = uge.getGraphics().loadImage(R.drawable.back, true);
		suitcase = uge.getGraphics().loadImage(R.drawable.suitcase, true);
		next = uge.getGraphics().loadImage(R.drawable.next, true);
		restart = uge.getGraphics().loadImage(R.drawable.restart, true);
		
		setClickAreas(buttons);
		
		// If every toy is completed the loop finds none and toy 0 is used; startToy(false) then
		// clears that toy's bit.
		currentToy = 0;
		SaveData.currentToy = 0;
		// Start at the first toy not yet completed (bit 0 of mounted)
		for(int t=0; t<SaveData.mounted.length; ++t)
		{
			if((SaveData.mounted[t] & 0x1) == 0)
			{
				currentToy = t;
				SaveData.currentToy = t;
				
				break;
			}
		}
		
		ToyList.load(uge, currentToy);
		startToy(false);
		
		// Avoids restarting the theme if it is already playing, and plays it only with music on.
		if(SaveData.music && !Resources.theme.isPlaying()) Resources.theme.play();
	}
	
	@Override
	public void onDestroy()
	{
		if(back != null) back.dispose();
		if(suitcase != null) suitcase.dispose();
		if(next != null) next.dispose();
		if(restart != null) restart.dispose();
		
		System.gc();
	}

	@Override
	public void pause()
	{
		Resources.theme.stop();
	}

	@Override
	public void resume()
	{
		if(SaveData.music) Resources.theme.play();
	}
	
	/**
	 * Resets the board for the loaded toy. With completed true the toy is shown assembled and the
	 * overlay is available at once, since 5000 passes CHEERS_TIME and update no longer advances
	 * it. With false every part goes back to the suitcase, the toy's completed bit is cleared and
	 * the save is written.
	 */
	private void startToy(boolean completed)
	{
		victory = completed;
		selected = -1;
		timePool = 0;
		if(completed)
		{
			timePool = 5000.0f;
		}
		else
		{
			SaveData.mounted[SaveData.currentToy] &= 0xfe;
			SaveData.save(uge);
		}
		
		// Walks toyPos.length parts, which must not exceed ToyList.MAX_PARTS, the size of partPos.
		for(int p=0; p<ToyList.toyPos.length; ++p)
		{			
			if(completed)
			{
				partPos[p][0] = ToyList.toyPos[p][0];
				partPos[p][1] = ToyList.toyPos[p][1];
			}
			else
			{
				partPos[p][0] = ToyList.toyCase[p][0];
				partPos[p][1] = ToyList.toyCase[p][1];
			}
		}
	}

	@Override
	public void update(float deltaTime)
	{
		// Advances only while strictly between 0 and 5000: a victory sets 1, so the count runs
		// until it reaches or passes 5000 and then stops, while 0 after a restart and 5000 for a
		// completed toy stay put.
		if(timePool > 0.0f && timePool < 5000.0f) timePool += deltaTime;
		
		// nextToy only increments SaveData.currentToy; the change is picked up here on the next
		// update, and a toy whose bit 0 is set opens already assembled.
		if(currentToy != SaveData.currentToy)
		{
			currentToy = SaveData.currentToy;
			ToyList.load(uge, SaveData.currentToy);
			boolean mounted = ((SaveData.mounted[SaveData.currentToy] & 0x1) != 0);
			startToy(mounted);
		}
	}
	
	@Override
	public void paint(float deltaTime)
	{
		// A part whose x lies right of this line counts as still in the suitcase, which is drawn
		// from x 824.
		final int SUIT_LINE = 825; 
		gr.drawImage(back, 0.0f, 0.0f);
		gr.drawImage(suitcase, 824.0f, 75.0f);
		gr.drawScaledImage(next, 1115.0f, 5.0f, next.getWidth() * 0.75f, next.getHeight() * 0.75f);
		gr.drawScaledImage(restart, 865.0f, 10.0f, restart.getWidth() * 0.75f, restart.getHeight() * 0.75f);
		
		for(int p=0; p<ToyList.toyPart.length; ++p)
		{
			// toyPart may hold fewer parts than its length; the first null ends the list.
			if(ToyList.toyPart[p] == null) break;

			// Each part is first drawn at its target position through drawImageAlphaBright, and
			// then the movable copy is drawn on top at partPos.
			gr.drawImageAlphaBright(ToyList.toyPart[p], ToyList.toyPos[p][0], ToyList.toyPos[p][1], 0.2f, -1.0f);
			
			// Parts still inside the suitcase are drawn at their suitcase scale
			if(partPos[p][0] > SUIT_LINE)
			{
				currWidth[p] = ToyList.toyPart[p].getWidth() * ToyList.toyScale[p];
				currHeight[p] = ToyList.toyPart[p].getHeight() * ToyList.toyScale[p];
			}
			else
			{
				currWidth[p] = ToyList.toyPart[p].getWidth();
				currHeight[p] = ToyList.toyPart[p].getHeight();				
			}
			
			gr.drawScaledImage(ToyList.toyPart[p], partPos[p][0], partPos[p][1], currWidth[p], currHeight[p]);
		}
		
		if(victory)
		{
			pen1.setTextSize(gr.scaleFontSize(72.0f));
			pen1.setTextAlign(Align.LEFT);
			// Centres the title around x 410 by assuming 38 units per letter, so a six-letter name
			// starts at 410 - 228/2 = 296; each letter then advances by its own width from the
			// table below.
			int x = 410 - (ToyList.toyName.length() * 38) / 2;
			for(int c=0; c<ToyList.toyName.length(); c++)
			{
				String sub = ToyList.toyName.substring(c, c+1);
				pen1.setColor(0xff000000);
				// A black copy offset 2 left and 2 down gives the coloured letter a shadow.
				gr.drawString(sub, x-2, 200+2, pen1);
				pen1.setColor(colors[c]);
				gr.drawString(sub, x, 200, pen1);
				
				if(sub.startsWith("T")) x += 40;
				else if(sub.startsWith("H")) x += 46;
				else if(sub.startsWith("C")) x += 47;
				else if(sub.startsWith("A")) x += 47;
				else if(sub.startsWith("M")) x += 52;
				else if(sub.startsWith("B")) x += 45;
				else if(sub.startsWith("D")) x += 45;
				else if(sub.startsWith("R")) x += 45;
				else if(sub.startsWith("W")) x += 52;
				else if(sub.startsWith("r")) x += 32;
				else if(sub.startsWith("t")) x += 30;
				else if(sub.startsWith("i")) x += 20;
				else if(sub.startsWith("l")) x += 17;
				else if(sub.startsWith("n")) x += 39;
				else if(sub.startsWith("m")) x += 55;
				else x += 38;
			}
			pen1.setTextAlign(Align.CENTER);
			
			// Uses the same condition as onClickArea, so the again/next buttons appear exactly
			// when they start to respond.
			if(timePool > CHEERS_TIME)
			{
				gr.drawRect(206.0f, (gr.getHeight() - 220) / 2, 400.0f, 220.0f, 0x66000000);
				gr.drawRect(0.0f, 0.0f, 1.0f, 1.0f, 0xff0099ff);
								
				pen1.setColor(0xffeeeeee);
				pen1.setTextSize(gr.scaleFontSize(36.0f));	
				gr.drawString(againStr, 310, 305, pen1);
				gr.drawString(nextStr, 507, 305, pen1);
				
				gr.drawScaledImage(restart, 240.0f, 320.0f, restart.getWidth(), restart.getHeight());
				gr.drawScaledImage(next, 440.0f, 314.0f, next.getWidth(), next.getHeight());
			}
		}
	}
	
	private void nextToy()
	{
		SaveData.currentToy += 1;
		// Wraps to the first toy after the last.
		if(SaveData.currentToy >= ToyList.TOY_COUNT) SaveData.currentToy = 0;
	}
	
	@Override
	public boolean backButton()
	{
		Resources.play(Resources.back);
		uge.getAdsCtrl().showInterstitial();
		uge.setScreen(new ScreenMenu(uge));
		return true;
	}

	@Override
	public boolean onClickArea(MotionEvent event, int area)
	{
		// Only the press acts, so each click fires once per touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
			switch(area)
			{
				case 0: // Restart
					startToy(false);
					Resources.play(Resources.next);
					break;
				// The top next button works at any time and, unlike the other buttons, plays no
				// sound.
				case 1: // Next
					nextToy();
					break;
				case 2: // Again
					if(victory && timePool > CHEERS_TIME)
					{
						Resources.play(Resources.next);
						startToy(false);
					}
					break;
				case 3: // Next
					if(victory && timePool > CHEERS_TIME)
					{
						Resources.play(Resources.next);
						nextToy();
					}
					break;
			}
        }
		
		return true;
	}

	private void tryDown(int finger, float x, float y)
	{
		selected = -1;
		
		// Searches from the last part down because paint draws later parts on top, so the topmost
		// part under the touch wins.
		for(int p=ToyList.toyPos.length - 1; p>=0; --p)
		{
			// A part already sitting exactly on its target cannot be grabbed again.
			if(partPos[p][0] != ToyList.toyPos[p][0] || partPos[p][1] != ToyList.toyPos[p][1])
			{
				if(x > partPos[p][0] && x < partPos[p][0] + currWidth[p] &&
						y > partPos[p][1] && y < partPos[p][1] + currHeight[p])
				{
					// Maps the touch into the part's unscaled image units, then through
					// scaleX/scaleY into bitmap pixels; for example, a part shown 100 wide for a
					// 200-wide image and touched 30 in gives 60.
					int px = gr.scaleX((int)((x - partPos[p][0]) * (ToyList.toyPart[p].getWidth() / currWidth[p])));
					int py = gr.scaleY((int)((y - partPos[p][1]) * (ToyList.toyPart[p].getHeight() / currHeight[p])));
					
					if(px >= 0 && px < ToyList.toyPart[p].getBitmap().getWidth() && 
							py >= 0 && py < ToyList.toyPart[p].getBitmap().getHeight())
					{	
						// Only grab the part on a mostly opaque pixel
						int pixel = ToyList.toyPart[p].getBitmap().getPixel(px, py);
						int alpha = (pixel >> 24) & 0xff;
						// Alpha above 50 of 255 counts as solid, so a touch on a transparent
						// margin falls through to the parts below.
						if(alpha > 50)
						{
							diffX = x - partPos[p][0];
							diffY = y - partPos[p][1];
							selected = p;
							break;
						}
					}
				}
			}
		}
	}
	
	private void tryUp(int finger, float x, float y)
	{
		
	}
	
	private void updateFinger(int finger, float x, float y)
	{		
		if(selected >= 0)
		{
			final float SNAP = 30.0f;
			final float LOW_SNAP = 5.0f;
			
			float lastX = partPos[selected][0];
			float lastY = partPos[selected][1];			

			partPos[selected][0] = x - diffX;
			partPos[selected][1] = y - diffY;
			
			float disX = Math.abs(partPos[selected][0] - ToyList.toyPos[selected][0]);
			float disY = Math.abs(partPos[selected][1] - ToyList.toyPos[selected][1]);
			// An axis snaps only when it is within SNAP and closer than on the previous move, so a
			// part being dragged away is not pulled back. With target x 400, a move from 440 to
			// 420 gives 20, which is below 30 and 40, so it snaps; a move from 410 to 420 does
			// not.
			if(disX < SNAP && disX < Math.abs(lastX - ToyList.toyPos[selected][0]))
			{
				partPos[selected][0] = ToyList.toyPos[selected][0];
			}
			if(disY < SNAP && disY < Math.abs(lastY - ToyList.toyPos[selected][1]))
			{
				partPos[selected][1] = ToyList.toyPos[selected][1];
			}
			
			// Both axes are on target, so the part is placed and released.
			if(partPos[selected][0] == ToyList.toyPos[selected][0] &&
					partPos[selected][1] == ToyList.toyPos[selected][1])
			{
				Resources.play(Resources.next);
				selected = -1;

				int p = 0;
				// p reaches toyPos.length only if every part is within LOW_SNAP of its target on
				// both axes.
				for(p=0; p<ToyList.toyPos.length; ++p)
				{
					if(Math.abs(partPos[p][0] - ToyList.toyPos[p][0]) > LOW_SNAP) break;
					if(Math.abs(partPos[p][1] - ToyList.toyPos[p][1]) > LOW_SNAP) break;
				}
				
				if(p >= ToyList.toyPos.length)
				{
					victory = true;
					// Starting at 1 rather than 0 lets update begin counting towards CHEERS_TIME.
					timePool = 1.0f;
					Resources.play(Resources.cheers);
					SaveData.mounted[SaveData.currentToy] |= 1;
					SaveData.save(uge);
				}
			}
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// ACTION_MASK strips the pointer index, so the down and up events of any finger match the
		// constants.
		int finger = event.getAction() & MotionEvent.ACTION_MASK;

		// After a victory all touches are ignored until the board is restarted.
		if(!victory)
		{
			if(finger == MotionEvent.ACTION_POINTER_DOWN || finger == MotionEvent.ACTION_DOWN)
			{
				finger = event.getPointerId(0);
				tryDown(finger, gr.unConvertX(event.getX()), gr.unConvertY(event.getY()));
			}
			else if(finger == MotionEvent.ACTION_POINTER_UP || finger == MotionEvent.ACTION_UP)
			{
				finger = event.getPointerId(0);
				tryUp(finger, gr.unConvertX(event.getX()), gr.unConvertY(event.getY()));
			}
			else
			{
				// Any other action, such as a move, calls updateFinger once per pointer.
				for(int f=0; f<event.getPointerCount(); ++f)
				{
					finger = event.getPointerId(f);
					updateFinger(finger, gr.unConvertX(event.getX()), gr.unConvertY(event.getY()));
				}
			}
		}

		return true;
	}
}
