/*
 * Rasterizes text into an offscreen bitmap and measures it, using one Paint configured in the
 * constructor. A draw method prepares a reused bitmap through createBitmap and sets colors and
 * alignment through initTextAttributes. It then splits the text at \r, \n or \r\n (the boxed
 * variant also wraps at spaces via breakTextWithWordWrapping), paints each line with drawLine, and
 * returns the raw pixels from writeBitmap, which getBitmapInfo describes. The measuring methods
 * follow the same line-splitting and line-step rules as the matching draw methods. The Paint,
 * bitmap and bounds array are fields shared by every call.
 */
package com.bc.swift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.nio.ByteBuffer;

public class FontRenderer
{
	static private final String LOG_TAG		= "swift/FontRenderer";
	
    /**
     * Reused by both getStringBounds methods, each of which overwrites and returns this same
     * {width, height} array, so read it before the next call.
     */
    private int[]				m_retBounds = new int[] {0, 0};
	
	/**
	 * Records the format of m_bitmap: true for ALPHA_8 at 1 byte per pixel, false for ARGB_8888 at
	 * 4 bytes. initTextAttributes also uses it to pick colors.
	 */
	private boolean m_use8bit				= true;
	private Bitmap m_bitmap					= null;
	private Canvas m_canvas					= new Canvas();
	private Paint m_paint					= new Paint();
	/**
	 * Line steps add this leading to the font spacing.
	 */
	private Paint.FontMetrics m_fontMetrics;
	
	private boolean m_flagStroke;
	private int m_strokeWidth;
	private int m_textColor;
	private int m_strokeColor;
	
	/**
	 * Alignment codes read by initTextAttributes; any other value falls back to left.
	 */
	private static final int ALIGN_LEFT		= 0;
	private static final int ALIGN_RIGHT	= 1;
	private static final int ALIGN_CENTER	= 2;
	
	/**
	 * If no typeface is created, the paint keeps its default.
	 */
	public FontRenderer(String fontPath, int fontSize, boolean isBold, boolean flagStroke)
	{
		
		// When true, each line is drawn twice, outline then fill, and measurement uses
		// FILL_AND_STROKE so the stroke width counts in the bounds.
		m_flagStroke = flagStroke;

		m_strokeWidth = 2;
		
		Logger.log(LOG_TAG, "Creating font " + fontPath + " size=" + fontSize + ", bold=" + isBold + ", stroke=" + flagStroke);
		Typeface typeface = Typeface.create(fontPath, isBold ? Typeface.BOLD : Typeface.NORMAL);
		if (typeface == null)
			Logger.log(LOG_TAG, "Failed to create type face " + fontPath);
		else
			m_paint.setTypeface( typeface );
		
		m_paint.setTextSize(fontSize);
		m_paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		m_paint.setStyle( m_flagStroke ? Style.FILL_AND_STROKE : Style.FILL );
		m_paint.setStrokeWidth(m_strokeWidth);
		// SRC replaces destination pixels instead of blending, so in drawLine the fill pass
		// overwrites the outline where the two overlap.
		m_paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
		// Must come after setTypeface and setTextSize, since the metrics come from the paint's
		// current font.
		m_fontMetrics = m_paint.getFontMetrics();
	}

