/*
 * Plays two sprite-sheet animations, a background path and a colored bird, drawn together onto the
 * canvas. init creates both at the 320 design size, loads the red bird and the generic path, and
 * adds both to a set. setResource reloads only the bird for a given color name. startAnimation
 * starts both only when neither is running, and draw paints frames only while at least one is
 * playing.
 */
package com.rentefen.angrybirds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.rentefen.angrybirds.data.Size;

import java.util.Set;

import temple.core.animation.ui.CoreAnimation;
import temple.core.animation.ui.SpriteSheetAnimation;
import temple.core.utils.BitmapUtils;
import temple.watchface.wear.ui.CanvasElement;

public class AngrybirdAnimation extends CanvasElement
{

	private static final String TAG = AngrybirdAnimation.class.getSimpleName();

	private Context _context;
	private Point _center;

	private SpriteSheetAnimation _backgroundAnimation;
	private SpriteSheetAnimation _birdAnimation;

	/**
	 * Holds both animations for the any-running check and the start loop; a HashSet's iteration
	 * order is unspecified.
	 */
	private Set<SpriteSheetAnimation> _animationSet = Sets.newHashSet();

	public AngrybirdAnimation()
	{
		super();
	}

	public void init(Context context, Canvas canvas, Point center, boolean lowAmbient)
	{
		super.init(canvas, lowAmbient);

		_context = context;
		_center = center;

		_backgroundAnimation = new SpriteSheetAnimation(Size.DEFAULT_SIZE);
		_birdAnimation = new SpriteSheetAnimation(Size.DEFAULT_SIZE);

		_birdAnimation.setStartIndex(9);
		setSpriteSheetRef(context, _birdAnimation, "animation_bird_red");
		setSpriteSheetRef(context, _backgroundAnimation, "animation_path_generic");

		_animationSet.add(_backgroundAnimation);
		_animationSet.add(_birdAnimation);
	}

	public void setResource(String resource)
	{
		// Needs drawable and xml resources named animation_bird_<resource>, such as
		// animation_bird_yellow, and init must have run first so _context and _birdAnimation are
		// set.
		setSpriteSheetRef(_context, _birdAnimation, String.format("animation_bird_%s", resource));
	}

	private static void setSpriteSheetRef(Context context, final SpriteSheetAnimation animation,
	                                      String resource)
	{
		// One name serves both a drawable of frames and an xml resource read through getXml, which
		// throws Resources.NotFoundException if the xml id is 0.
		Bitmap sprite = BitmapUtils.loadImage(
				getResourceIdentifier(context, resource, "drawable"), context.getResources());

		animation.clear();
		animation.setSpriteSheet(resource, sprite,
				context.getResources().getXml(getResourceIdentifier(context, resource, "xml")));
		// The end frame is read after the new sheet is set, so it refers to that sheet; the
		// listener body is empty.
		animation.setFrameListenerOnce(animation.getEndFrame(), new CoreAnimation.OnFrameOccurred()
		{
			@Override
			public void onFrameOccurred()
			{

			}
		});
	}

	public void startAnimation()
	{
		boolean isAnimating = Iterables.any(_animationSet, new Predicate<SpriteSheetAnimation>()
		{
			@Override
			public boolean apply(SpriteSheetAnimation input)
			{
				return input.isAnimating();
			}
		});

		// If either animation is still running, both are left as they are, so repeated calls
		// during playback do nothing.
		if (!isAnimating)
		{
			for (SpriteSheetAnimation animation : _animationSet)
			{
				animation.startAnimation();
			}
		}
	}

	@Override
	public void update()
	{
		// Every update calls draw, and draw then decides whether anything is painted.
		draw();
	}

	@Override
	protected void draw()
	{
		// only refresh once playing, save performance:
		if (_backgroundAnimation.isAnimating() || _birdAnimation.isAnimating())
		{
			// The background is drawn before the bird, so the bird appears on top.
			_backgroundAnimation.draw(_canvas);
			_birdAnimation.draw(_canvas);
		}
	}

	/**
	 * Looks up a resource id by name and type in the app's own package, returning 0 if none
	 * exists.
	 */
	private static int getResourceIdentifier(Context context, String name, String type)
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
