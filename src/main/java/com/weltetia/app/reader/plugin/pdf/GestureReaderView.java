/*
 * Turns taps on the PDF reader into page turns, link jumps and toolbar toggling, turns double taps
 * into zoom, and passes the reader's page lifecycle hooks on to PageView. A pinch sets a scaling
 * flag that the next touch-down clears, so a centre tap does nothing during a gesture that began
 * as a pinch. While LocalReadingColors.isFree is set, BookOpener.handlePdfResume can consume a
 * touch before the base class sees it.
 */
package com.weltetia.app.reader.plugin.pdf;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.weltetia.app.reader.action.BookOpener;
import com.weltetia.app.reader.localreading.LocalReadingColors;

final class GestureReaderView extends ReaderView
{
	final LePDFActivity activity;

	private boolean isScaling;

	/**
	 * The second activity is used as the view's Context. The first is the one whose highlight
	 * mode, password flag and toolbars the taps consult.
	 */
	GestureReaderView(LePDFActivity bookActivity, LePDFActivity context)
	{
		super(context);
		activity = bookActivity;
	}

	/**
	 * With a height of 900, y below 300 or above 600 turns the page by which half of the width was
	 * tapped. In the middle band, on a width of 600, x below 200 goes back, x above 400 goes
	 * forward, and the centre acts on links or toolbars.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent event)
	{
		int index = -1;
		// top and bottom thirds page by halves, the middle band by thirds
		if (event.getY() < super.getHeight() / 3 || event.getY() > (super.getHeight() * 2) / 3)
		{
    		if( event.getX() < super.getWidth() / 2)
				super.showPrevious();
			else
				super.showNext();
		}
		else
		{
    		if( event.getX() < super.getWidth() / 3)
				super.showPrevious();
			else if (event.getX() > (super.getWidth() * 2) / 3)
				super.showNext();
			else if (!isScaling)
			{
				if(activity.highlightMode != TouchMode.INHIBIT)
				{
					LePDFPageView pageview = (LePDFPageView)LePDFActivity.readerView.getCurrentView();
					if(pageview != null)
						index = pageview.hitTestLink(event.getX(), event.getY() );
				}
				// A hit link jumps to the page index that hitTestLink returned; otherwise the
				// toolbars toggle unless a password is still required.
				if(index != -1)
				{
					LePDFActivity.readerView.setCurrentIndex(index);
		    	}
				else if(!activity.passwordRequired)
				{
					activity.toggleToolbars();
				}
			}

		}
		return super.onSingleTapConfirmed(event);
	}

	public final boolean onDoubleTap(MotionEvent event)
	{
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		float x = event.getX();
		float y = event.getY();
		
		// Zooms around the tap position, cut to whole pixels; the double tap is always reported as
		// handled.
		LePDFActivity.readerView.zoomAt(-1f, new Point((int)x, (int)y));
		return true;
	}

	public final boolean onScroll(MotionEvent event, MotionEvent event1, float f, float f1)
	{
		return super.onScroll(event, event1, f, f1);
	}

	public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector)
	{
		// Set here and cleared on ACTION_DOWN in onTouchEvent, so it covers the rest of the
		// current gesture.
		isScaling = true;
		return super.onScaleBegin(scalegesturedetector);
	}

	@Override
	protected final void onChildSetup(View view)
	{
		// Link highlighting follows the activity's mode at the moment each child is set up.
		if (view != null)
		{
			((PageView)view).setLinkHighlighting(activity.highlightMode == TouchMode.HIGHLIGHT);
		}
	}

	/**
	 * Settled pages get a high-quality render, unsettled ones drop it, and views no longer in use
	 * release their resources.
	 */
	@Override
	protected final void onSettle(View view)
	{
		((PageView)view).updateHq();
	}

	@Override
	protected final void onNotInUse(View view)
	{
		((PageView)view).releaseResources();
	}

	@Override
	protected final void onUnsettle(View view)
	{
		((PageView)view).removeHq();
	}

	@Override
	protected final void onPageChanged()
	{
		if (LePDFActivity.pdfCore == null)
			;
	}

    @Override
    public final boolean onTouchEvent(MotionEvent arg0) {
        boolean isFree = LocalReadingColors.isFree;
        if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
            isScaling = false;
        }
        if (isFree) {
            activity.getPageHelper();
            if (BookOpener.handlePdfResume(activity))
                return true;
        }

        return super.onTouchEvent(arg0);
    }

}