	// Returns how many chars from start fit into width; if a word would be cut,
	// the count is moved back to just after the last space or tab.
	private int breakTextWithWordWrapping(String text, int start, int limit, int width)
	{
		float[] measuredWidth = new float[2];

		int r = m_paint.breakText(text, start, limit, true, width, measuredWidth);

		int breakIndex = start + r;

		// Only when the text does not fit up to limit; a fitting remainder is returned whole.
		if (breakIndex < limit)
		{
			// Example: "hello world" from 0 with 8 chars fitting. The char at 8 is 'r', so the
			// scan checks 'o' at 7 and 'w' at 6, finds the space at 5 and stops at 6, returning
			// "hello " with its trailing space. If the cut already falls on a space or tab, the
			// loop does not run.
			char curChar = text.charAt(breakIndex);

			int lastValidPosition = r;

			while ((lastValidPosition > 0) && (curChar != ' ') && (curChar != '\t'))
			{
				curChar = text.charAt(start + lastValidPosition - 1);

				if ( curChar == ' ' || curChar == '\t' )
				{
					break;
				}

				lastValidPosition--;
			}

			// Zero means no space or tab lies before the cut, so the word is split at the measured
			// limit. A width that fits no char returns 0, which callers treat as a stop.
			if (lastValidPosition > 0)
			{
				r = lastValidPosition;
			}
		}
		return r;
	}

	private void createBitmap(int width, int height, boolean isAlias)
	{
		// The bitmap is replaced only when it is missing, too small in either dimension, or of the
		// other format; otherwise it is reused at its larger size. writeBitmap and getBitmapInfo
		// therefore report the bitmap's real size, not the requested one.
		if ( m_bitmap == null || (width > m_bitmap.getWidth()) || (height > m_bitmap.getHeight()) || (isAlias != m_use8bit) )
		{
			m_use8bit = isAlias;
			if (m_use8bit)
				m_bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ALPHA_8 );
			else
				m_bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			
			m_canvas.setBitmap(m_bitmap);
		}

