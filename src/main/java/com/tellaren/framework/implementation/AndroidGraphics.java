/*
 * Draws onto a framebuffer bitmap through a Canvas, so callers can work in a fixed logical
 * resolution. enableScale derives one uniform scale and a centring offset from that resolution and
 * the borders given to setBorders. Each draw method then maps a logical x to
 * (int)(x*scaleX)+dis_x, while the AlreadySized variants add only the offset. loadImage and
 * createImage build AndroidImage objects that carry a logical size and a scaled size. unConvertX/Y
 * and the scale helpers convert between the two spaces.
 */
package com.tellaren.framework.implementation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tellaren.framework.Graphics;
import com.tellaren.framework.Image;

public class AndroidGraphics implements Graphics {

	/**
	 * Supplies the Resources for loadImage and the display metrics for getDPI; when null,
	 * loadImage returns null instead of decoding.
	 */
	AndroidUge uge=null;	

	public AndroidGraphics(Bitmap framebuffer,AndroidUge uge) {
		super();
		this.framebuffer=framebuffer;
		this.canvas=new Canvas(framebuffer);
		this.uge=uge;
		this.paint=new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);
		// A separate paint for drawImageAlphaBright, whose alpha and colour filter would otherwise
		// apply to every later draw through paint.
		this.paintAlpha=new Paint();
		this.paintAlpha.setAntiAlias(true);
		this.paintAlpha.setFilterBitmap(true);
		this.paintAlpha.setDither(true);
		// Stroke paint used only by the drawLine methods; colour, width, join and cap are set
		// again on every call.
		this.pline=new Paint();
		this.pline.setAntiAlias(true);
		this.pline.setDither(true);
		this.pline.setStyle(Style.STROKE);
	}

	Bitmap framebuffer;
	Canvas canvas;
	Paint paint;
	Paint paintAlpha;
	Paint pline;

	/**
	 * Reused by every bitmap draw so none allocates a Rect per call; each method sets all four
	 * sides before drawing.
	 */
	Rect srcRect=new Rect();
	Rect dstRect=new Rect();
	
	/**
	 * Identity scale and zero offsets until enableScale or setScale runs, so coordinates pass
	 * through unchanged before then.
	 */
	double scaleX=1.0,scaleY=1.0;
	int dis_x=0,dis_y=0;
	/**
	 * Zero means enableScale has not run; getWidth and getHeight then report the framebuffer size.
	 */
	int original_width=0,original_height=0;
	
	/**
	 * Read only by enableScale, so setBorders must be called before it to take effect.
	 */
	int border_left=0,border_right=0,border_top=0,border_bottom=0;
	
	/**
	 * Cached by getDPI; zero means the value has not been read yet.
	 */
	float DPI=0f;

	@Override
	public void setBorders(int left, int top, int right, int bottom) {
		this.border_left=left;
		this.border_right=right;
		this.border_top=top;
		this.border_bottom=bottom;
	}

	
	
	
	/**
	 * Both axes take the smaller ratio of usable size (framebuffer minus borders) to data size, and
	 * the other axis is centred between its borders. Each call starts from zero offsets. For
	 * example, 1000x600 with data 500x400 gives scale 1.5 on both axes and an x offset of
	 * (1000-750)/2=125.
	 */
	@Override
	public void enableScale(int data_w,int data_h) {
		original_width=data_w;
		original_height=data_h;
		double rw=(framebuffer.getWidth()-(border_left+border_right))/(double) data_w;
		double rh=(framebuffer.getHeight()-(border_top+border_bottom))/(double) data_h;
		dis_x=0;
		dis_y=0;
		if(rw<rh){
			scaleX=rw;
			scaleY=rw;
			dis_y=(int) (framebuffer.getHeight()-(border_top+border_bottom)-(scaleY*data_h))/2;
		}else{
			scaleY=rh;
			scaleX=rh;
			dis_x=(int) (framebuffer.getWidth()-(border_left+border_right)-(scaleX*data_w))/2;
		}
		dis_x+=border_left;
		dis_y+=border_top;
	}

	@Override
	public void clearScreen(int color) {
		// Only the low 24 bits are used, so any alpha in color is dropped: 0x80FF0000 clears to
		// opaque (255, 0, 0).
		canvas.drawRGB((0x00FF0000 & color) >> 16,
				(0x0000FF00 & color) >> 8,
				(0x000000FF & color));
	}

	@Override
	public void drawLine(float x, float y, float x2, float y2,
			int size, int color) {
		final float startX=(int)(x*scaleX) + dis_x;
		final float startY=(int)(y*scaleY) + dis_y;
		final float endX=(int)(x2*scaleX) + dis_x;
		final float endY=(int)(y2*scaleY) + dis_y;
		// Stroke width follows the vertical scale only; after enableScale both scales are equal.
		final int size_width=(int) (size*scaleY);
		pline.setColor(color);
		pline.setStrokeWidth(size_width);
		// Join and cap are reset here because pline is shared and the flagged overload may have
		// left a round cap.
		pline.setStrokeJoin(Join.ROUND);
		pline.setStrokeCap(Cap.SQUARE);		
		canvas.drawLine(startX, startY, endX, endY, pline);
	}
	
	@Override
	public void drawLine(float x, float y, float x2, float y2,
			int size, int color, int flags) {
		
		final float startX=(int)(x*scaleX) + dis_x;
		final float startY=(int)(y*scaleY) + dis_y;
		final float endX=(int)(x2*scaleX) + dis_x;
		final float endY=(int)(y2*scaleY) + dis_y;
		final int size_width=(int) (size*scaleY);
		pline.setColor(color);
		pline.setStrokeWidth(size_width);
		pline.setStrokeJoin(Join.ROUND);
		pline.setStrokeCap(Cap.SQUARE);
		// flags 0x2 / 0x8 request rounded line ends
		if((flags & LINE_ROUND)!=0){
			pline.setStrokeJoin(Join.ROUND);
			pline.setStrokeCap(Cap.ROUND);	
		}
		canvas.drawLine(startX, startY, endX, endY, pline);
	}

	@Override
	public void drawRect(float x, float y, float width, float height,
			int color, boolean scaleSize) {
		final float left=(int) (x*scaleX)+dis_x;
		final float top=(int) (y*scaleY)+dis_y;
		// With scaleSize false, width and height are already framebuffer pixels and only the
		// corner is mapped.
		if(scaleSize){
			width=(int) (width*scaleX);
			height=(int) (height*scaleY);
			// Clamped to one pixel so a thin rectangle stays visible: width 0.5 at scale 1.5 gives
			// (int)0.75 = 0, raised to 1.
			if(width<1)
				width=1;
			if(height<1)
				height=1;
		}
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		canvas.drawRect(left, top, left + width, top + height, paint);
	}
	
	@Override
	public void drawRect(float x, float y, float width, float height,
			int color) {
		drawRect(x, y, width, height, color, true);
	}

	@Override
	public void drawCircle(float x, float y, float radius, int color) {
		float centerX=(int) (x*scaleX)+dis_x;
		float centerY=(int) (y*scaleY)+dis_y;
		// Radius follows the horizontal scale only and is kept at one pixel or more.
		radius=(float) (radius*scaleX);
		if(radius<1)
			radius=1;
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	@Override
	public void drawARGB(int a, int r, int g, int b) {
		paint.setStyle(Style.FILL);
		canvas.drawARGB(a, r, g, b);
	}

	@Override
	public void drawString(String text, float x, float y, Paint paintButton) {
		// Only the baseline position is mapped; the text size comes from paintButton, which
		// scaleFontSize can help size.
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		canvas.drawText(text, x, y, paintButton);
	}
	
	@Override
	public void drawStringAlreadySized(String text, float x, float y, Paint paintButton) {
		// Coordinates are already in framebuffer scale, so only the border and centring offset is
		// added.
		x+=dis_x;
		y+=dis_y;
		canvas.drawText(text, x, y, paintButton);
	}
	
	@Override
	public void drawStringRotate(String text, float x, float y, float degree, Paint paintButton) {
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		// save and restore keep the rotation about the text anchor from affecting later draws.
		canvas.save();
		canvas.rotate(degree, x, y);
		canvas.drawText(text, x, y, paintButton);
		canvas.restore();
	}

	@Override
	public void drawImage(Image bmp, float x, float y, float srcX, float srcY,
			float srcWidth, float srcHeight) {
		AndroidImage aimage=(AndroidImage)bmp;
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		srcRect.left=(int) srcX;
		srcRect.top=(int) srcY;
		srcRect.right=(int) (srcX+srcWidth);
		srcRect.bottom=(int) (srcY+srcHeight);
		dstRect.left=(int) x;
		dstRect.top=(int) y;
		// Destination size equals the source size in bitmap pixels; only the position goes through
		// the scale.
		dstRect.right=(int) (x+srcWidth);
		dstRect.bottom=(int) (y+srcHeight);
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}
	
	@Override
	public void drawImageAlreadySized(Image bmp, float x, float y, float srcX, float srcY,
			float srcWidth, float srcHeight) {
		AndroidImage aimage=(AndroidImage)bmp;
		x+=dis_x;
		y+=dis_y;
		srcRect.left=(int) srcX;
		srcRect.top=(int) srcY;
		srcRect.right=(int) (srcX+srcWidth);
		srcRect.bottom=(int) (srcY+srcHeight);
		dstRect.left=(int) x;
		dstRect.top=(int) y;
		dstRect.right=(int) (x+srcWidth);
		dstRect.bottom=(int) (y+srcHeight);
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}
	
	@Override
	public void drawImageAlreadySized(Image bmp, float x, float y) {
		AndroidImage aimage=(AndroidImage)bmp;
		x+=dis_x;
		y+=dis_y;
		srcRect.left=0;
		srcRect.top=0;
		srcRect.right=aimage.getBitmap().getWidth();
		srcRect.bottom=aimage.getBitmap().getHeight();
		dstRect.left=(int) x;
		dstRect.top=(int) y;
		// Stretches the whole bitmap to the image's scaledWidth and scaledHeight.
		dstRect.right=(int) (x+aimage.scaledWidth);
		dstRect.bottom=(int) (y+aimage.scaledHeight);
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}
	
	@Override
	public void drawImageAlphaBright(Image bmp, float x, float y, float alpha, float bright) {
		AndroidImage aimage=(AndroidImage)bmp;
		srcRect.left=0;
		srcRect.top=0;
		srcRect.right=aimage.getBitmap().getWidth();
		srcRect.bottom=aimage.getBitmap().getHeight();
		dstRect.left=(int) (x*scaleX)+dis_x;
		dstRect.top=(int) (y*scaleY)+dis_y;
		dstRect.right=dstRect.left+aimage.getScaledWidth();
		dstRect.bottom=dstRect.top+aimage.getScaledHeight();
		// alpha runs from 0 to 1 and becomes paint alpha from 0 to 255.
		paintAlpha.setAlpha((int) (alpha*255));
		// bright is added to each of red, green and blue on the 0-255 scale, with alpha unchanged:
		// 0.2 adds 51.
		bright=bright*255;
		final ColorMatrix cm = new ColorMatrix();
		cm.set(new float[] {
		        1, 0, 0, 0, bright,
		        0, 1, 0, 0, bright,
		        0, 0, 1, 0, bright,
		        0, 0, 0, 1, 0});
		// A new filter is built on each call and stays on paintAlpha until the next call replaces
		// it.
		paintAlpha.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paintAlpha);
	}

	@Override
	public void drawFast(Image bmp, float x, float y) {
		AndroidImage aimage=(AndroidImage)bmp;
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		
		// Draws at the bitmap's own pixel size, with no source or destination rectangle.
		canvas.drawBitmap(aimage.getBitmap(), x, y, paint);
	}
	
	@Override
	public void drawImage(Image bmp, float x, float y) {
		AndroidImage aimage=(AndroidImage)bmp;
		srcRect.left=0;
		srcRect.top=0;
		srcRect.right=aimage.getBitmap().getWidth();
		srcRect.bottom=aimage.getBitmap().getHeight();
		dstRect.left=(int) (x*scaleX)+dis_x;
		dstRect.top=(int) (y*scaleY)+dis_y;
		dstRect.right=dstRect.left+aimage.getScaledWidth();
		dstRect.bottom=dstRect.top+aimage.getScaledHeight();
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}
	
	@Override
	public void drawRotate(Image bmp, float x, float y, float degree) {
		AndroidImage aimage=(AndroidImage)bmp;
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		canvas.save();
		// The pivot is the mapped corner plus half the bitmap's pixel size, not half its scaled
		// size.
		canvas.rotate(degree, aimage.getBitmap().getWidth()/2 + x, aimage.getBitmap().getHeight()/2 + y);
		srcRect.left=0;
		srcRect.top=0;
		srcRect.right=aimage.getBitmap().getWidth();
		srcRect.bottom=aimage.getBitmap().getHeight();
		dstRect.left=(int) (x);
		dstRect.top=(int) (y);
		dstRect.right=dstRect.left+aimage.getScaledWidth();
		dstRect.bottom=dstRect.top+aimage.getScaledHeight();
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
		canvas.restore();
	}

	@Override
	public void drawScaledImage(Image bmp, float x, float y, float width,
			float height, float srcX, float srcY, float srcWidth,
			float srcHeight, boolean useEmbededScale) {
		AndroidImage aimage=(AndroidImage)bmp;
		if(useEmbededScale){
			// The source rectangle is in logical units, times the image's own scale (bitmap size
			// over logical size).
			final float sx=aimage.getBitmap().getWidth()/(float) aimage.getWidth();
			final float sy=aimage.getBitmap().getHeight()/(float) aimage.getHeight();
			// For a bitmap 200 pixels wide with logical width 100, sx is 2, so srcX 10 and
			// srcWidth 30 become 20 and 60.
			srcX*=sx;
			srcWidth*=sx;
			srcY*=sy;
			srcHeight*=sy;
		}
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		srcRect.left=(int) srcX;
		srcRect.top=(int) srcY;
		srcRect.right=(int) (srcX+srcWidth);
		srcRect.bottom=(int) (srcY+srcHeight);
		dstRect.left=(int) x;
		dstRect.top=(int) y;
		// The destination is the logical width and height times the scale, and the source region
		// is stretched to fill it.
		dstRect.right=(int) (x+width*scaleX);
		dstRect.bottom=(int) (y+height*scaleY);
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}
	
	@Override
	public void drawScaledImage(Image bmp, float x, float y, float width, float height) {
		x=(int) (x*scaleX)+dis_x;
		y=(int) (y*scaleY)+dis_y;
		AndroidImage aimage=(AndroidImage)bmp;
		srcRect.left=0;
		srcRect.top=0;
		srcRect.right=aimage.getBitmap().getWidth();
		srcRect.bottom=aimage.getBitmap().getHeight();
		dstRect.left= (int) x;
		dstRect.top=(int) y;
		dstRect.right=(int) (x+width*scaleX);
		dstRect.bottom=(int) (y+height*scaleY);
		canvas.drawBitmap(aimage.getBitmap(), srcRect, dstRect, paint);
	}

	@Override
	public int getWidth() {
		// Returns the logical width passed to enableScale, so layout uses the same space that the
		// draws map from.
		return original_width!=0?original_width:framebuffer.getWidth();
	}

	@Override
	public int getHeight() {
		return original_height!=0?original_height:framebuffer.getHeight();
	}
	
	

	@Override
	public Image loadImage(int resId,boolean use_scale,float scale_mult) {
		// Takes the larger axis scale; after enableScale both are equal.
		double scale=scaleX>scaleY?scaleX:scaleY;
		Image image;
		if(uge==null){
			image=null;
		}else{
			Resources res=uge.getResourcesByUge();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This bounds-only pass reads outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(res, resId, options);
			int w=options.outWidth;
			int h=options.outHeight;
			if(use_scale){
				options.inScaled=true;
				scale=scale*scale_mult;
				// The decoder scales by inTargetDensity/inDensity, so dividing the target density
				// by scale enlarges the bitmap by about scale: target 320 and scale 2 give
				// inDensity 160, a factor of 2.
				options.inDensity=(int) (options.inTargetDensity/scale);
			}
			options.inJustDecodeBounds=false;
			Bitmap bmp = BitmapFactory.decodeResource(res, resId,options);
			// Passes the logical size (source size times scale_mult) and a scaled size that also
			// includes scaleX and scaleY when use_scale is set.
			image=new AndroidImage(bmp,(int) (w*scale_mult),(int) (h*scale_mult),
					(int) (w*(use_scale?scaleX:1.0)*scale_mult),(int)( h*(use_scale?scaleY:1.0)*scale_mult));
		}
		return image;
	}

	@Override
	public Image loadImage(int resId, boolean use_scale) {
		return loadImage(resId, use_scale, 1f);
	}

	@Override
	public Image loadImage(int resId,boolean use_scale,float width,float height) {
		float realW=width;
		float realH=height;
		// realW and realH keep the logical size, while width and height become the target size in
		// framebuffer pixels.
		width=(float) (width*scaleX);
		height=(float) (height*scaleY);
		Image image;
		if(uge==null){
			image=null;
		}else{
			Resources res=uge.getResourcesByUge();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds=true;
			BitmapFactory.decodeResource(res, resId, options);
			// Takes the larger of the two target-to-source ratios so the decoded bitmap covers the
			// target on both axes: a 300x100 target over a 100x100 source gives 3.
			double scale=width/options.outWidth>height/options.outHeight?width/options.outWidth:height/options.outHeight;
			if(use_scale){
				options.inScaled=true;
				options.inDensity=(int) (options.inTargetDensity/scale);
			}
			options.inJustDecodeBounds=false;
			Bitmap bmp = BitmapFactory.decodeResource(res, resId,options);
			image=new AndroidImage(bmp,(int)realW,(int)realH,(int)width,(int)height);
		}
		return image;
	}

	@Override
	public int unConvertX(float x) {
		// Inverts the draw mapping for screen positions such as touches: with dis_x 125 and scale
		// 1.5, screen x 275 gives (275-125)/1.5 = 100.
		return (int) ((x-dis_x)/scaleX);
	}

	@Override
	public int unConvertY(float y) {
		return (int) ((y-dis_y)/scaleY);
	}

	@Override
	public int scaleX(int x) {
		// Scales a length without adding the offset, unlike the position mapping in the draw
		// methods.
		return (int) (x*scaleX);
	}

	@Override
	public int scaleY(int y) {
		return (int) (y*scaleY);
	}

	@Override
	public int unScaleX(float x) {
		return (int)(x/scaleX);
	}

	@Override
	public int unScaleY(float y) {
		return (int)(y/scaleY);
	}

	@Override
	public int scaleFontSize(float font_size){
		// Rounds rather than truncating: font 15 at scale 1.5 gives 22.5, which rounds to 23.
		return (int) Math.round(scaleY*font_size);
	}

	
	@Override
	public float getDPI() {
		// Read from the display metrics once and then cached; density is a scale factor relative
		// to 160 dpi, not a dots-per-inch count.
		if(DPI==0f){
			DisplayMetrics metrics = uge.getResources().getDisplayMetrics();
			DPI = metrics.density;
			Log.e("AndroidGraphics","DPI "+String.format("%.2f", DPI));
		}
		return DPI;
	}

	@Override
	public Image createImage(float width, float height, int depth, int color, boolean scale) {
		float w=width;
		float h=height;
		// With scale true, width and height are logical and w, h are pixels; otherwise they are
		// pixels and are divided back to logical. At scale 2, a width of 100 gives a 200-pixel
		// bitmap in the first case and a logical width of 50 in the second.
		if(scale){
			w=(float) (width*scaleX);
			h=(float) (height*scaleY);
		}else{
			width=(float) (width/scaleX);
			height=(float) (height/scaleY);
		}
    	final Config config;
		// depth 0 selects a 16-bit RGB_565 bitmap
		if(depth==DEPTH_RGB565){
			config=Bitmap.Config.RGB_565;
		}else{
			config=Bitmap.Config.ARGB_8888;
		}
		Bitmap bmp=Bitmap.createBitmap((int)w, (int)h, config);
		// Fills every pixel with color before the image is returned.
		bmp.eraseColor(color);
    	return new AndroidImage(bmp,(int)width,(int)height,(int)w,(int)h);
	}

	@Override
	public float getScaleX() {
		return (float) scaleX;
	}

	@Override
	public float getScaleY() {
		return (float) scaleY;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		// Replaces the scale without changing dis_x or dis_y, so the offsets from an earlier
		// enableScale remain.
		this.scaleX=scaleX;
		this.scaleY=scaleY;
	}

	@Override
	public Canvas getCanvas() {
		// Draws made directly on this canvas go into the framebuffer without the logical mapping.
		return canvas;
	}

}