		// Clears every pixel, including any area left from an earlier larger request; SRC writes
		// zero alpha instead of blending over old text.
		m_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
	}
	
	private void drawLine(String text, int l, int r, int x, int y)
	{
		// Because the paint uses SRC, the later fill replaces the outline inside the glyphs and
		// leaves it only around them. The paint is left in FILL style with the text color.
		if (m_flagStroke)
		{
			m_paint.setColor(m_strokeColor);
			m_paint.setStyle(Style.STROKE);
			m_canvas.drawText(text, l, r, x, y, m_paint);
		}
		m_paint.setColor(m_textColor);
		m_paint.setStyle(Style.FILL);
		m_canvas.drawText(text, l, r, x, y, m_paint);
	}
	
	private byte[] drawString(String text, int x, int y, int width, int height, boolean isAlias)
	{
		// Always left aligned: x is the left edge and y the top of the first line's ink. Lines are
		// neither wrapped nor clipped horizontally.
		createBitmap(width, height, isAlias);
		initTextAttributes(ALIGN_LEFT);
		
		int numberOfChars = text.length();

		int maxCharHeight = getMaxCharHeight();
		int si = 0;
		int i = 0;

		// An x at or past the right edge yields the cleared, empty bitmap.
		if ( x >= width )
		{
			return writeBitmap();
		}

		int limitY = height;

		// Stops at the first line whose top reaches height; any later lines are dropped.
		while ( i < numberOfChars && y < limitY )
		{
			boolean newLine = false;
			if (text.charAt(i) == '\r' || text.charAt(i) == '\n')
				newLine = true;

			if (newLine == true)
			{
				Rect rect = new Rect();
				m_paint.getTextBounds(text, si, i, rect);

				// getTextBounds gives top and bottom relative to the baseline, and height minus
				// bottom equals minus top, so the tallest glyph's top lands on y. Example: top
				// -20, bottom 5 and height 25 give a baseline at y + 20.
				drawLine(text, si, i, x, y + rect.height() - rect.bottom);

				si = i + 1;
				// \r\n counts as one break while a lone \r or \n also breaks, so "a\r\nb" yields
				// two lines and "a\n\rb" three.
				if ( (i < numberOfChars-1) && (text.charAt(i) == '\r') && (text.charAt(i+1) == '\n') )
				{
					si = i + 2;
				}

				i = si;
				y += maxCharHeight;
			}
			else
			{
				i++;
			}
		}

		// Draws the text after the last break, if any, while y is still inside the bitmap.
		if ( i > si && x <= width && y < limitY )
		{
			Rect rect = new Rect();
			m_paint.getTextBounds(text, si, i, rect);

			drawLine(text, si, i, x, y + rect.height() - rect.bottom);
		}
		return writeBitmap();
	}

	/**
	 * The whole bitmap row by row, row padding included, as getBitmapInfo describes it.
	 */
	private byte[] writeBitmap()
	{
		ByteBuffer buffer = ByteBuffer.allocate(m_bitmap.getRowBytes() * m_bitmap.getHeight());
		m_bitmap.copyPixelsToBuffer(buffer);
		return buffer.array();
	}

	/**
	 * Returns a new {width, height, rowPadding} array, all zeros before the first draw. rowPadding
	 * is the extra bytes per row: an ALPHA_8 bitmap 30 pixels wide with 32 row bytes gives 2.
	 */
	private int[] getBitmapInfo()
	{
		int w, h;
        int bytePerPixels;
		int[] data = new int[3];
		data[0] = 0;
		data[1] = 0;
		data[2] = 0;
		if(m_bitmap != null)
		{
			bytePerPixels = m_use8bit ? 1:4;
			w = m_bitmap.getWidth();
			h = m_bitmap.getHeight();
			int rowPadding = (m_bitmap.getRowBytes() - m_bitmap.getWidth() * bytePerPixels);
			data[0] = w;
			data[1] = h;
			data[2] = rowPadding;
		}
        return data;
	}

	/**
	 * Measures only the first character, so text must be non-empty; the result is the ink height
	 * plus the ink below the baseline.
	 */
	private int getCharHeight(String text)
	{
		Rect bounds = new Rect();
   		m_paint.getTextBounds(text, 0, 1, bounds);
        return bounds.height() + bounds.bottom;
	}

	private int getCharWidth(String text)
	{
        return (int)Math.ceil( m_paint.measureText(text, 0, 1) );
	}

	/**
	 * Line step for unwrapped text, for example 23.4 of spacing plus 0 leading gives 24.
	 */
	private int getMaxCharHeight()
	{
		return (int)Math.ceil( m_paint.getFontSpacing() + (m_fontMetrics.leading) );
	}

	/**
	 * Width is the widest line's advance, rounded up. Height adds one line step per break plus the
	 * ink height of the text after the last break. Example: "ab\ncd" with a 24 step and 18 pixels
	 * of ink for "cd" gives 42; text ending in a newline gets only the steps.
	 */
	private int[] getStringBounds(String text)
	{
        int iStringWidth;
        int txtHeight = 0;

		final int nums = text.length();

		final int maxCharHeight = (int)Math.ceil( m_paint.getFontSpacing() + (m_fontMetrics.leading) );

		int iMaxWidth = 0;
		int si;
        int i = 0;
 
        Rect bounds;

		// drawLine leaves the paint in FILL style, so the constructor's style is restored for the
		// stroke to count in the bounds.
		m_paint.setStyle( m_flagStroke ? Style.FILL_AND_STROKE : Style.FILL );

		si = 0;
        while ( i < nums )
        {
        	boolean newLine = false;
    		if (text.charAt(i) == '\r' || text.charAt(i) == '\n')
    			newLine = true;          
            
            if (newLine == true) 
            {
            	bounds = new Rect();
            	
           		m_paint.getTextBounds(text, si, i, bounds);
           		iStringWidth = (int)Math.ceil( m_paint.measureText(text, si, i) );
				
                si = i+1;
				if( i < nums-1 && (text.charAt(i) =='\r') && (text.charAt(i+1) == '\n') )
					si = i+2;

				i = si;

				if (iStringWidth > iMaxWidth)
					iMaxWidth = iStringWidth;

				txtHeight += maxCharHeight;
            }
            else 
            	i++;
		}

    	if ( i > si )
        {
    		bounds = new Rect();
    		m_paint.getTextBounds(text, si, i, bounds);
    		iStringWidth = (int)Math.ceil( m_paint.measureText(text, si, i) );
    		if (iStringWidth > iMaxWidth)
    			iMaxWidth = iStringWidth;

    		txtHeight += bounds.height();
        }
		
        m_retBounds[0] = iMaxWidth;
        m_retBounds[1] = txtHeight;
        return m_retBounds;
	}

	/**
	 * Measures the whole string as one run with no line breaking, using the same
	 * ink-plus-below-baseline sum as getCharHeight.
	 */
	private int getStringHeight(String text)
	{
        Rect bounds = new Rect();
   		m_paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height() + bounds.bottom;
	}

	private int getStringWidth(String text)
	{
        return (int)Math.ceil( m_paint.measureText(text, 0, text.length()) );
	}

	/**
	 * In ALPHA_8 only alpha is kept, so black text gives full coverage and the alpha-100 stroke
	 * gives partial coverage. In ARGB_8888 the text is white with an opaque gray outline. The
	 * align setting decides whether drawText's x is a line's left end, center or right end.
	 */
	private void initTextAttributes(int alignment)
	{
		if (m_use8bit) {
			m_textColor = Color.BLACK;
			m_strokeColor = Color.argb(100, 0, 0, 0);
		} else {
			m_textColor = Color.WHITE;
			m_strokeColor = Color.argb(255, 100, 100, 100);
		}
		m_paint.setColor(m_textColor);
		
		if (alignment == ALIGN_CENTER)
			m_paint.setTextAlign(Align.CENTER);
		else if (alignment == ALIGN_RIGHT)
			m_paint.setTextAlign(Align.RIGHT);
		else
			m_paint.setTextAlign(Align.LEFT);
	}
	
	/**
	 * Draws text wrapped to width at spaces or tabs, and broken at \r, \n or \r\n, into a bitmap
	 * width wide and min(maxHeight, height) tall.
	 */
	private byte[] drawString(String text, int x, int y, int width, int height, int reserved, int maxHeight, int spacing, int align, boolean isAlias)
	{
		// the drawing height never exceeds the given height
		int maxDrawHeight = maxHeight;

		if ( maxDrawHeight >= height )
		{
			maxDrawHeight = height;
		}

		int boxX = x;
		int boxW = width;

		createBitmap(width, maxDrawHeight, isAlias);
		initTextAttributes(align);
		
		int numberOfChars = text.length();
		int si = 0;

		if ( boxX >= boxW )
		{
			return writeBitmap();
		}

		// Example: spacing 23.4, leading 0 and an extra spacing of 4 give ceil(27.4), which is 28
		// pixels per line.
		int maxCharHeight = (int)Math.ceil(m_paint.getFontSpacing() + m_fontMetrics.leading + spacing);

		while ( si < numberOfChars && y < maxDrawHeight )
		{
			// Each line is offered the whole box width. A zero count means not even one character
			// fits, which ends drawing.
			int index = breakTextWithWordWrapping(text, si, numberOfChars, boxW);
			if ( index == 0 ) break;

			// Scans only the chars that fit: a newline among them ends the line early, otherwise
			// the whole wrapped run is drawn below.
			int i = si;
			while ( i < si + index )
			{
				boolean newLine = false;
				if (text.charAt(i) == '\r' || text.charAt(i) == '\n')
					newLine = true;

				if (newLine == false)
				{
					i++;
					continue;
				}

				Rect bounds = new Rect();
				m_paint.getTextBounds(text, si, i, bounds);

				// Moves x to the box's center or right end to match the paint's align. Example:
				// boxW 200 and x 10 with center give 110, and the paint centers the line on it.
				int offset = 0;
				if (align == ALIGN_CENTER)
					offset = boxW/2;
				else
				if (align == ALIGN_RIGHT)
					offset = boxW;

				drawLine(text, si, i, boxX + offset, y + bounds.height() - bounds.bottom);

				si = i + 1;
				if ( (i < numberOfChars-1) && (text.charAt(i) == '\r') && (text.charAt(i+1) == '\n') )
				{
					si = i + 2;
				}

				y += maxCharHeight;
				i = si;
				// Leaves i equal to si, so the block below is skipped and the outer loop wraps
				// again from the next line.
				break;
			}

			if ( i > si )
			{
				Rect bounds = new Rect();
				m_paint.getTextBounds(text, si, i, bounds);

				int offset = 0;
				if (align == ALIGN_CENTER)
					offset = boxW/2;
				else
				if (align == ALIGN_RIGHT)
					offset = boxW;

				drawLine( text, si, i, boxX + offset, y + bounds.height() - bounds.bottom);

				// A full step is taken only when more text follows; the last line adds just its
				// ink height, the same as getStringBounds.
				if ( i < numberOfChars )
				{
					y += maxCharHeight;
				}
				else
				{
					y += bounds.height();
				}

				// The next line resumes right after the cut; any trailing space kept by
				// breakTextWithWordWrapping stays on the drawn line.
				si = i;
			}
		}

		return writeBitmap();
	}


	/**
	 * Follows the wrapped drawString's layout without drawing and without a height limit,
	 * returning m_retBounds as {widest line advance, total height}.
	 */
	private int[] getStringBounds(String text, int width, int height, int spacing)
	{
        int numberOfChars;

	    int iStringWidth;
   	    int txtHeight = 0;
   	    int maxCharHeight;
   	    int si;
        int i;
   	    int index;
        
		int boxW = width;

		numberOfChars = text.length();

		// Matches the wrapped drawString's step: spacing is an int, so adding it after rounding
		// equals rounding with it included.
		maxCharHeight = (int)Math.ceil( m_paint.getFontSpacing() + (m_fontMetrics.leading) ) + spacing;

        int iMaxWidth = 0;
        
    	Rect bounds;
    	
    	// The style is restored for the same reason as in the unwrapped overload.
    	m_paint.setStyle( m_flagStroke ? Style.FILL_AND_STROKE : Style.FILL );

		si = 0;
        while ( si < numberOfChars )
        {
            // Counting stops at a char wider than width, so only the lines before it are measured.
            index = breakTextWithWordWrapping(text, si, numberOfChars, boxW);
            if (index == 0)
            {
                break;
            }

            i = si;
            while ( i < si + index )
            {
            	boolean newLine = false;
    		    if (text.charAt(i) == '\r' || text.charAt(i) == '\n')
    			    newLine = true;          

                if (newLine == false)
                {
                    i++;
                    continue;
                }

            	bounds = new Rect();
            	
           		m_paint.getTextBounds(text, si, i, bounds);
           		iStringWidth = (int)Math.ceil( m_paint.measureText(text, si, i) );

                si = i+1;
				if( (i < numberOfChars-1) && (text.charAt(i) == '\r') && (text.charAt(i+1) == '\n') )
				{
					si = i + 2;
				}
                i = si;

    			if (iStringWidth > iMaxWidth)
    				iMaxWidth = iStringWidth;

                txtHeight += maxCharHeight;
                break;
            }

    	    if ( i > si )
            {
    		    bounds = new Rect();
    		    m_paint.getTextBounds(text, si, i, bounds);
    		    // The width includes any trailing space kept at the wrap point, as the drawn line
    		    // does.
    		    iStringWidth = (int)Math.ceil( m_paint.measureText(text, si, i) );
    		    if (iStringWidth > iMaxWidth)
    			    iMaxWidth = iStringWidth;

    		    if ( i < numberOfChars )
    		    {
    			    txtHeight += maxCharHeight;
    		    }
    		    else
    			    txtHeight += bounds.height();

                si = i;
            }
		}
		
        m_retBounds[0] = iMaxWidth;
        m_retBounds[1] = txtHeight;
        return m_retBounds;
	}
}
